/*
 * Encrypts and decrypts with password-based DES (PBEWithMD5AndDES). deriveKey turns the pass
 * phrase into a key, and the given salt with 100 iterations parameterizes the cipher. Decryption
 * therefore needs the same pass phrase and salt that encryption used. The byte methods throw JCE
 * exceptions. The String wrappers Base64-encode or decode the ciphertext through Base64Codec and
 * return null on any failure.
 */
package net.lorravik.tools.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PbeDesCipher {
	private static Key deriveKey(String passPhrase)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		PBEKeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray());
		SecretKeyFactory kf = SecretKeyFactory
				.getInstance("PBEWITHMD5andDES");
		return kf.generateSecret(keySpec);
	}

	public static byte[] randomSalt() {
		// PBEWithMD5AndDES expects an 8-byte salt. CompressedCipher also relies on this length to
		// split its output.
		byte[] salt = new byte[8];
		// A new SecureRandom is created per call, so each salt is independent of earlier calls.
		SecureRandom rnd = new SecureRandom();
		rnd.nextBytes(salt);
		return salt;
	}

	public static byte[] encrypt(byte[] raw, String passPhrase, byte[] salt)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Key key = deriveKey(passPhrase);
		// This must equal the count in decrypt, or the derived cipher key differs and decryption
		// fails.
		int count = 100;// hash iteration count
		PBEParameterSpec parms = new PBEParameterSpec(salt, count);
		Cipher pbe = Cipher.getInstance("PBEWITHMD5andDES");
		pbe.init(Cipher.ENCRYPT_MODE, key, parms);
		// The padded ciphertext length is a multiple of the 8-byte DES block.
		return pbe.doFinal(raw);
	}

	/**
	 * Encrypt
	 *
	 * @param in
	 *            String to be encrypted
	 * @param passPhrase
	 *            Pass phrase used for encryption
	 */
	public static String encryptString(String in, String passPhrase, byte[] salt) {
		String res = null;
		try {
			// A null input throws here and yields null. The plain text is encoded with the default
			// charset, which matches the new String(data) in decryptString on the same platform.
			byte[] data = encrypt(in.getBytes(), passPhrase, salt);
			byte[] httpData = Base64Codec.encode(data);
			res = new String(httpData, "UTF-8");
		} catch (Throwable tr) {
		}
		return res;
	}

	public static byte[] decrypt(byte[] raw, String passPhrase, byte[] salt)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Key key = deriveKey(passPhrase);
		int count = 100;// hash iteration count
		PBEParameterSpec parms = new PBEParameterSpec(salt, count);
		Cipher pbe = Cipher.getInstance("PBEWITHMD5andDES");
		pbe.init(Cipher.DECRYPT_MODE, key, parms);
		return pbe.doFinal(raw);
	}

	public static String decryptString(String base64Data, String password,
			byte[] salt) {
		String res = null;
		try {
			// The Base64 text is decoded back to ciphertext before decrypt, the reverse of the
			// order in encryptString.
			byte[] data = decrypt(Base64Codec.decode(base64Data.getBytes()),
					password, salt);
			res = new String(data);
		} catch (Throwable tr) {
		}

		return res;
	}
}
