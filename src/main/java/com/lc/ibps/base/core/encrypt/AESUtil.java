/*
 * Performs AES in CBC mode with PKCS7 padding through a Bouncy Castle provider instance. The key
 * and IV are the UTF-8 bytes of the given strings, so the key must come to 16, 24 or 32 bytes and
 * the IV to 16. encrypt returns hex, and decrypt reverses it with the same key and IV.
 */
package com.lc.ibps.base.core.encrypt;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;

import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 加密工具类
 * 使用第三方工具 Bouncy Castle 加密解密
 */
public class AESUtil {

    private static final String KEY_ALGORITHM = "AES";

    private static final String ALGORITHMS = "AES/CBC/PKCS7Padding";


    /**
     * @param content    需要加密的内容
     * @param primaryKey 密码
     * @param ivKey      偏移量
     * @return 加密后的十六进制字符串
     */
    public static String encrypt(String content, String primaryKey, String ivKey) throws Exception {
        try {
            // The provider is passed directly, so it does not need to be registered globally for
            // the PKCS7Padding transformation to resolve.
            Cipher cipher = Cipher.getInstance(ALGORITHMS, new BouncyCastleProvider());
            // A 16-character ASCII IV gives the 16 bytes AES requires; non-ASCII characters take
            // more bytes and make init fail.
            AlgorithmParameterSpec parameterSpec = new IvParameterSpec(ivKey.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(primaryKey.getBytes(StandardCharsets.UTF_8), KEY_ALGORITHM),
                    parameterSpec);
            // Output is hex, so a 5-byte input padded to one 16-byte block becomes 32 characters.
            return HexUtil.encodeHexStr(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * @param encryptStr 需要解密的字符串
     * @param primaryKey 密钥
     * @param ivKey      偏移量
     * @return 解密后的字符串
     */
    public static String decrypt(String encryptStr, String primaryKey, String ivKey) throws Exception {
        // Hutool decodes the text as hex when it looks like hex, otherwise as Base64, so the
        // output of encrypt is accepted.
        byte[] encryptedData = SecureUtil.decode(encryptStr);

        Cipher cipher = Cipher.getInstance(ALGORITHMS, new BouncyCastleProvider());
        AlgorithmParameterSpec parameterSpec = new IvParameterSpec(ivKey.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(primaryKey.getBytes(StandardCharsets.UTF_8), KEY_ALGORITHM),
                parameterSpec);
        return new String(cipher.doFinal(encryptedData), StandardCharsets.UTF_8);
    }

    /**
     * Uses the platform default charset for the key and IV rather than UTF-8; for ASCII keys this
     * gives the same bytes as the methods above.
     */
    public static AES createAES(String primaryKey, String ivKey) {
        return new AES("CBC", "PKCS7Padding", primaryKey.getBytes(), ivKey.getBytes());
    }


}
