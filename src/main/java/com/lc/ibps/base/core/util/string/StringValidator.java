/*
 * Checks for a non-empty string of ASCII digits only, so "-1" and "1.5" fail.
 */
package com.lc.ibps.base.core.util.string;

/**
 * 字符串校验
 */
public class StringValidator {

	/**
	 * 是否为非空的纯数字字符串
	 */
	public static boolean isNumberic(String str) {
		return StringUtil.isNotEmpty(str) && str.matches("[0-9]+");
	}
}
