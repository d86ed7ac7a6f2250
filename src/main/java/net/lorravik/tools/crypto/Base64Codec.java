/*
 * Encodes Base64 directly and decodes through Base64InputStream, copying its output byte by byte.
 */
package net.lorravik.tools.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base64 编码/解码
 */
public class Base64Codec {

	/**
	 * 每3个字节编码为4个字符，末组不足3个字节时以 PAD 补齐
	 */
	public static byte[] encode(byte[] data) {
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int n = Math.min(3, data.length - i);
			int val = 0;
			for (int m = 0; m < n; m++) {
				// Packs up to three bytes big-endian into 24 bits; for example "Ma" (0x4D, 0x61)
				// gives val 0x4D6100.
				val |= (data[i + m] & 0xFF) << 8 * (2 - m);
			}
			for (int k = 0; k < 4; k++) {
				// Writes n+1 symbols and pads the rest. For "Ma" (n=2), the groups 19, 22 and 4
				// give T, W and E, and k=3 gives '=', so the result is "TWE=".
				sb.append(k <= n ? Base64Alphabet.CHARS.charAt(val >>> 6 * (3 - k) & 0x3F) : Base64Alphabet.PAD);
			}
		}
		return sb.toString().getBytes();
	}

	/**
	 * 通过 Base64InputStream 解码
	 */
	public static byte[] decode(byte[] data) throws IOException {
		Base64InputStream in = new Base64InputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			out.write(b);
		}
		in.close();
		return out.toByteArray();
	}
}
