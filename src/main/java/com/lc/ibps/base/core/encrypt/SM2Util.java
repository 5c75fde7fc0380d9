/*
 * Provides SM2 public-key encryption and decryption on the sm2p256v1 curve, plus key-pair
 * generation and conversion between hex strings, compressed or uncompressed public points and JCA
 * key objects. The hex-string overloads build engine parameters from the static curve fields,
 * while the key-object overloads take the curve from the key itself. Encryption always emits
 * lowercase hex in C1C3C2 layout, and both decrypt overloads expect that same layout. Key
 * generation returns hex that feeds back into getPublicKey, getPrivateKey and the string
 * overloads.
 */
package com.lc.ibps.base.core.encrypt;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.SecureUtil;

import com.lc.ibps.base.core.util.string.StringUtil;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.util.Pair;

/**
 *
 * <pre>
 * 描述：国密算法,椭圆曲线公钥密码-SM2
 * </pre>
 */
public class SM2Util {
	private static final Logger log = LoggerFactory.getLogger(SM2Util.class);
	/**
	 * Named curve from which every static parameter field below is derived.
	 */
	private static final String GM_NAMED = "sm2p256v1";
	private static final String SECURE_RANDOM = "SHA1PRNG";

	/**
	 * The same curve, generator G and order N held in two forms: ECDomainParameters for the
	 * lightweight engine and key generator, ECParameterSpec for the JCA key specs; both are built
	 * once at class load and shared by all calls.
	 */
	private static final X9ECParameters x9ECParameters = GMNamedCurves.getByName(GM_NAMED);
	private static final ECDomainParameters ecDomainParameters = new ECDomainParameters(x9ECParameters.getCurve(), x9ECParameters.getG(), x9ECParameters.getN());
	private static final ECParameterSpec ecParameterSpec = new ECParameterSpec(x9ECParameters.getCurve(), x9ECParameters.getG(), x9ECParameters.getN());

	/**
	 * 加密
	 *
	 * @param data            原文
	 * @param publicKey       公钥
	 * @return 加密后到字符串
	 */
	public static String encrypt(String data, String publicKey) throws Exception {
		byte[] plainText = data.getBytes("UTF-8");
		// C1C3C2 puts the ephemeral point C1 first, then the SM3 digest C3, then the ciphertext
		// C2; decryption here uses the same mode, so ciphertext laid out as C1C2C3 will not
		// decrypt.
		SM2Engine sm2Engine = new SM2Engine(SM2Engine.Mode.C1C3C2);

		// The hex must carry its 02/03 (compressed, 66 chars) or 04 (uncompressed, 130 chars)
		// prefix; a bare 128-char x||y from unCompressPubKey can first go through compressPubKey.
		ECPoint pukPoint = x9ECParameters.getCurve().decodePoint(Hex.decode(publicKey));

		ECPublicKeyParameters ecPublicKeyParameters = new ECPublicKeyParameters(pukPoint, ecDomainParameters);
		// The random source supplies the per-call ephemeral scalar, so encrypting the same text
		// twice gives different ciphertexts.
		sm2Engine.init(true, new ParametersWithRandom(ecPublicKeyParameters, SecureRandom.getInstance(SECURE_RANDOM)));

		byte[] cipherText = sm2Engine.processBlock(plainText, 0, plainText.length);
		return HexUtil.encodeHexStr(cipherText);
	}

	/**
	 * 加密
	 *
	 * @param data            原文
	 * @param publicKey       公钥
	 * @return 加密后到字符串
	 */
	public static String encrypt(String data, PublicKey publicKey) throws Exception {
		ECPublicKeyParameters ecPublicKeyParameters = null;
		// Only BouncyCastle EC public keys are converted, and their curve comes from the key's own
		// parameters rather than the static sm2p256v1 fields.
		if(publicKey instanceof BCECPublicKey) {
			BCECPublicKey bcecPublicKey = (BCECPublicKey) publicKey;
			ECParameterSpec ecParameterSpec = bcecPublicKey.getParameters();
			ECDomainParameters ecDomainParameters= new ECDomainParameters(ecParameterSpec.getCurve(), ecParameterSpec.getG(), ecParameterSpec.getN());
			ecPublicKeyParameters = new ECPublicKeyParameters(bcecPublicKey.getQ(), ecDomainParameters);
		}

		SM2Engine sm2Engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		sm2Engine.init(true, new ParametersWithRandom(ecPublicKeyParameters, SecureRandom.getInstance(SECURE_RANDOM)));

		byte[] plainText = data.getBytes("UTF-8");
		byte[] cipherText = sm2Engine.processBlock(plainText, 0, plainText.length);
		return HexUtil.encodeHexStr(cipherText);
	}

