/*
 * Round-trip tests for the cipher, compression and MD5 helpers. Each checks that data comes back
 * only with the right key, or that a known input gives its expected output.
 */
package net.lorravik.tools.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class CryptoTest {

	@Test
	public void xxteaRoundTrip() throws Exception {
		byte[] data = "parking 3D xxtea".getBytes("UTF-8");
		byte[] key = "0123456789abcdef".getBytes("UTF-8");
		byte[] sealed = XxteaCipher.encrypt(data, key);
		// Only the first data.length bytes are compared, since the sealed output may be longer
		// than the input.
		assertFalse(Arrays.equals(data, Arrays.copyOf(sealed, data.length)));
		assertArrayEquals(data, XxteaCipher.decrypt(sealed, key));
		// 错误的 key 解出的长度字可能为负数
		assertNull(XxteaCipher.decrypt(sealed, "key".getBytes("UTF-8")));
	}

	@Test
	public void compressedRoundTripNeedsItsKey() throws Exception {
		byte[] data = "level 7, level 7, level 7".getBytes("UTF-8");
		byte[] sealed = CompressedCipher.compress(data, "key one");
		assertArrayEquals(data, CompressedCipher.decompress(sealed, "key one"));
		// Decompressing with another key gives null instead of throwing.
		assertNull(CompressedCipher.decompress(sealed, "key two"));
	}

	@Test
	public void pbeStringRoundTrip() {
		// The same salt must be used to encrypt and decrypt.
		byte[] salt = PbeDesCipher.randomSalt();
		// 8, 16 and 24 encrypted bytes end the Base64 text with one, two and no PAD
		for (String text : new String[] { "parking", "parking 3D", "parking 3D plug-in" }) {
			String sealed = PbeDesCipher.encryptString(text, "pass", salt);
			// Output uses only the Base64 alphabet plus trailing padding, with no line breaks.
			assertTrue(sealed.matches("[A-Za-z0-9+/]+=*"));
			assertEquals(text, PbeDesCipher.decryptString(sealed, "pass", salt));
			// Trailing CR and LF are ignored on decryption.
			assertEquals(text, PbeDesCipher.decryptString(sealed + "\r\n", "pass", salt));
		}
	}

	@Test
	public void md5OfKnownData() throws Exception {
		String md5 = "900150983cd24fb0d6963f7d28e17f72";
		assertEquals(md5, Md5Util.stringMd5("abc"));
		File file = File.createTempFile("md5", null);
		file.deleteOnExit();
		Files.write(file.toPath(), "abc".getBytes("UTF-8"));
		assertEquals(md5, Md5Util.fileMd5(file));
		// An upper-case expected checksum is accepted, while the hash of other content is refused.
		assertTrue(Md5Util.verifyFileMd5(file, md5.toUpperCase()));
		assertFalse(Md5Util.verifyFileMd5(file, Md5Util.stringMd5("abd")));
	}

	@Test
	public void rc4TwiceGivesTextBack() {
		String sealed = Rc4Cipher.rc4Crypt("parking 3D", "key");
		assertNotEquals("parking 3D", sealed);
		// The same call with the same key restores the text.
		assertEquals("parking 3D", Rc4Cipher.rc4Crypt(sealed, "key"));
		// An empty key gives null.
		assertNull(Rc4Cipher.rc4Crypt("parking 3D", ""));
		// key 中大于 127 的字符
		assertEquals("parking 3D", Rc4Cipher.rc4Crypt(Rc4Cipher.rc4Crypt("parking 3D", "密钥"), "密钥"));
	}
}
