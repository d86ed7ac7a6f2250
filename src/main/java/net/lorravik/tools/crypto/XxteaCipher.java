package net.lorravik.tools.crypto;

/**
 * Btea 加密算法
 */
public final class XxteaCipher {
	private final static int mx(int sum, int y, int z, int p, int e, int[] k) {
		return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p
				& 3 ^ e] ^ z));
	}

	/**
	 * 对一串数据进行加密操作
	 *
	 * @param data
	 *            需要加密的数据
	 * @param key
	 *            加密用的key
	 */
	public final static byte[] encrypt(byte[] data, byte[] key) {
		byte[] res = data;

		if (res.length != 0) {
			res = intsToBytes(
					bteaEncode(bytesToInts(data, true), bytesToInts(key, false)), false);
		}

		return res;
	}

	/**
	 * int[] 转 byte[];
	 *
	 * @param len
	 *            <code>true</code> 最终转换的长度 = v 最后一个元素记录的长度; <code>false</code>
	 *            最终转换的长度 = v.length<<2
	 */
	private final static byte[] intsToBytes(int[] v, boolean len) {
		int vLen = v.length << 2;
		if (len) {
			int len_now = v[v.length - 1];
			if (len_now < 0 || len_now > vLen) {
				return null;
			} else {
				vLen = len_now;
			}
		}
		byte[] data = new byte[vLen];
		for (int i = 0; i < vLen; i++) {
			data[i] = (byte) ((v[i >>> 2] >>> ((i & 0x3) << 3)) & 0xFF);
		}
		return data;
	}

	/**
	 * byte[] 转 int[]
	 *
	 * @param len
	 *            <code>true</code> 末尾追加一个元素记录 data.length; <code>false</code>
	 *            不追加
	 */
	private final static int[] bytesToInts(byte[] data, boolean len) {
		int n = 0;
		if ((data.length & 0x3) == 0) {
			n = data.length >>> 2;
		} else {
			n = (data.length >>> 2) + 1;
		}
		int[] v;
		if (len) {
			v = new int[n + 1];
			v[n] = data.length;
		} else {
			v = new int[n];
		}

		int length = data.length;
		for (int i = 0; i < length; i++) {
			v[i >>> 2] |= ((data[i]) & 0xff) << ((i & 0x3) << 3);
		}

		return v;
	}

	/**
	 * 具体的加密算法
	 *
	 * @param v
	 *            经过 bytesToInts() 处理过 data_array 组合成为的 int[]
	 * @param key
	 *            经过 bytesToInts() 处理过 key 组合成为的 int[]
	 */
	private final static int[] bteaEncode(int[] v, int[] key) {
		int n = v.length - 1;
		if (n < 1) {
			return v;
		}

		int[] k;
		if (key.length < 4) {
			k = new int[4];
			System.arraycopy(key, 0, k, 0, key.length);
		} else {
			k = key;
		}

		int z = v[n], y = v[0], sum = 0, DELTA = 0x9e3779b9;

		int roundRate = 52 / (n + 1) + 6;
		while (roundRate-- > 0) {
			sum += DELTA;
			int e = ((sum >>> 2) & 0x3);
			int p = 0;
			for (; p < n; p++) {
				y = v[p + 1];
				z = v[p] += mx(sum, y, z, p, e, k);
			}
			y = v[0];
			z = v[n] += mx(sum, y, z, p, e, k);
		}

		return v;
	}

	/**
	 * 对数据进行解密操作
	 *
	 * @param data
	 *            需要解密的数据
	 * @param key
	 *            解密用的Key
	 */
	public final static byte[] decrypt(byte[] data, byte[] key) {
		byte[] res = data;

		if (res.length != 0) {
			res = intsToBytes(
					bteaDecode(bytesToInts(data, false), bytesToInts(key, false)),
					true);
		}

		return res;
	}

	/**
	 * 具体的解密算法
	 *
	 * @param v
	 *            经过 bytesToInts() 处理过 data_array 组合成为的 int[]
	 * @param key
	 *            经过 bytesToInts() 处理过 key 组合成为的 int[]
	 */
	private final static int[] bteaDecode(int[] v, int[] key) {
		int n = v.length - 1;
		if (n < 1) {
			return v;
		}

		int[] k;
		if (key.length < 4) {
			k = new int[4];
			System.arraycopy(key, 0, k, 0, key.length);
		} else {
			k = key;
		}

		int DELTA = 0x9e3779b9;

		int z = v[n], y = v[0], sum = DELTA * (52 / (n + 1) + 6);
		while (sum != 0) {
			int e = (sum >>> 2) & 0x3;
			int p = n;
			for (; p > 0; p--) {
				z = v[p - 1];
				y = v[p] -= mx(sum, y, z, p, e, k);
			}
			z = v[n];
			y = v[0] -= mx(sum, y, z, p, e, k);

			sum -= DELTA;
		}
		return v;
	}

}
