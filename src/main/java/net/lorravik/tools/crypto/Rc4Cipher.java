/*
 * Encrypts a string with an RC4-style stream cipher. It builds a permutation of 0..255 from the
 * key, generates a keystream and XORs each char of the text with it. Text and key are passed
 * through StringReencoder before use, and the result after. Each reencode failure leaves that
 * string unchanged. Empty text or key, or any error, returns null.
 */
package net.lorravik.tools.crypto;

import java.io.UnsupportedEncodingException;

import net.lorravik.tools.device.util.StringReencoder;
import net.lorravik.tools.storage.StringUtil;

/**
 * RC4加密
 */
public class Rc4Cipher {
	public static String rc4Crypt(String text, String keyString) {
		if (StringUtil.isEmpty(text) || StringUtil.isEmpty(keyString)) {
			return null;
		}

		char tmp;
		try {
			try {
				text = StringReencoder.reencode(text);
			} catch (UnsupportedEncodingException e1) {
			}
			try {
				keyString = StringReencoder.reencode(keyString);
			} catch (UnsupportedEncodingException e1) {
			}

			int[] sBox = new int[256];
			byte[] key = new byte[256];
			for (int i = 0; i < 256; i++) {
				sBox[i] = i;
			}

			for (short i = 0; i < 256; i++) {
				// The key repeats cyclically to fill 256 slots. For key "abc", the slots are
				// a,b,c,a,b,c and so on, each cast to a byte.
				key[i] = (byte) keyString.charAt((i % keyString.length()));
			}
			int j = 0;
			for (int i = 0; i < 255; i++) {
				// A key byte can be negative, and adding 256 keeps the sum non-negative before the
				// modulo.
				j = (j + sBox[i] + key[i] + 256) % 256;
				tmp = (char) sBox[i];
				sBox[i] = sBox[j];
				sBox[j] = tmp;
			}

			char[] cipher_char = text.toCharArray();
			char[] cipherR_char = new char[cipher_char.length];
			int a = 0, b = 0;
			for (int k = 0; k < cipher_char.length; k++) {
				a = (a + 1) % 256;
				b = (b + sBox[a]) % 256;
				tmp = (char) sBox[a];
				sBox[a] = sBox[b];
				sBox[b] = tmp;
				// The keystream value is the permutation entry at the sum of the two swapped
				// entries, modulo 256.
				char v = (char) sBox[(sBox[a] + sBox[b]) % 256];
				cipherR_char[k] = (char) (cipher_char[k] ^ v);
			}
			String res = new String(cipherR_char);
			try {
				res = StringReencoder.reencode(res);
			} catch (UnsupportedEncodingException e) {
			}

			return res;
		} catch (Throwable tr) {
			return null;
		}
	}
}
