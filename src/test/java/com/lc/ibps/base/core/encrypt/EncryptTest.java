/*
 * Round-trip tests for the AES, SM2 and SM4 helpers and a demo service. Each encrypts a
 * mixed-script string and expects decryption to restore it exactly; for the symmetric ciphers, a
 * key that differs in its last character must not restore it. The SM2 tests also check hex key
 * lengths, compressed and uncompressed public keys, and passing key objects instead of hex
 * strings.
 */
package com.lc.ibps.base.core.encrypt;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.springframework.data.util.Pair;

class EncryptTest {

    /**
     * Multi-byte characters make any charset mismatch between encrypt and decrypt show up as a
     * different result.
     */
    private static final String TEXT = "加密 text ✓";
    /**
     * Key and IV are each 16 ASCII characters, which as bytes give the 16-byte key and IV that
     * AES-128 and SM4 use.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    /** A wrong key either fails or gives other text. */
    private static String orNull(Callable<String> decrypt) {
        try {
            return decrypt.call();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    void aesRoundTripMatchesHutoolAesAndNeedsTheKey() throws Exception {
        String encrypted = AESUtil.encrypt(TEXT, KEY, IV);
        assertThat(AESUtil.decrypt(encrypted, KEY, IV)).isEqualTo(TEXT);
        // Encrypting again with Hutool's AES object from createAES gives the same hex string, so
        // AESUtil's output is hex and fixed for a given key and IV.
        assertThat(AESUtil.createAES(KEY, IV).encryptHex(TEXT)).isEqualTo(encrypted);
        assertThat(orNull(() -> AESUtil.decrypt(encrypted, "0123456789abcdeX", IV))).isNotEqualTo(TEXT);
    }

    @Test
    void sm2RoundTripsWithHexKeysAndKeyObjects() throws Exception {
        for (boolean compressed : new boolean[] {true, false}) {
            Pair<String, String> keys = SM2Util.genKeyPair(compressed);
            // An SM2 public key in hex is 66 characters compressed (a prefix byte and the 32-byte
            // x coordinate) and 130 uncompressed (a prefix byte plus the 32-byte x and y).
            assertThat(keys.getFirst()).hasSize(compressed ? 66 : 130);
            assertThat(SM2Util.decrypt(SM2Util.encrypt(TEXT, keys.getFirst()), keys.getSecond())).isEqualTo(TEXT);
            assertThat(SM2Util.decrypt(SM2Util.encrypt(TEXT, SM2Util.getPublicKey(keys.getFirst())), SM2Util.getPrivateKey(keys.getSecond())))
                    .isEqualTo(TEXT);
        }
    }

    @Test
    void sm2KeyCompressionKeepsTheKeyUsable() throws Exception {
        Pair<String, String> keys = SM2Util.genKeyPair(false);
        // Removing the two-character prefix from the 130-character key leaves the 128 hex
        // characters of x and y.
        String bare = SM2Util.unCompressPubKey(keys.getFirst());
        assertThat(bare).hasSize(128).isEqualTo(keys.getFirst().substring(2));

        String compressed = SM2Util.compressPubKey(keys.getFirst());
        // compressPubKey gives one 66-character result from the prefixed form, the bare form and
        // an already compressed key, so calling it again does no harm.
        assertThat(compressed).hasSize(66).isEqualTo(SM2Util.compressPubKey(bare)).isEqualTo(SM2Util.compressPubKey(compressed));
        assertThat(SM2Util.unCompressPubKey(compressed)).isEqualTo(bare);
        assertThat(SM2Util.decrypt(SM2Util.encrypt(TEXT, compressed), keys.getSecond())).isEqualTo(TEXT);
        assertThat(SM2Util.decrypt(SM2Util.encrypt(TEXT, SM2Util.getPublicKey(bare)), keys.getSecond())).isEqualTo(TEXT);
    }

    @Test
    void sm4RoundTripNeedsTheKey() throws Exception {
        String encrypted = SM4Util.encrypt(TEXT, KEY, IV);
        assertThat(SM4Util.decrypt(encrypted, KEY, IV)).isEqualTo(TEXT);
        assertThat(orNull(() -> SM4Util.decrypt(encrypted, "0123456789abcdeX", IV))).isNotEqualTo(TEXT);
    }

    @Test
    void demoServiceWrapsInDollars() {
        // The demo service is expected to wrap text in $ signs, turn blank input into $$ and
        // decrypt null to an empty string.
        DemoEncryptService service = new DemoEncryptService();
        assertThat(service.encrypt("abc")).isEqualTo("$abc$");
        assertThat(service.decrypt("$abc$")).isEqualTo("abc");
        assertThat(service.encrypt(" ")).isEqualTo("$$");
        assertThat(service.decrypt(null)).isEqualTo("");
    }
}
