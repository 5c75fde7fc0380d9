/*
 * Gives each thread its own SimpleDateFormat for one pattern, built on that thread's first get.
 * SimpleDateFormat keeps mutable parse state and must not be shared between threads.
 */
package com.lc.ibps.base.core.thread;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 按格式为每个线程保存一个 DateFormat
 */
public class DateFormatThreadLocal extends ThreadLocal<DateFormat> {

	private final String pattern;

	public DateFormatThreadLocal(String pattern) {
		this.pattern = pattern;
	}

	@Override
	protected DateFormat initialValue() {
		return new SimpleDateFormat(pattern);
	}
}
