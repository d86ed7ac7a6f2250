package net.lorravik.tools.pulltorefresh;

public interface OnRefreshListener {

	/**
	 * Called when a refresh starts, the app does its refresh and then calls
	 * onRefreshComplete()
	 * 
	 * @param view
	 */
	void onRefresh(PullToRefreshBase view);
}
