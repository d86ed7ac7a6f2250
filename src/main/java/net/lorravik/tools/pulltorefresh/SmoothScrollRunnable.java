/*
 * Animates a view's vertical scroll from fromY to toY over duration milliseconds with a
 * decelerating curve. Each run scrolls once and posts itself again until the target is reached;
 * stop cancels the pending post.
 */
package net.lorravik.tools.pulltorefresh;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class SmoothScrollRunnable implements Runnable {

	private final Interpolator interpolator = new DecelerateInterpolator();
	private final View view;
	private final int fromY;
	private final int toY;
	private final long duration;
	private long startTime = -1;

	public SmoothScrollRunnable(View view, int fromY, int toY, long duration) {
		this.view = view;
		this.fromY = fromY;
		this.toY = toY;
		this.duration = duration;
	}

	@Override
	public void run() {
		// The animation time starts at the first run
		if (startTime == -1) {
			startTime = SystemClock.uptimeMillis();
		}
		// Example: duration 300 with 150 ms elapsed gives fraction 0.5. The decelerate curve
		// 1-(1-t)^2 turns that into 0.75, so a scroll from 0 to -100 lands at -75.
		float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
		int y = fromY + Math.round((toY - fromY) * interpolator.getInterpolation(fraction));
		view.scrollTo(0, y);
		// Post again, about once a frame, until the destination is reached
		if (y != toY) {
			// Once the fraction reaches 1 the interpolator returns 1, y equals toY, and no further
			// post happens.
			view.postDelayed(this, 16);
		}
	}

	/**
	 * Stop scrolling
	 */
	public void stop() {
		// Only removes the pending post; the view stays at its current scroll position.
		view.removeCallbacks(this);
	}
}
