/*
 * Typed lookups on a String-keyed map. Every getter funnels into get(data, key, targetType,
 * defaultValue), which returns the default when BeanUtils.isEmpty reports the map empty. Otherwise
 * it hands the raw value, target type and default to ConvertUtil.convertValueIfNecessary, so the
 * conversion rules live there. The getCaseInsensitive variants first find the key ignoring case,
 * then use the same conversion. The Float helpers accept numbers stored as Double, Float or
 * Integer.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.lang.Nullable;

public class MapUtil {
	public static String getString(Map<String, Object> data, String key) {
		return getString(data, key, null);
	}
	
	public static String getString(Map<String, Object> data, String key, String defaultValue) {
		return get(data, key, String.class, defaultValue);
	}
	
	public static String getString(Map<String, Object> data, String key, String defaultValue, Boolean isBlankUseDefault) {
		String r = get(data, key, String.class, defaultValue);
		// Because of short-circuiting, isBlankUseDefault is read only when the converted value is
		// blank; a blank value such as "  " is then replaced by defaultValue, while a non-blank
		// one is returned as is.
		if (StringUtil.isBlank(r) && isBlankUseDefault) {
			return defaultValue;
		}
		
		return r;
	}
	
	public static Float getFloat(Map<String, Object> data, String key) {
		return getFloat(data, key, null);
	}
	
	public static Float getFloat(Map<String, Object> data, String key, Float f) {
		return get(data, key, Float.class, f);
	}
	
	public static Double getDouble(Map<String, Object> data, String key) {
		return getDouble(data, key, null);
	}
	
	public static Double getDouble(Map<String, Object> data, String key, Double d) {
		return get(data, key, Double.class, d);
	}
	
	public static Long getLong(Map<String, Object> data, String key) {
		return getLong(data, key, null);
	}
	
	public static Long getLong(Map<String, Object> data, String key, Long d) {
		return get(data, key, Long.class, d);
	}
	
	public static Integer getInteger(Map<String, Object> data, String key) {
		return getInteger(data, key, null);
	}
	
	public static Integer getInteger(Map<String, Object> data, String key, Integer i) {
		return get(data, key, Integer.class, i);
	}
	
	/**
	 * Double、Integer、Float也能转为Float返回
	 * @param data
	 * @param key
	 * @return
	 */
	public static Float getFloatOrDoubleOrInteger(Map<String, Object> data, String key) {
		return getFloatOrDoubleOrInteger(data, key, null);
	}
	
	public static Float getFloatOrDoubleOrInteger(Map<String, Object> data, String key, Float f) {
		try {
			// Tries Double first; if that conversion throws ClassCastException it retries as
			// Float, and if that also throws, as Integer. When the Double or Integer lookup yields
			// null, the result is f, or 0f if f is also null; for example, an absent key with f
			// null gives 0f.
			Double r = get(data, key, Double.class, null);
			// The cast narrows the double to float, so 2.5 stays 2.5f but values needing more than
			// float precision are rounded.
			return r == null? (f == null? 0f: f): (float)(r * 1.0);
		}
		catch (ClassCastException e) {
			try {
				return get(data, key, Float.class, f);
			}
			catch (ClassCastException e1) {
				Integer r = get(data, key, Integer.class, null);
				return r == null? (f == null? 0f: f): (r * 1f);
			}
		}
	}
	
	/**
	 * Double、Integer、Float也能转为Float返回
	 * @param data
	 * @param key
	 * @return
	 */
	public static List<Float> getFloatsOrDoubleOrInteger(Map<String, Object> data, String key) {
		return getFloatsOrDoubleOrInteger(data, key, null);
	}
	
	public static List<Float> getFloatsOrDoubleOrInteger(Map<String, Object> data, String key, List<Float> f) {
		List<Float> result = new ArrayList<Float>();
		List<Object> objects = get(data, key);
		// A missing list returns the caller's f untouched rather than an empty list; otherwise
		// each element is converted with ConvertUtil.convertToFloat into a new list in the same
		// order.
		if (objects == null) return f;
		
		for (Object object : objects) {
			result.add(ConvertUtil.convertToFloat(object));
		}
			
		return result;
	}
	
	public static Boolean getBoolean(Map<String, Object> data, String key) {
		return getBoolean(data, key, null);
	}
	
	public static Boolean getBoolean(Map<String, Object> data, String key, Boolean b) {
		return get(data, key, Boolean.class, b);
	}
	
	public static Byte getByte(Map<String, Object> data, String key) {
		return getByte(data, key, null);
	}
	
	public static Byte getByte(Map<String, Object> data, String key, Byte b) {
		return get(data, key, Byte.class, b);
	}
	
	public static Short getShort(Map<String, Object> data, String key) {
		return getShort(data, key, null);
	}
	
	public static Short getShort(Map<String, Object> data, String key, Short s) {
		return get(data, key, Short.class, s);
	}
	
	public static <R> R get(Map<String, Object> data, String key) {
		// The cast selects the three-argument overload, so both the default and the target type
		// reach the converter as null.
		return get(data, key, (R)null);
	}
	
	public static <R> R get(Map<String, Object> data, String key, R defaultValue) {
		return get(data, key, null, defaultValue);
	}
	
	public static <R> R get(Map<String, Object> data, String key, @Nullable Class<R> targetType, R defaultValue) {
		if (BeanUtils.isEmpty(data)) return defaultValue;
		
		return ConvertUtil.convertValueIfNecessary(data.get(key), targetType, defaultValue);
	}
	
	// 不区分键名大小写获取值
	public static <R> R getCaseInsensitive(Map<String, Object> data, String key) {
		return getCaseInsensitive(data, key, (R)null);
	}
	
	public static <R> R getCaseInsensitive(Map<String, Object> data, String key, R defaultValue) {
		return getCaseInsensitive(data, key, null, defaultValue);
	}
	
	public static <R> R getCaseInsensitive(Map<String, Object> data, String key, @Nullable Class<R> targetType, R defaultValue) {
		if (BeanUtils.isEmpty(data)) return defaultValue;
		
		Object value = null;
		Set<Map.Entry<String,Object>> entries = data.entrySet();
		// The loop does not stop at the first match, so if keys differ only in case, such as
		// "Name" and "NAME", the one visited last in iteration order wins; with no match the value
		// stays null and the converter receives null.
		for (Map.Entry<String, Object> entry : entries) {
			if (entry.getKey().equalsIgnoreCase(key)) {
				value = entry.getValue();
			}
		}
		
		return ConvertUtil.convertValueIfNecessary(value, targetType, defaultValue);
	}
	
}
