/*
 * Drives the pull-to-refresh base with a three-row list inside an activity. It dispatches
 * synthetic touches and lets the main looper run posted work. The subclass allows a pull only
 * while the first row sits at the top, so a downward drag scrolls the header into view. Tests
 * check the header text during and after a drag, how often the listener ran, and the final scroll
 * offset.
 */
package net.lorravik.tools.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	static class PullListView extends PullToRefreshBase {
		PullListView(Context context) {
			super(context);
		}

		@Override
		protected boolean isReadyForPull() {
			ListView list = (ListView) contentView;
			// Needs laid-out rows, since getChildAt(0) is null before layout; setUp idles first so
			// it exists.
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
		}

		@Override
		protected View createContentView(Context context, Object... params) {
			ListView list = new ListView(context);
			list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
					new String[] {"a", "b", "c"}));
			return list;
		}
	}

	private PullListView view;
	private int refreshes;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullListView(activity);
		view.setOnRefreshListener(v -> refreshes++);
		activity.setContentView(view);
		idle();
		// Layout has run by now, so the header has a measured height.
		assertTrue(view.headerHeight > 0);
	}

	private void idle() {
		// Runs main-looper work due within one second of simulated time, including scroll
		// animations.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private String header() {
		return ((TextView) view.getHeaderLoadingLayout().getChildAt(0)).getText().toString();
	}

	/** Drags down by the given scroll distance (the finger moves twice as far) and releases. */
	private String drag(int scroll) {
		long t = SystemClock.uptimeMillis();
		// One pixel past the touch slop, so the second move starts the drag. The third move goes 2
		// * scroll further, and the view scrolls half the finger distance, giving -scroll.
		float y = 50, slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + 1;
		float[] ys = {y, y + slop, y + slop + 2 * scroll};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
		for (int i = 0; i < 3; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
		}
		assertEquals(-scroll, view.getScrollY());
		// Read before the release, while the header still shows the drag state.
		String shown = header();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, ys[2], 0));
		idle();
		return shown;
	}

	@Test
	public void pullPastHeaderRefreshesThenCompletes() {
		// Pulling 10 px past the header height shows the release text. On release the listener
		// runs once and the header stays open at -headerHeight.
		assertEquals("Release to refresh", drag(view.headerHeight + 10));
		assertEquals(1, refreshes);
		assertEquals("Refreshing...", header());
		assertEquals(-view.headerHeight, view.getScrollY());
		// Completion scrolls back to 0 and resets the header text.
		view.onRefreshComplete();
		idle();
		assertEquals(0, view.getScrollY());
		assertEquals("Pull down to refresh", header());
	}

	@Test
	public void shortPullSettlesBack() {
		// Half the header height shows the pull text; on release nothing refreshes and the view
		// returns to 0.
		assertEquals("Pull down to refresh", drag(view.headerHeight / 2));
		assertEquals(0, refreshes);
		assertEquals(0, view.getScrollY());
	}

	@Test
	public void refreshByApp() {
		// A refresh started from code acts like a full pull: the listener runs once and the header
		// is held open.
		view.refresh();
		idle();
		assertEquals(1, refreshes);
		assertEquals("Refreshing...", header());
		assertEquals(-view.headerHeight, view.getScrollY());
	}
}
