/*
 * Static facade over a ThreadContext bean that holds per-thread properties, optionally grouped
 * under a context name. init fetches the bean through EnvUtil and stores this instance in the
 * static contextUtil. Every static method dereferences contextUtil, so init must run first or they
 * throw NullPointerException.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.context.ThreadContext;
import com.lc.ibps.base.core.thread.DateFormatThreadUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadContextUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(ThreadContextUtil.class);
	private static ThreadContextUtil contextUtil;
	private ThreadContext threadContext;
	
	public ThreadContextUtil init() {
		this.threadContext = EnvUtil.getBean(ThreadContext.class);
		if (BeanUtils.isEmpty(this.threadContext) && LOGGER.isWarnEnabled()) {
			LOGGER.warn("ThreadContext is null.");
		}
		
		// Stored even when the bean is missing, so later calls fail on the null threadContext
		// rather than here.
		contextUtil = this;
		
		return this;
	}
	
	/**
	 * 根据context获取线程变量 
	 * @param context
	 * @param key
	 * @return 
	 */
	public static Object getProperty(String context, String key) {
		return contextUtil.threadContext.getProperty(context, key);
	}
	
	/**
	 * 根据context添加线程变量
	 * @param context
	 * @param key
	 * @param val
	 */
	public static void addProperty(String context, String key, Object val) {
		contextUtil.threadContext.addProperty(context, key, val);
	}
	
	public static void cleanProperty(String context, String key) {
		contextUtil.threadContext.cleanProperty(context, key);
	}
	
	public static Object getProperty(String key) {
		return contextUtil.threadContext.getProperty(key);
	}
	
	public static void addProperty(String key, Object val) {
		contextUtil.threadContext.addProperty(key, val);
	}
	
	public static void cleanProperty(String key) {
		contextUtil.threadContext.cleanProperty(key);
	}
	
	public static void clean(String context) {
		contextUtil.threadContext.clean(context);
	}
	
	/**
	 * 清除当前线程内的全部上下文
	 * 一般用于每次请求结束后执行进行清理数据，避免污染
	 */
	public static void cleanAll() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("current context Thread ID: {}", Thread.currentThread().getId());
		}
		contextUtil.threadContext.cleanAll();
		
		// Per-thread date formatter state held by DateFormatThreadUtil is cleared as well, so one
		// call resets both stores.
		DateFormatThreadUtil.cleanAll();
	}
}
