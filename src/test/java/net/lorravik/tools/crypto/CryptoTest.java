package net.lorravik.tools.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class CryptoTest {

	@Test
	public void xxteaRoundTrip() throws Exception {
		byte[] data = "parking 3D xxtea".getBytes("UTF-8");
		byte[] key = "0123456789abcdef".getBytes("UTF-8");
		byte[] sealed = XxteaCipher.encrypt(data, key);
		assertFalse(Arrays.equals(data, Arrays.copyOf(sealed, data.length)));
		assertArrayEquals(data, XxteaCipher.decrypt(sealed, key));
	}
}
