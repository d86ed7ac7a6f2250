package net.lorravik.tools.secure;

import android.content.Context;
import android.provider.Settings;

import net.lorravik.tools.crypto.Md5Util;

class KeyProvider {

	/**
	 * The application Context the store reads and writes through, and the pass phrase its values
	 * are encrypted with.
	 */
	static class Key {
		final Context context;
		final String passPhrase;

		Key(Context context, String passPhrase) {
			this.context = context;
			this.passPhrase = passPhrase;
		}
	}

	/**
	 * The pass phrase is derived from the package name and the device's ANDROID_ID, so it is the
	 * same in every process of the app on this device.
	 */
	static Key getKey(Context context) {
		Context app = context.getApplicationContext();
		String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		return new Key(app, Md5Util.stringMd5(app.getPackageName() + androidId));
	}
}
