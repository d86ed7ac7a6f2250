/*
 * FrameLayout base for refresh headers; each subclass renders every RefreshState, as HeaderLayout
 * does with text.
 */
package net.lorravik.tools.pulltorefresh;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class LoadingLayout extends FrameLayout {

	public LoadingLayout(Context context) {
		super(context);
	}

	/**
	 * Show the refresh state
	 * 
	 * @param state
	 */
	public abstract void setState(RefreshState state);
}
