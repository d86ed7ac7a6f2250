/*
 * Computes MD5 digests for a file, a string or a byte array, and compares a file's digest with an
 * expected value. Each method catches every Throwable and returns null, or false for the check,
 * instead of throwing.
 */
package net.lorravik.tools.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import net.lorravik.tools.storage.ByteUtil;

public class Md5Util {
	public static String fileMd5(File file) {
		String res = null;
		if (file == null) {
			return res;
		}

		// If exists() throws, the exception is ignored and the file is still opened. A failure
		// there ends in a null result.
		try {
			if (!file.exists()) {
				return res;
			}
		} catch (Throwable tr) {
		}

		byte[] buf = new byte[1024];
		InputStream input = null;
		try {
			input = new FileInputStream(file);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			int read = 0;
			while ((read = input.read(buf)) > 0) {
				digest.update(buf, 0, read);
			}
			byte[] data = digest.digest();
			res = ByteUtil.toHex(data);
		} catch (Throwable tr) {
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (Throwable tr) {
			}
		}

		return res;
	}

	/**
	 * 计算字符串的Md5值
	 */
	public static String stringMd5(String data) {
		if (data == null || data.length() <= 0) {
			return null;
		}

		String res = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII strings can hash
			// differently on different platforms.
			byte[] buf = data.getBytes();
			md5.update(buf, 0, buf.length);
			// Signum 1 keeps the digest positive. %032x restores the leading zeros that BigInteger
			// drops, so a digest starting with a zero byte still gives 32 digits.
			res = String.format("%032x", new BigInteger(1, md5.digest()));
		} catch (Throwable tr) {
			res = null;
		}

		return res;
	}

	/**
	 * 计算二进制数据的Md5值，返回 OxH16字符串
	 */
	public static String bytesMd5Hex(byte[] data) {
		// 用来将字节转换成 16 进制表示的字符
		final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		String res = null;
		char str[];
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(data);
			byte[] md = mdTemp.digest();
			int j = md.length;
			str = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// A negative byte is sign-extended by >>>, but & 0xf keeps only the high nibble.
				// For example, byte 0xA7 gives 'a' then '7'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			res = new String(str);
		} catch (Throwable e) {
		}
		return res;
	}

	public static boolean verifyFileMd5(File file, String md5) {
		boolean flag = false;

		// 对比Data和文件的Md5
		try {
			String fileMd5 = fileMd5(file);
			if (fileMd5 != null) {
				// Both sides are lowercased, so the comparison ignores hex letter case. A null
				// expected value gives false.
				fileMd5 = fileMd5.toLowerCase();
				if (md5 != null) {
					flag = fileMd5.equals(md5.toLowerCase());
				}
			}
		} catch (Throwable tr) {
		}

		return flag;
	}
}
