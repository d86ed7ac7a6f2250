/*
 * Static helpers that read and write string and boolean values through one lazily created
 * SecureStore, built from a key that KeyProvider supplies. Each method initializes first and
 * swallows any Throwable, so reads fall back to the given default and writes return false.
 */
package net.lorravik.tools.secure;

import android.content.Context;

public class EncryptedPrefs {
	
	private static SecureStore store;
	
	public static String getString(Context context, String key, String defValue){
		try {
			ensureInitialized(context);
			defValue = store.get(key, defValue);
		} catch (Throwable e) {
			
		}
		return defValue;
	}
	
	/**
	 * The class lock means concurrent first calls build only one store; if construction throws,
	 * store stays null and the caller's later store access fails inside its own catch.
	 */
	private static void ensureInitialized(Context context){
		synchronized (EncryptedPrefs.class) {
			try {
				if (store == null){					
					store = new SecureStore("R42ga7hZ", KeyProvider.getKey(context));
				}
			} catch (Throwable e) {
				
			}
		}
	}
	
	public static boolean putString(Context context, String key, String value, long expires){
		boolean result = false;
		try {
			ensureInitialized(context);
			result = store.put(key, value, expires);
		} catch (Throwable e) {
			
		}
		return result;
	}
	
	public static boolean getBoolean(Context context, String key, boolean defValue){
		try {
			ensureInitialized(context);
			String str = store.get(key, null);
			if (str != null){
				// Booleans are kept as "1" or "0"; any other stored text or a missing entry leaves
				// defValue unchanged.
				if ("1".equals(str)){
					defValue = true;
				}else if ("0".equals(str)){
					defValue = false;
				}
			}
		} catch (Throwable e) {
			
		}
		return defValue;
	}
	
	public static boolean putBoolean(Context context, String key, boolean value, long expires){
		boolean result = false;
		try {
			ensureInitialized(context);
			String s = (value)? "1" : "0";
			result = store.put(key, s, expires);
		} catch (Throwable e) {
			
		}
		return result;
	}
}
