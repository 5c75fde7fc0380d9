/*
 * Pairs a string encryption with the decryption that reverses it.
 */
package com.lc.ibps.base.core.encrypt;

public interface IEncryptService {

    String encrypt(String originData);

    String decrypt(String encryptData);
}
