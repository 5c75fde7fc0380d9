/*
 * Hands out a DateFormat per thread and pattern, so callers never share one formatter instance
 * across threads. Common patterns are registered when the class loads, and any other pattern is
 * registered on first request. cleanAll drops the calling thread's cached formatters.
 */
package com.lc.ibps.base.core.thread;

import com.google.common.collect.Maps;

import java.text.DateFormat;
import java.util.Map;
import java.util.Objects;

public class DateFormatThreadUtil {
	
	private static final Map<String, ThreadLocal<DateFormat>> FORMATS = Maps.newConcurrentMap();
	
	static {
		FORMATS.put("yyyy-MM-dd HH:mm:ss.SSS", new DateFormatThreadLocal("yyyy-MM-dd HH:mm:ss.SSS"));
		FORMATS.put("yyyy-MM-dd HH:mm:ss", new DateFormatThreadLocal("yyyy-MM-dd HH:mm:ss"));
		FORMATS.put("yyyy-MM-dd HH:mm", new DateFormatThreadLocal("yyyy-MM-dd HH:mm"));
		FORMATS.put("yyyy-MM-dd HH", new DateFormatThreadLocal("yyyy-MM-dd HH"));
		FORMATS.put("yyyy-MM-dd", new DateFormatThreadLocal("yyyy-MM-dd"));
		FORMATS.put("yyyyMMdd", new DateFormatThreadLocal("yyyyMMdd"));
		FORMATS.put("yyyy-MM", new DateFormatThreadLocal("yyyy-MM"));
		FORMATS.put("yyyyMM", new DateFormatThreadLocal("yyyyMM"));
		FORMATS.put("yyyy", new DateFormatThreadLocal("yyyy"));
		FORMATS.put("HH:mm:ss", new DateFormatThreadLocal("HH:mm:ss"));
		FORMATS.put("HH:mm", new DateFormatThreadLocal("HH:mm"));
	}
	
	public static DateFormat get(String pattern) {
		ThreadLocal<DateFormat> format = FORMATS.get(pattern);
		if(Objects.isNull(format)) {
			// putIfAbsent keeps a single ThreadLocal when two threads register the same new
			// pattern at once; the map is read again below so both of them use the winner.
			FORMATS.putIfAbsent(pattern, new DateFormatThreadLocal(pattern));
		}
		// The ThreadLocal yields the calling thread's own instance, creating it on that thread's
		// first use.
		return FORMATS.get(pattern).get();
	}
	
	public static void cleanAll() {
		// ThreadLocal.remove affects only the calling thread, so each thread must call this
		// itself, for example before it is returned to a pool.
		FORMATS.values().stream().forEach(t -> t.remove());
	}
}
