/*
 * Stand-in for the native ad SDK, which is not rebuilt here. Once its listener is set it loads on
 * the main thread: onMobiSageNativeSuccess, then onMobiSageContentSuccess with content whose
 * "image" is the path of a plain width x height placeholder PNG it wrote to the app's cache dir.
 * handleClick reports onMobiSageNativeClick.
 */
package com.mobisage.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class MobiSageAdNative {
	private final Context context;
	private final int width;
	private final int height;
	private final View adView;
	private final HashMap<String, Object> content = new HashMap<String, Object>();
	private MobiSageAdNativeListener listener;

	public MobiSageAdNative(Context context, String id, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
		adView = new View(context);
	}

	public void setMobiSageAdNativeListener(MobiSageAdNativeListener l) {
		listener = l;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				load();
			}
		});
	}

	private void load() {
		listener.onMobiSageNativeSuccess(this);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.LTGRAY);
		try {
			File file = File.createTempFile("mobisage", ".png", context.getCacheDir());
			try (FileOutputStream out = new FileOutputStream(file)) {
				image.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			content.put("image", file.getPath());
		} catch (IOException e) {
			listener.onMobiSageContentFailed(this, e.toString());
			return;
		}
		listener.onMobiSageContentSuccess(this);
	}

	public View getAdView() {
		return adView;
	}

	public HashMap<String, Object> getContent() {
		return content;
	}

	public void handleClick() {
		listener.onMobiSageNativeClick(this);
	}
}