	/**
	 * 解密
	 *
	 * @param encryptedStr             密文
	 * @param privateKey               私钥
	 * @return 解密后的字符串
	 */
	public static String decrypt(String encryptedStr, String privateKey) throws Exception {
        // The hex is read as an unsigned scalar d, for example "1a" gives 26; no length or range
        // check is made here.
        BigInteger privateKeyD = new BigInteger(privateKey,16);
        ECPrivateKeyParameters privateKeyParameters = new ECPrivateKeyParameters(privateKeyD, ecDomainParameters);

		SM2Engine sm2Engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		// false selects decryption, which needs no random source.
		sm2Engine.init(false, privateKeyParameters);
		// Turns the text back into bytes; the lowercase hex produced by encrypt is accepted.
		byte[] encryptedData = SecureUtil.decode(encryptedStr);
		byte[] plainText = sm2Engine.processBlock(encryptedData, 0, encryptedData.length);

		return new String(plainText, "UTF-8");
	}

	/**
	 * 解密
	 *
	 * @param encryptedStr             密文
	 * @param privateKey               私钥
	 * @return 解密后的字符串
	 */
	public static String decrypt(String encryptedStr, PrivateKey privateKey) throws Exception {
		// A PrivateKey from another provider fails here with ClassCastException.
		BCECPrivateKey bcecPrivateKey = (BCECPrivateKey) privateKey;
		ECParameterSpec ecParameterSpec = bcecPrivateKey.getParameters();
        ECDomainParameters ecDomainParameters= new ECDomainParameters(ecParameterSpec.getCurve(), ecParameterSpec.getG(), ecParameterSpec.getN());
        ECPrivateKeyParameters ecPrivateKeyParameters = new ECPrivateKeyParameters(bcecPrivateKey.getD(),ecDomainParameters);

		SM2Engine sm2Engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		sm2Engine.init(false, ecPrivateKeyParameters);
		byte[] encryptedData = SecureUtil.decode(encryptedStr);
		byte[] plainText = sm2Engine.processBlock(encryptedData, 0, encryptedData.length);

		return new String(plainText, "UTF-8");
	}

	/**
	 * 获取公钥
	 * @param pubKeyHex 压缩或不压缩的公钥
	 * @return
	 * @throws Exception
	 */
	public static PublicKey getPublicKey(String pubKeyHex) throws Exception {
		// After this step the key is the bare x||y hex with any 04 prefix removed.
		pubKeyHex = unCompressPubKey(pubKeyHex);
		// Keeps only the last 128 hex chars (64 bytes); for example a 130-char input starting "00"
		// drops those two leading characters.
		if (pubKeyHex.length() > 128) {
			pubKeyHex = pubKeyHex.substring(pubKeyHex.length() - 128);
		}
		// x is the first 64 hex chars (32 bytes) and y the remainder.
		String stringX = pubKeyHex.substring(0, 64);
		String stringY = pubKeyHex.substring(stringX.length());

		BigInteger x = new BigInteger(stringX, 16);
		BigInteger y = new BigInteger(stringY, 16);

		ECPublicKeySpec ecPublicKeySpec = new ECPublicKeySpec(x9ECParameters.getCurve().createPoint(x, y), ecParameterSpec);
		return new BCECPublicKey("EC", ecPublicKeySpec, BouncyCastleProvider.CONFIGURATION);
	}

