package net.lorravik.tools.pulltorefresh;

public class ResetRunnable implements Runnable {

	private final PullToRefreshBase view;

	public ResetRunnable(PullToRefreshBase view) {
		this.view = view;
	}

	@Override
	public void run() {
		// A refresh started again in the meantime keeps its header
		if (!view.isRefreshing()) {
			view.headerLayout.setState(RefreshState.RESET);
		}
	}
}
