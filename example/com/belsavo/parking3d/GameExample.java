/*
 * Drives every plug-in class once under Robolectric with a live Activity and prints what each job
 * produced. After each action the test calls show, which runs the main looper and prints only the
 * toasts and filtered log items that appeared since its previous call. The _Toasts and _Logs
 * counters hold that position, so show must follow each job in the order the jobs run. Log items
 * tagged UnityPlayer.TAG print as messages to the game, and those tagged UMSocialService.TAG print
 * as share output. The SDKID block at the end reads its fields directly, before and after
 * switching to the ENG ids.
 */
package com.belsavo.parking3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.controller.UMSocialService;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game's part, run under Robolectric as the Android host: builds an Activity, creates the
 * plug-in's classes as the game's scripts do, calls each job once and prints, job by job, every
 * toast, every message the game receives and what the share stand-in would share. Asserts nothing.
 * Run: mvn -B -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	/**
	 * Index of the first filtered log item not yet printed; show moves it forward so each item
	 * prints once.
	 */
	private int _Logs = 0;
	/**
	 * Same position for the list of shown toasts.
	 */
	private int _Toasts = 0;

	@Test
	public void playTheGame() throws Exception {
		// setup() takes the Activity through create, start and resume, so the plug-ins receive a
		// live Activity.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		PayYiJie pay = new PayYiJie(activity);
		// The init callback arrives later (GameJobsTest expects it at least 900 ms after
		// construction), so show waits for it by name before printing.
		show("new PayYiJie(activity)", "PayManager.initsuccess_callback");
		pay.OnPay(2);
		show("OnPay(2)", null);

		UMengMoblick moblick = new UMengMoblick(activity);
		moblick.OnEvent("start_game");
		moblick.OnEvent("level_end", "3");
		show("OnEvent(\"start_game\"), OnEvent(\"level_end\", \"3\")", null);
		// Events are appended to umeng_events.txt, one per line; GameJobsTest shows a two-argument
		// event stored as name, tab, value.
		System.out.println("  recorded: " + Files.readAllLines(new File(activity.getFilesDir(), "umeng_events.txt").toPath()));
		System.out.println("== getVersion()\n  " + moblick.getVersion());
		// The config that updateOnLineConfig reads. Its parameters reach the game only when
		// verifyVersion differs from the app version 1.0.3, so 1.0.2 makes them arrive.
		Files.write(new File(activity.getFilesDir(), "umeng_online_config.json").toPath(),
				"{\"verifyVersion\":\"1.0.2\",\"show_ads\":\"1\"}".getBytes("UTF-8"));
		moblick.updateOnLineConfig();
		show("updateOnLineConfig() with verifyVersion 1.0.2", null);

		UMengSocial social = new UMengSocial(activity, new UMSocialService(), new UMSocialService());
		show("new UMengSocial(activity, share, login)", null);
		social.setOauth(1);
		show("setOauth(1)", null);
		System.out.println("== getOauth(1)\n  " + social.getOauth(1));
		// Prints, with no heading, anything new since the getOauth line was printed.
		show(null, null);
		social.openShare("anything");
		show("openShare(\"anything\")", null);
		social.shareWithType(2, "I parked it!");
		show("shareWithType(2, \"I parked it!\")", null);

		YoumiMedia media = new YoumiMedia(activity);
		media.initMedia();
		show("initMedia()", null);
		media.playMedia();
		show("playMedia()", null);

		MyNativeViewGroup natives = new MyNativeViewGroup(activity);
		natives.loadNativeView();
		show("loadNativeView()", null);
		natives.onHandleClick(1);
		show("onHandleClick(1)", null);

		SDKID ids = SDKID.getInstance();
		System.out.println("== SDKID.getInstance()\n  bundle " + ids._bundleid + ", adsmogo " + ids._adsmogo);
		ids.initid_parking3D_ENG();
		System.out.println("== initid_parking3D_ENG()\n  bundle " + ids._bundleid + ", adsmogo " + ids._adsmogo);
	}

	/** Lets the main looper run (and waits up to 3 s for an awaited message), then prints what is new. */
	private void show(String job, String awaited) throws InterruptedException {
		// Polls only when awaited is non-null: at most 150 sleeps of 20 ms, about 3 s. It stops
		// early once any filtered message contains awaited, and it does not fail if none ever
		// does.
		for (int i = 0; awaited != null && i < 150 && !logs().toString().contains(awaited); i++) {
			Thread.sleep(20);
		}
		// Runs posted main-thread work first, so the toasts and log lines that work produces are
		// printed in this call.
		shadowOf(Looper.getMainLooper()).idle();
		if (job != null) {
			System.out.println("== " + job);
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; _Toasts < toasts.size(); _Toasts++) {
			// The toast text is read by reflection from the shadow's "text" field.
			System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(_Toasts)), "text"));
		}
		List<ShadowLog.LogItem> logs = logs();
		for (; _Logs < logs.size(); _Logs++) {
			ShadowLog.LogItem item = logs.get(_Logs);
			// Any item without UnityPlayer.TAG passed the filter through UMSocialService.TAG.
			System.out.println((UnityPlayer.TAG.equals(item.tag) ? "  game <- " : "  share: ") + item.msg);
		}
	}

	/**
	 * Rebuilds the filtered list in log order on every call; _Logs indexes into it.
	 */
	private static List<ShadowLog.LogItem> logs() {
		List<ShadowLog.LogItem> logs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (UnityPlayer.TAG.equals(item.tag) || UMSocialService.TAG.equals(item.tag)) {
				logs.add(item);
			}
		}
		return logs;
	}
}
