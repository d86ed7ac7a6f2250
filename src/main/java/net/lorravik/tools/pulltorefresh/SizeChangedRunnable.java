package net.lorravik.tools.pulltorefresh;

public class SizeChangedRunnable implements Runnable {

	private final PullToRefreshBase view;

	public SizeChangedRunnable(PullToRefreshBase view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Lays out again after the size change, so the content's new height is applied
		view.requestLayout();
	}
}
