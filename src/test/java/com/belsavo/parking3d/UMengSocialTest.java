/*
 * Checks the game's social-sharing wrapper against the sharing service it is given. Building the
 * wrapper sets each platform's share content and the order they are offered in. Authorisation
 * reports its outcome by toast and by lines logged under the tag "Unity". Sharing sets the content
 * before opening the panel or sharing straight to one platform. Each assertion reads back what was
 * logged, and Robolectric clears the log between tests, so every expected list holds only that
 * test's lines.
 */
package com.belsavo.parking3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UMengSocialTest {
	/**
	 * Fixed share text; the tests expect it verbatim inside the content strings that the service
	 * logs.
	 */
	static final String TEXT = "为正在为学习倒车技术的朋友准备的3D模拟操作类游戏! !";
	/**
	 * Logged once for each successful setOauth(1), and again each time getOauth finds the platform
	 * authorised.
	 */
	static final String CALLBACK = "UMengSocial.setBindScucess_callback: 1";

	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final UMSocialService share = new UMSocialService();
	/**
	 * The assertions only inspect share; the second service handed to the constructor is never
	 * checked.
	 */
	final UMengSocial social = new UMengSocial(activity, share, new UMSocialService());

	/**
	 * Keeps only the message text of entries logged under tag, in logging order, so a whole
	 * sequence can be compared with one assertEquals.
	 */
	static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	@Test
	public void constructorConfiguresPlatformsContentAndOrder() {
		// The expected map shows the constructor's setup. The first two platforms carry a null
		// text plus the image. The other four all carry the same title, fixed text, link and
		// image. Keys appear in the configured order.
		share.openShare(activity, false);
		String own = "停车大师3D " + TEXT + " http://a.app.qq.com/o/simple.jsp?pkgname=com.belsavo.parking3d image app_banner";
		assertEquals(Arrays.asList("openShare {SINA=null image app_banner, TENCENT=null image app_banner, QQ=" + own
				+ ", QZONE=" + own + ", WEIXIN=" + own + ", WEIXIN_CIRCLE=" + own + "}"), log(UMSocialService.TAG));
	}

	@Test
	public void oauthNotifiesGameWhenAuthorised() {
		// Before any authorisation, getOauth(2) answers false and logs nothing under "Unity".
		assertFalse(social.getOauth(2));
		assertTrue(log("Unity").isEmpty());

		// A successful authorisation shows two toasts, the second one last. It then logs the
		// completion line carrying the code 1, followed by the callback line.
		social.setOauth(1);
		assertTrue(ShadowToast.showedToast("授权开始"));
		assertEquals("授权完成", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("GUILog.Log: 授权完成:1", CALLBACK), log("Unity"));

		// The second callback line comes from this query, not from a new authorisation.
		assertTrue(social.getOauth(1));
		assertEquals(Arrays.asList("GUILog.Log: 授权完成:1", CALLBACK, CALLBACK), log("Unity"));

		// Failure adds exactly one toast: three in all, two from the successful call and the error
		// one. It sends nothing new under "Unity".
		social.setOauth(0);
		assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(3, log("Unity").size());
	}

	@Test
	public void sharesFixedTextOrMessageToPlatform() {
		// The logged content is TEXT, so the argument passed here is not what gets shared.
		social.openShare("anything");
		// Shares the message directly to one platform, without a panel, after setting it as the
		// content.
		social.shareWithType(2, "msg");
		List<String> shared = log(UMSocialService.TAG);
		assertEquals("setShareContent: " + TEXT, shared.get(0));
		// Only the start of the line is compared; after setShareContent the first two platforms
		// now carry TEXT with the image instead of null.
		assertTrue(shared.get(1).startsWith("openShare {SINA=" + TEXT + " image app_banner, TENCENT=" + TEXT + " image"));
		assertEquals(Arrays.asList("setShareContent: msg", "directShare TENCENT=msg image app_banner"), shared.subList(2, 4));
	}
}
