/*
 * Recomputes the PullToRefreshBase header height after every layout pass, once the view sizes are
 * known.
 */
package net.lorravik.tools.pulltorefresh;

import android.view.ViewTreeObserver.OnGlobalLayoutListener;

public class LayoutListener implements OnGlobalLayoutListener {

	private final PullToRefreshBase view;

	public LayoutListener(PullToRefreshBase view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		view.updateHeaderHeight();
	}
}
