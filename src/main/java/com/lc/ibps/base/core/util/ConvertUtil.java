/*
 * Thin wrappers over Hutool's Convert.
 */
package com.lc.ibps.base.core.util;

import cn.hutool.core.convert.Convert;

import org.springframework.lang.Nullable;

/**
 * 类型转换工具类
 */
public class ConvertUtil {

	/**
	 * 值为 null 时返回默认值；未指定类型或已是该类型时原样返回；否则转换，无法转换时返回默认值
	 */
	@SuppressWarnings("unchecked")
	public static <R> R convertValueIfNecessary(Object value, @Nullable Class<R> targetType, R defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		// A null targetType means no conversion is wanted. A value that already has the target
		// type skips Convert, so an Integer asked for as Integer comes back as the same object.
		if (targetType == null || targetType.isInstance(value)) {
			return (R) value;
		}
		return Convert.convertQuietly(targetType, value, defaultValue);
	}

	public static Float convertToFloat(Object value) {
		return Convert.toFloat(value);
	}
}
