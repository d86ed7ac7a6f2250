/*
 * Stand-in for the analytics SDK, which is not rebuilt here. A small working replacement: each
 * event is appended as a line "id" or "id<TAB>label" to umeng_events.txt in the app's files dir;
 * the online parameters are read from umeng_online_config.json in the app's files dir, standing
 * in for the server's answer, and reach the listener on the main thread after updateOnlineConfig
 * returns (null when there is no such file or it is not a JSON object).
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class MobclickAgent {
	private static UmengOnlineConfigureListener listener;

	public static void onEvent(Context context, String id) {
		record(context, id);
	}

	public static void onEvent(Context context, String id, String label) {
		record(context, id + "\t" + label);
	}

	private static void record(Context context, String line) {
		try (FileWriter out = new FileWriter(new File(context.getFilesDir(), "umeng_events.txt"), true)) {
			out.write(line + "\n");
		} catch (IOException e) {
		}
	}

	public static void updateOnlineConfig(Context context) {
		final File file = new File(context.getFilesDir(), "umeng_online_config.json");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				JSONObject data = null;
				try {
					data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				} catch (IOException | JSONException e) {
				}
				if (listener != null)
					listener.onDataReceived(data);
			}
		});
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
		listener = l;
	}
}
