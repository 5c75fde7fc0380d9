/*
 * Spring Boot binds properties under user.client-encrypt to this bean. It holds whether client
 * encryption is on, which algorithm name to use, and the key material. The algorithm name is
 * normally one of the string constants and defaults to base64. Because the key fields carry
 * @JsonIgnore, serializing this object with Jackson exposes only the encrypt flag and encryptName.
 */
package com.lc.ibps.base.core.config;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
@ConfigurationProperties("user.client-encrypt")
public class EncryptConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The constants are the accepted spellings for encryptName.
     */
    public static final String BASE_64 = "base64";


    public static final String AES = "aes";
    public static final String HAES = "haes";


    public static final String RSA = "rsa";
    public static final String HRSA = "hrsa";

    public static final String RSA512 = "rsa512";
    public static final String JRSA512 = "jrsa512";


    public static final String SM2 = "sm2";
    public static final String SM4 = "sm4";

    public static final String SHA_256 = "sha256";
    public static final String MD5 = "md5";

    /**
     * Encryption stays off unless the property sets it.
     */
    private boolean encrypt = false;

    private String encryptName = BASE_64;

    @JsonIgnore
    private String publicKey;

    @JsonIgnore
    private String privateKey;

    @JsonIgnore
    private String ivKey;

    public EncryptConfig() {
    }

    /**
     * Sets only the algorithm name; encrypt stays false and all keys stay null.
     */
    public EncryptConfig(String encryptName) {
        this.encryptName = encryptName;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public String getEncryptName() {
        return encryptName;
    }

    public void setEncryptName(String encryptName) {
        this.encryptName = encryptName;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getIvKey() {
        return ivKey;
    }

    public void setIvKey(String ivKey) {
        this.ivKey = ivKey;
    }
}
