/*
 * Demonstration transform: encrypt wraps the value in dollar signs, so "ab" becomes "$ab$" and a
 * blank value becomes "$$". decrypt removes every dollar sign.
 */
package com.lc.ibps.base.core.encrypt;

import com.lc.ibps.base.core.util.string.StringUtil;

public class DemoEncryptService implements IEncryptService {
    @Override
    public String encrypt(String originData) {
        return StringUtil.isBlank(originData) ? "$$" : StringUtil.build("$", originData, "$");
    }

    @Override
    public String decrypt(String encryptData) {
        return StringUtil.isBlank(encryptData) ? "" : encryptData.replaceAll("\\$", "");
    }

}
