package net.lorravik.tools.secure;

import java.io.IOException;
import java.util.Properties;

import net.lorravik.tools.crypto.Base64Codec;
import net.lorravik.tools.crypto.CompressedCipher;
import net.lorravik.tools.storage.PropertiesStore;

/**
 * Keeps each entry in a properties file in the app's files dir, named by the constructor's String.
 * An entry is its expiry time and value, compressed and encrypted with the key's pass phrase, then
 * Base64 encoded.
 */
class SecureStore {

	private final String filename;
	private final KeyProvider.Key key;

	SecureStore(String filename, KeyProvider.Key key) {
		this.filename = filename;
		this.key = key;
	}

	synchronized String get(String name, String defValue) throws IOException {
		String sealed = PropertiesStore.loadProperties(key.context, filename).getProperty(name);
		if (sealed == null) {
			return defValue;
		}
		byte[] data = CompressedCipher.decompress(Base64Codec.decode(sealed.getBytes("UTF-8")), key.passPhrase);
		if (data == null) {
			return defValue;
		}
		String entry = new String(data, "UTF-8");
		int sep = entry.indexOf('\n');
		long expiresAt = Long.parseLong(entry.substring(0, sep));
		if (expiresAt > 0 && System.currentTimeMillis() > expiresAt) {
			return defValue;
		}
		return entry.substring(sep + 1);
	}

	/**
	 * expires is the entry's lifetime in milliseconds from now; 0 or less means it never expires.
	 */
	synchronized boolean put(String name, String value, long expires) throws IOException {
		long expiresAt = expires > 0 ? System.currentTimeMillis() + expires : 0;
		byte[] data = CompressedCipher.compress((expiresAt + "\n" + value).getBytes("UTF-8"), key.passPhrase);
		Properties properties = PropertiesStore.loadProperties(key.context, filename);
		properties.setProperty(name, new String(Base64Codec.encode(data), "UTF-8"));
		return PropertiesStore.saveProperties(key.context, properties, filename);
	}
}
