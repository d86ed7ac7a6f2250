package net.lorravik.tools.pulltorefresh;

public class ShowRefreshingRunnable implements Runnable {

	private final PullToRefreshBase view;

	public ShowRefreshingRunnable(PullToRefreshBase view) {
		this.view = view;
	}

	@Override
	public void run() {
		// The listener may have been removed in the meantime
		if (view.refreshListener != null) {
			view.refreshListener.onRefresh(view);
		}
	}
}
