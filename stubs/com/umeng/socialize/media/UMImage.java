/*
 * Stand-in for the sign-in and share SDK's image: loads the given image resource.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class UMImage implements UMediaObject {
	private final Drawable mImage;
	private final String mName;

	public UMImage(Context context, int resId) {
		Resources resources = context.getResources();
		mImage = resources.getDrawable(resId, null);
		mName = resources.getResourceEntryName(resId);
	}

	@Override
	public String toString() {
		return "image " + mName;
	}
}
