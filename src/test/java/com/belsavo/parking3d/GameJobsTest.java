/*
 * Runs each plug-in job as the game does and checks the messages logged under tag "Unity".
 * messages first idles the main looper, so posted callbacks are logged before they are read. It
 * keeps only lines beginning with the object name and a dot. The tests cover payment, event
 * recording and online params, media callbacks, native ad images and clicks, and the two SDKID id
 * sets.
 */
package com.belsavo.parking3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mobisage.android.MobiSageAdNative;
import com.mobisage.android.MobiSageAdNativeListener;
import com.snowfish.android.ahelper.APaymentUnity;
import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each job as the game runs it: an Activity handed in, the game's messages read from the "Unity" log. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	/**
	 * A fresh Activity for each test, because JUnit creates a new instance for every test method.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static List<String> messages(String object) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			if (item.msg.startsWith(object + ".")) out.add(item.msg);
		return out;
	}

	@Test
	public void payYiJieSendsUserIdThenPaysOnlyWhenPaid() throws Exception {
		long start = System.currentTimeMillis();
		PayYiJie pay = new PayYiJie(activity);
		pay.OnPay(3);
		// By default a payment fails: no message reaches the game and a failure toast is shown.
		assertEquals(List.of(), messages("PayManager"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// Makes the next payment succeed; the success message carries the item number 3.
		SFCommonSDKInterface.payNextForTest();
		pay.OnPay(3);
		assertEquals(List.of("PayManager.payScuccess_callback: 3"), messages("PayManager"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

		long id = APaymentUnity.getUserId(activity);
		assertNotEquals(0, id);
		String init = "PayManager.initsuccess_callback: " + id;
		// Polls for up to 5 s from the start for the init message that carries the user id.
		while (!messages("PayManager").contains(init) && System.currentTimeMillis() - start < 5000)
			Thread.sleep(20);
		// The init message arrives no sooner than about 900 ms after construction, so it follows
		// the payment message.
		assertTrue(System.currentTimeMillis() - start >= 900);
		assertEquals(List.of("PayManager.payScuccess_callback: 3", init), messages("PayManager"));
	}

	@Test
	public void umengRecordsEventsAndReadsVersion() throws Exception {
		UMengMoblick umeng = new UMengMoblick(activity);
		umeng.OnEvent("start");
		umeng.OnEvent("level", "3");
		// A two-argument event is stored as name, tab, value on one line.
		assertEquals(List.of("start", "level\t3"),
				Files.readAllLines(new File(activity.getFilesDir(), "umeng_events.txt").toPath()));
		assertEquals("1.0.3", umeng.getVersion());
	}

	@Test
	public void onlineParamsArriveOnlyWhenVerifyVersionDiffers() throws Exception {
		UMengMoblick umeng = new UMengMoblick(activity);
		// Three configs are tried. Only the first reaches the game: 1.0.2 differs from the app
		// version, while 1.0.3 matches and a missing verifyVersion sends nothing.
		for (String json : new String[] {"{\"verifyVersion\":\"1.0.2\",\"ad\":\"on\"}",
				"{\"verifyVersion\":\"1.0.3\",\"ad\":\"on\"}", "{\"ad\":\"on\"}"}) {
			Files.write(new File(activity.getFilesDir(), "umeng_online_config.json").toPath(), json.getBytes());
			umeng.updateOnLineConfig();
			// Idles after each update, so its callbacks are logged before the config file is
			// overwritten.
			messages("");
		}
		assertEquals(List.of("UMengMobclick.SetConfigParams: verifyVersion|1.0.2",
				"UMengMobclick.SetConfigParams: ad|on"), messages("UMengMobclick"));
	}

	@Test
	public void youmiMediaHasVideoAndFinishesIt() {
		YoumiMedia media = new YoumiMedia(activity);
		media.initMedia();
		media.playMedia();
		media.onDestroy();
		media.playMedia();
		// without a network the request finds no video
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		media.initMedia();
		// The order is init giving Have 1, play giving Finish 1, play after onDestroy giving
		// Finish 2, and init without a network giving Have 0.
		assertEquals(List.of("AdsmogoMedia.callback_Have: 1", "AdsmogoMedia.callback_Finish: 1",
				"AdsmogoMedia.callback_Finish: 2", "AdsmogoMedia.callback_Have: 0"), messages("AdsmogoMedia"));
	}

	@Test
	public void nativeGroupSendsThreeImagesOnceAndRoutesClicks() {
		MyNativeViewGroup group = new MyNativeViewGroup(activity);
		group.loadNativeView();
		messages("");
		group.loadNativeView();
		List<String> sent = messages("MobisageNative");
		// The second load sends nothing more, so there is exactly one message across both loads.
		assertEquals(1, sent.size());
		// The three paths are separated by '|', and each must be an existing file.
		String[] paths = sent.get(0).replace("MobisageNative.loadNative_Callback: ", "").split("\\|");
		assertEquals(3, paths.length);
		for (String path : paths)
			assertTrue(path, new File(path).isFile());

		MobiSageAdNative ad = group._MyNativeViews[1].adNative;
		List<String> calls = new ArrayList<>();
		// The proxy records each listener call as the method name followed by whether its first
		// argument is this ad.
		ad.setMobiSageAdNativeListener((MobiSageAdNativeListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {MobiSageAdNativeListener.class}, (p, m, args) -> calls.add(m.getName() + (args[0] == ad))));
		// A click on 5 records no call; a click on 1 reaches the ad of _MyNativeViews[1].
		group.onHandleClick(5);
		group.onHandleClick(1);
		assertEquals(List.of("onMobiSageNativeClicktrue"), calls);
	}

	@Test
	public void sdkIdsAreCnThenEng() {
		SDKID ids = SDKID.getInstance();
		assertEquals("com.belsavo.parking3d", ids._bundleid);
		assertEquals("YOUR_QQ_APP_ID", ids._QQ_AppID);
		ids.initid_parking3D_ENG();
		assertEquals("com.belsavo.parking3deng", ids._bundleid);
		assertEquals("YOUR_ADSMOGO_KEY_ENG", ids._adsmogo);
		// The ENG set replaces the bundle id and the adsmogo key and clears the QQ app id to
		// empty.
		assertEquals("", ids._QQ_AppID);
		assertEquals("YOUR_WX_APP_ID", ids._WX_appID);
		// Switches back to the CN ids, because the state returned by SDKID.getInstance is shared
		// by every later caller.
		ids.initid_parking3D_CN();
	}
}
