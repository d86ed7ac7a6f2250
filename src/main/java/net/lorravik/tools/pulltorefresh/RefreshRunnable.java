package net.lorravik.tools.pulltorefresh;

public class RefreshRunnable implements Runnable {

	private final PullToRefreshBase view;

	public RefreshRunnable(PullToRefreshBase view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.onRefreshStarted();
		// Show the header, settle() would hide it when not pulled past the header height
		view.scrollTo(0, -view.headerHeight);
	}
}
