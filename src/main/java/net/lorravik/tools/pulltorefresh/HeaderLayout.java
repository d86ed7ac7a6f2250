/*
 * Pull-to-refresh header made of one centred TextView whose text follows the RefreshState. RESET
 * and PULL_TO_REFRESH both fall into the default branch and show the pull prompt. The constructor
 * ends in RESET, so the text is set before the header is first shown.
 */
package net.lorravik.tools.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class HeaderLayout extends LoadingLayout {

	private TextView textView;

	public HeaderLayout(Context context) {
		super(context);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		// The padding gives the header its height
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(0, padding, 0, padding);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(RefreshState.RESET);
	}

	@Override
	public void setState(RefreshState state) {
		switch (state) {
		case RELEASE_TO_REFRESH:
			textView.setText("Release to refresh");
			break;
		case REFRESHING:
			textView.setText("Refreshing...");
			break;
		default:
			textView.setText("Pull down to refresh");
			break;
		}
	}
}
