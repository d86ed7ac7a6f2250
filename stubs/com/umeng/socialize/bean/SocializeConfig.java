/*
 * Stand-in for the sign-in and share SDK's configuration, which UMSocialService.getConfig()
 * returns. There is one for the app, as the handlers' addToSocialSDK registers a platform without
 * a controller. It keeps the platforms the share panel shows and their order.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class SocializeConfig {
	private static final SocializeConfig sConfig = new SocializeConfig();

	// Shown without a handler; UMengSocial removes RENREN and DOUBAN.
	private final Set<SHARE_MEDIA> mPlatforms = EnumSet.of(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
	private final List<SHARE_MEDIA> mOrder = new ArrayList<SHARE_MEDIA>();

	public static SocializeConfig getSocializeConfig() {
		return sConfig;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		mPlatforms.add(handler.getTargetPlatform());
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		mPlatforms.removeAll(Arrays.asList(platforms));
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		mOrder.clear();
		mOrder.addAll(Arrays.asList(platforms));
	}

	/** The registered platforms: those in the set order first, then the others. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(mOrder);
		platforms.retainAll(mPlatforms);
		for (SHARE_MEDIA platform : mPlatforms) if (!platforms.contains(platform)) platforms.add(platform);
		return platforms;
	}
}
