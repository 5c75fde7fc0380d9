/*
 * Emptiness checks that delegate to Hutool's ObjectUtil.isEmpty, with isNotEmpty as its plain
 * negation.
 */
package com.lc.ibps.base.core.util;

import cn.hutool.core.util.ObjectUtil;

/**
 * 对象工具类
 */
public class BeanUtils {

	/**
	 * null、空字符串、空集合、空 Map 及长度为 0 的数组均为空
	 */
	public static boolean isEmpty(Object obj) {
		return ObjectUtil.isEmpty(obj);
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}
}
