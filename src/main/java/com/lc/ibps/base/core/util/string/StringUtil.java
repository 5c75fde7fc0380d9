/*
 * Extends commons-lang StringUtils so its static helpers are reachable through this class, and
 * adds build for plain concatenation.
 */
package com.lc.ibps.base.core.util.string;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具类
 */
public class StringUtil extends StringUtils {

	/**
	 * 拼接参数为一个字符串
	 */
	public static String build(Object... objs) {
		StringBuilder builder = new StringBuilder();
		for (Object obj : objs) {
			// append(Object) writes a null argument as the text null, so build("a", null) gives
			// "anull".
			builder.append(obj);
		}
		return builder.toString();
	}
}
