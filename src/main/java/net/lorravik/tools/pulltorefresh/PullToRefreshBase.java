package net.lorravik.tools.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase extends LinearLayout{
	
	private int touchSlop;
	private float touchDownY = -1;
	private boolean pulling = false;
	private RefreshState state = RefreshState.RESET;
	
	boolean touchDisabled = false;
	
	/**
	 * Running smooth scroll
	 */
	private SmoothScrollRunnable scrollAnimator;
	
	/** Header height */
	int headerHeight;
	
	/** Header view */
	LoadingLayout headerLayout;
	
	/** Content view */
	protected View contentView;
	
	OnRefreshListener refreshListener;

	public PullToRefreshBase(Context context, Object... params) {
		super(context);
		initView(context, params);
	}
	
	/**
	 * Smooth scrolling
	 * 
	 * @param destination ScrollY
	 */
	private void smoothScrollTo(int destination){
		// Uses a 150 ms animation that starts with no delay.
		smoothScrollToDelayed(destination, 150, 0);
	}
	
	private void smoothScrollToDelayed(int destination, long duration, long delayMillis){
	    // Stops any running animation first, so two runnables never move scrollY at the same time.
	    if (scrollAnimator != null){
	        scrollAnimator.stop();
	    }
	    // No runnable is posted when already at the destination, so the field may still hold the
	    // stopped one.
	    if (getScrollY() != destination){
	    	scrollAnimator = new SmoothScrollRunnable(this, getScrollY(), destination, duration);
	        postDelayed(scrollAnimator, delayMillis);
	    }
	}
	
	/**
	 * Initialize the view
	 * 
	 * @param context
	 * @param params
	 */
	private void initView(Context context, Object... params){
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Add head view
		headerLayout = new HeaderLayout(context);
		LinearLayout.LayoutParams headerParams = 
				new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
		addView(headerLayout, headerParams);
		// Add content view
		contentView = createContentView(context, params);
		LinearLayout.LayoutParams contentParams = 
				new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
		addView(contentView, contentParams);
		// Listening to view layout changed
		getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
	}
	
	final void updateHeaderHeight(){
		if (headerLayout != null){
			headerHeight = headerLayout.getHeight();
			// Negative top padding equal to the header's measured height hides the header above
			// the content. Pulling then scrolls to a negative Y to reveal it.
			setPadding(this.getPaddingLeft(), -headerLayout.getMeasuredHeight(),
				this.getPaddingRight(), this.getPaddingBottom());
		}else{
			headerHeight = 0;
		}
	}

	/**
	 * Pull by distance
	 * 
	 * @param distance
	 */
	protected void pullBy(float distance){		
		// An upward move that would carry scrollY to zero or past it clamps at zero. For example,
		// scrollY -10 and distance -15 give 5, so the view snaps to 0 instead of scrolling the
		// content up.
		if (distance < 0 && getScrollY() - distance >= 0){
			scrollTo(0, 0);
		}else{
			scrollBy(0, -(int) distance);
			int abs = Math.abs(getScrollY());
			// While refreshing, the state and header display are left alone.
			if (!isRefreshing()){
				// Once the pull reaches the full header height, releasing will refresh. For
				// example, with headerHeight 120, scrollY -130 gives RELEASE_TO_REFRESH.
				if (abs >= headerHeight){
					this.state = RefreshState.RELEASE_TO_REFRESH;
				}else{
					this.state = RefreshState.PULL_TO_REFRESH;
				}
				headerLayout.setState(state);
			}
		}
	}
	
	/**
	 * Set the content view height, a full screen with pull-down fix
	 * 
	 * @param w
	 * @param h
	 */
	protected void setContentHeight(int w, int h){
		if (contentView != null){
			LinearLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();
			// Layout is requested only when the height actually differs, so repeated size
			// callbacks with the same height cause no new pass.
			if (params.height != h){
				params.height = h;
				contentView.requestLayout();
			}
		}
	}

	/**
	 * Is ready to pull-down detector
	 * 
	 * @return
	 */
	protected abstract boolean isReadyForPull();
	
	/**
	 * Create a content view
	 * 
	 * @param context
	 * @return
	 */
	protected abstract View createContentView(Context context, Object... params);
	
	public void refresh(){
		post(new RefreshRunnable(this));
	}
	
	/**
	 * When moved to move up or down, call this method to handle
	 */
	protected void settle(){
		int abs = Math.abs(getScrollY());
		boolean isrefreshing = this.isRefreshing(); 
		// While refreshing, a pull shorter than the header hides it again, and a longer one parks
		// at -headerHeight with the header shown. Otherwise the view scrolls back to rest.
		if (isrefreshing && abs <= headerHeight){
			smoothScrollTo(0);
		}else if(isrefreshing){
			smoothScrollTo(-headerHeight);
		}else{
			smoothScrollTo(0);
		}
	}

	/**
	 * When refreshing methods
	 */
	protected void onRefreshStarted(){
		if (!isRefreshing()){
			if (headerLayout != null){
				headerLayout.setState(RefreshState.REFRESHING);
			}
			this.state = RefreshState.REFRESHING;
			if (refreshListener != null){
		        // The runnable is posted only when a listener is set, 150 ms later, the same
		        // length as the smoothScrollTo animation.
		        postDelayed(new ShowRefreshingRunnable(this), 150);
			}
		}
	}
	
	/**
	 * Is updating?
	 * 
	 * @return
	 */
	protected boolean isRefreshing(){
		return this.state == RefreshState.REFRESHING;
	}
	
	/**
	 * End refreshing
	 */
	public void onRefreshComplete(){
		if (isRefreshing()){
			// State is reset before settle(), so settle takes the not-refreshing branch and
			// scrolls back to 0.
			this.state = RefreshState.RESET;
			postDelayed(new ResetRunnable(this), 150);
			settle();
		}
	}
	
	/**
	 * Get the head view
	 * 
	 * @return
	 */
	public LoadingLayout getHeaderLoadingLayout() {
		return headerLayout;
	}
	
	/**
	 * Get the content view
	 * 
	 * @return
	 */
	public View getRefreshableView(){
		return contentView;
	}
	
	/**
	 * Whether the current touch gesture is being tracked
	 */
	private boolean touchActive = false;
	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// While touch is disabled, every event is intercepted
		if (touchDisabled){
			this.touchActive = false;
			return true;
		}
		// Up or cancel ends tracking and returns false, so the child receives the event.
		if (event.getAction() == MotionEvent.ACTION_CANCEL 
				|| event.getAction() == MotionEvent.ACTION_UP){
			this.touchActive = false;
			return pulling = false;
		}
		// Once pulling, later moves are intercepted without checking again.
		if (event.getAction() != MotionEvent.ACTION_DOWN && pulling){
			return true;
		}
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			touchDownY = event.getY();
			touchActive = true;
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// While refreshing, the touch-slop check is skipped, so even small moves count.
			if (touchActive && (Math.abs(event.getY() - touchDownY) > touchSlop || isRefreshing())){
				float move = event.getY() - touchDownY;
				touchDownY = event.getY();
				if (isReadyForPull()) {
					int abs = Math.abs(getScrollY());
					// Intercept only if the header is already partly shown or the finger moves
					// down more than half a pixel.
					pulling = abs > 0 || move > 0.5f;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			this.touchActive = false;
			pulling = false;
			break;
		}
		return pulling;
	}

	/**
	 * Resize the content view to the new measurement size and post a
	 * runnable after the size change.
	 */
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateHeaderHeight();
		// The content gets the full view height, so it fills the view while the header stays above
		// it.
		setContentHeight(w, h);
		post(new SizeChangedRunnable(this));
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// While touch is disabled, every event is consumed
		if (touchDisabled){
			this.touchActive = false;
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = event.getY();
			pulling = false;
			touchActive = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (this.touchActive){
				this.touchActive = false;
				// If the settle, to calculate certain displacement.
				if (pulling) {
					pulling = false;
					if (isReadyForPull()) {
						// A release past the threshold starts the refresh and consumes the event.
						// Otherwise the view settles back and the event is not consumed.
						if (state == RefreshState.RELEASE_TO_REFRESH){
							onRefreshStarted();
							settle();
							return true;
						} else {
							settle();
							return false;
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchActive){
				float move = event.getY() - touchDownY;
				// touchDownY becomes the last Y, so move is the change since the previous event.
				touchDownY = event.getY();
				if (isReadyForPull()){
					// Halved drag: a 40 px finger move scrolls 20 px.
					pullBy(move/2);
					return true;
				}else{
					pulling = false;
				}
			}
			break;
		}
		return false;
	}
	
	/**
	 * Set the release listening
	 * 
	 * @param listener
	 */
	public void setOnRefreshListener(OnRefreshListener listener){
		this.refreshListener = listener;
	}
}
