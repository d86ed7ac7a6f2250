/*
 * Posted task that calls the view's refresh listener; refreshListener must be set before it runs.
 */
package net.lorravik.tools.pulltorefresh;

public class ShowRefreshingRunnable implements Runnable {

	private final PullToRefreshBase view;

	public ShowRefreshingRunnable(PullToRefreshBase view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.refreshListener.onRefresh(view);
	}
}
