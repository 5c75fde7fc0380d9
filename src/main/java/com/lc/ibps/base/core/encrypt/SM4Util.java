package com.lc.ibps.base.core.encrypt;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * SM4软件实现
 */
public class SM4Util {

	private static final String NAME = "SM4";
	private static final String ALGORITHMS = "SM4/CBC/PKCS7Padding";

	/**
	 *
	 * @param input 原文
	 * @param key   密钥
	 * @param iv    向量
	 * @return
	 */
	public static String encrypt(String input, String key, String iv) throws Exception {

		byte[] data = encrypt(input.getBytes("UTF-8"), key.getBytes("UTF-8"), iv.getBytes("UTF-8"));
		return org.bouncycastle.util.encoders.Hex.toHexString(data);
	}

	/**
	 * @param inputByte 原文字节
	 * @param key       加解密密钥
	 * @param iv        iv向量
	 * @return
	 * @throws Exception
	 */
	public static byte[] encrypt(byte[] inputByte, byte[] key, byte[] iv) throws Exception {
		Security.addProvider(new BouncyCastleProvider());

		Cipher c = Cipher.getInstance(ALGORITHMS);
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, NAME);
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		c.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
		return c.doFinal(inputByte);
	}

	/**
	 * 密文解密
	 * @param input
	 * @param key
	 * @param iv
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(String input, String key, String iv) throws Exception {
		byte[] encryptedData = org.bouncycastle.util.encoders.Hex.decode(input);
		byte[] data = decrypt(encryptedData, key.getBytes("UTF-8"), iv.getBytes("UTF-8"));
		return new String(data, "UTF-8");
	}

	/**
	 * @param inputBytes 密文字节
	 * @param key        加解密密钥
	 * @param iv          iv向量
	 * @return 解密后的原文字节
	 * @throws Exception
	 */

	public static byte[] decrypt(byte[] inputBytes, byte[] key, byte[] iv) throws Exception {
		Security.addProvider(new BouncyCastleProvider());

		Cipher cipher = Cipher.getInstance(ALGORITHMS);
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, NAME);
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
		return cipher.doFinal(inputBytes);
	}
}
