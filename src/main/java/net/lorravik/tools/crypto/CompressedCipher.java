/*
 * Compresses and then encrypts a byte array, and reverses the process. compress gzips the data and
 * encrypts the gzip bytes with PbeDesCipher under a fresh random salt. It returns the salt
 * followed by the ciphertext. decompress takes the first 8 bytes as the salt, decrypts the rest
 * with the same key and gunzips it. Both methods return null for null or empty input and for any
 * failure, because every Throwable is swallowed.
 */
package net.lorravik.tools.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩加密工具
 *
 */
public class CompressedCipher {

	private static void closeQuietly(GZIPInputStream gzip) {
		if (gzip != null) {
			try {
				gzip.close();
			} catch (Throwable e) {
			}
		}
	}

	private static void closeQuietly(ByteArrayInputStream bais) {
		if (bais != null) {
			try {
				bais.close();
			} catch (Throwable e) {
			}
		}
	}

	private static void closeQuietly(ByteArrayOutputStream baos) {
		if (baos != null) {
			try {
				baos.close();
			} catch (Throwable e) {
			}
		}
	}

	private static void closeQuietly(GZIPOutputStream gzip) {
		if (gzip != null) {
			try {
				gzip.close();
			} catch (Throwable e) {
			}
		}
	}

	public static byte[] compress(byte[] data, String key) {
		byte[] res = null;

		if (data == null || data.length == 0) {
			return res;
		}

		ByteArrayOutputStream baos = null;
		ByteArrayOutputStream out = null;

		try {
			// 1.GZip 压缩
			baos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(baos);
			gzip.write(data);
			gzip.flush();

			// 关闭gzip输出流
			closeQuietly(gzip);

			// 2.DES 加密
			// 创建加密随机数
			byte[] salt = PbeDesCipher.randomSalt();

			// 加密后数据
			byte[] encryptedData = PbeDesCipher.encrypt(baos.toByteArray(), key, salt);

			// 3.合并加密随机数和加密压缩数据
			out = new ByteArrayOutputStream();
			// The 8-byte salt from randomSalt goes first, so decompress can split the salt from
			// the ciphertext at a fixed offset.
			out.write(salt);
			out.flush();
			out.write(encryptedData);
			out.flush();
			res = out.toByteArray();
		} catch (Throwable tr) {
		} finally {
			closeQuietly(out);
			closeQuietly(baos);
		}

		return res;
	}

	public static byte[] decompress(byte[] data, String key) {
		byte[] res = null;
		if (data == null || data.length == 0) {
			return res;
		}

		GZIPInputStream gzip = null;
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream bais = null;
		ByteArrayInputStream dbais = null;

		try {
			dbais = new ByteArrayInputStream(data);

			// 1.读取加密随机数
			byte[] salt = new byte[8];
			// Input shorter than 8 bytes gives a negative array size here. The exception is caught
			// and null is returned.
			byte[] edata = new byte[data.length - 8];

			dbais.read(salt, 0, 8);

			// 2.读取需被解密的数据
			dbais.read(edata);

			// 3.解密数据
			byte[] decrypedData = PbeDesCipher.decrypt(edata, key, salt);

			// 4.Gzip解压数据
			bais = new ByteArrayInputStream(decrypedData);
			gzip = new GZIPInputStream(bais);
			baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int read = 0;
			// GZIPInputStream returns -1 at the end of the data, which ends the copy loop.
			while ((read = gzip.read(buf)) > 0) {
				baos.write(buf, 0, read);
			}
			baos.flush();

			res = baos.toByteArray();
		} catch (Throwable tr) {
		} finally {
			closeQuietly(baos);
			closeQuietly(gzip);
			closeQuietly(bais);
			closeQuietly(dbais);
		}

		return res;
	}
}
