/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding under the fixed IV below,
 * using Base64 for the text form. encrypt returns "" when anything throws, while decrypt lets
 * exceptions reach the caller.
 */
package com.platform.ea.volley.client;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Des {
	private static byte[] iv = { (byte) 0x12, (byte) 0x34, (byte) 0x56,
			(byte) 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF };

	public static String encrypt(String str, String key) {
		try {
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"),
					"DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			// The plaintext is encoded with the platform default charset, while decrypt decodes
			// its result as UTF-8.
			byte[] encryptedData = cipher.doFinal(str.getBytes());

			return Base64.encode(encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String decrypt(String encrypted, String key)
			throws Exception {
		// Unlike encrypt, failures such as a wrong key or bad padding propagate as exceptions.
		byte[] encryptedBytes = Base64.decode(encrypted);
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(),
				"DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		byte decryptedData[] = cipher.doFinal(encryptedBytes);

		return new String(decryptedData, "UTF-8");
	}

	/**
	 * Prints one encryption and one decryption as a manual check.
	 */
	public static void main(String[] args) throws Exception {
		// 加密
		String input = "13800000000|<login-token>|1448354396893";
		System.out.println(encrypt(input, "KEY_HERE"));

		// 解密
		String output = "4H81SHi1YDsQjnnKckkcig/7qdcpRw1i1kYZo69+QBndI5i7jprMJ3fiA7CrJrgCzVxnL8pXjhNV\naU3izS+ZOg==";
		System.out.println(Des
				.decrypt(output, "KEY_HERE"));
	}
}