	/**
	 * 获取私钥
	 * @param privateKeyHex
	 * @return
	 * @throws Exception
	 */
	public static PrivateKey getPrivateKey(String privateKeyHex) throws Exception {
		// The curve always comes from the static sm2p256v1 spec, so the scalar is not tied to any
		// other curve.
		BigInteger d = new BigInteger(privateKeyHex, 16);

		ECPrivateKeySpec ecPrivateKeySpec = new ECPrivateKeySpec(d, ecParameterSpec);
		return new BCECPrivateKey("EC", ecPrivateKeySpec, BouncyCastleProvider.CONFIGURATION);
	}

	/**
	 * 生成公钥和私钥
	 *
	 * @return 密钥对
	 */
	private static AsymmetricCipherKeyPair genKeyPair0() {
		ECKeyPairGenerator keyPairGenerator = new ECKeyPairGenerator();
		try {
			// If SHA1PRNG is unavailable the error is only logged, and generation continues
			// without this init call.
			keyPairGenerator.init(new ECKeyGenerationParameters(ecDomainParameters, SecureRandom.getInstance(SECURE_RANDOM)));
		} catch (NoSuchAlgorithmException e) {
			log.error("生成公私钥对时出现异常:", e);
		}

		return keyPairGenerator.generateKeyPair();
	}

	/**
	 * 生成公私钥对
	 *
	 * @return 密钥对(left为公钥十六进制的字符串形式,right为私钥十六进制的字符串形式)
	 */
	public static Pair<String, String> genKeyPair() {
		// Defaults to the compressed 02/03 public key form.
		return genKeyPair(true);
	}

	/**
	 * 生成公私钥对
	 *
	 * @param compressedPubKey 等于true生成压缩公钥格式，等于false生成非压缩公钥格式格式
	 * @return 密钥对(left为公钥十六进制的字符串形式,right为私钥十六进制的字符串形式)
	 */
	public static Pair<String, String> genKeyPair(boolean compressedPubKey) {
		AsymmetricCipherKeyPair asymmetricCipherKeyPair = genKeyPair0();
		ECPoint ecPoint = ((ECPublicKeyParameters) asymmetricCipherKeyPair.getPublic()).getQ();
		// Compressed gives 66 hex chars starting 02 or 03; uncompressed gives 130 chars starting
		// 04.
		String pubKey = Hex.toHexString(ecPoint.getEncoded(compressedPubKey));

		BigInteger privatekey = ((ECPrivateKeyParameters) asymmetricCipherKeyPair.getPrivate()).getD();
		// Lowercase hex without zero padding, so a small d can yield fewer than 64 chars; the
		// String decrypt and getPrivateKey parse this form.
		String priKey = privatekey.toString(16);
		return Pair.of(pubKey, priKey);
	}

	/**
	 * 压缩公钥
	 * @param pubKey
	 * @return
	 */
	public static String compressPubKey(String pubKey) {
		// An input already starting 02 or 03 is returned unchanged without decoding it.
		if(pubKey.startsWith("02") || pubKey.startsWith("03")) {
			return pubKey;
		}
		// A bare x||y string gets the 04 prefix so decodePoint reads it as an uncompressed point.
		if(!pubKey.startsWith("04")) {
			pubKey = StringUtil.build("04", pubKey);
		}

		ECPoint pukPoint = x9ECParameters.getCurve().decodePoint(Hex.decode(pubKey));
		return Hex.toHexString(pukPoint.getEncoded(Boolean.TRUE));
	}

	/**
	 * 解压公钥
	 * @param compressKey
	 * @return
	 */
	public static String unCompressPubKey(String compressKey) {
		// Any input not starting 02 or 03 counts as uncompressed: a leading 04 is removed,
		// otherwise the text is returned as is without decoding.
		if(!(compressKey.startsWith("02") || compressKey.startsWith("03"))) {
			if(compressKey.startsWith("04")) {
				compressKey = compressKey.substring(2);
			}
			return compressKey;
		}

		// The curve recovers y from x and the parity given by the 02/03 prefix.
		ECPoint pukPoint = x9ECParameters.getCurve().decodePoint(Hex.decode(compressKey));
		String pubKey = Hex.toHexString(pukPoint.getEncoded(Boolean.FALSE));
		// 去头04
		pubKey = pubKey.substring(2);
		return pubKey;
	}


}
