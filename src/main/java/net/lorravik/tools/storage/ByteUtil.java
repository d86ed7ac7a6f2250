/*
 * Converts bytes to lowercase hex, two characters per byte.
 */
package net.lorravik.tools.storage;

public class ByteUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 字节数组转小写16进制字符串
	 */
	public static String toHex(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The shift sign-extends a negative byte, but & 0xf keeps only the high nibble: 0xAB
			// gives 'a' here and 'b' on the next line.
			out[i * 2] = HEX[data[i] >>> 4 & 0xf];
			out[i * 2 + 1] = HEX[data[i] & 0xf];
		}
		return new String(out);
	}
}
