package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.thread.CustomThreadFactory;
import com.lc.ibps.base.core.util.string.StringUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduledUtil {
	private static final Logger logger = LoggerFactory.getLogger(ScheduledUtil.class);
	public static final String DEFAULT_THREAD_GROUP_NAME = "ibps-thread";

	/**
	 * 返回自定义的线程工厂
	 * 
	 * @param threadGroupName 线程池名称
	 * @return
	 */
	public static ThreadFactory getThreadFactory(String threadGroupName) {
		if (StringUtil.isBlank(threadGroupName)) return getThreadFactory();
		
		return new CustomThreadFactory(threadGroupName);
	}
	
	public static ThreadFactory getThreadFactory() {
		return new CustomThreadFactory(DEFAULT_THREAD_GROUP_NAME);
	}

	/**
	 * 创建线程池并执行
	 * 
	 * @param corePoolSize 核心线程数
	 * @param threadFactory 线程工厂
	 * @param delay 第一次执行延迟
	 * @param period 每个周期间隔
	 * @param timeUnit 时间单位
	 * @param execution 执行方法体内容
	 */
	public static void createAndRunningScheduledThreadPoolExecutor(final int corePoolSize, final ThreadFactory threadFactory, long delay, final long period,
			TimeUnit timeUnit, Function<Void, Void> execution) {
		
		ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(corePoolSize, threadFactory);
		delay = (delay < 0) ? 5 : delay;
		timeUnit = (timeUnit == null) ? TimeUnit.MINUTES : timeUnit;
		
		pool.scheduleWithFixedDelay(() -> {
			if (execution == null) return;
			try {
				execution.apply(null);
			} catch (Exception e) {
				// 异常会取消后续周期，记录后继续
				logger.error(e.getMessage(), e);
			}
		}, delay, period, timeUnit);
	}

	/**
	 * 创建线程池并执行
	 * 
	 * @param corePoolSize 核心线程数
	 * @param threadGroupName 线程名
	 * @param delay 第一次执行延迟
	 * @param period 每个周期间隔
	 * @param timeUnit 时间单位
	 * @param execution 执行方法体内容
	 */
	public static void createAndRunningScheduledThreadPoolExecutor(final int corePoolSize, final String threadGroupName, final long delay, final long period,
			TimeUnit timeUnit, Function<Void, Void> execution) {
		
		ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(corePoolSize, getThreadFactory(threadGroupName));
		long initialDelay = (delay < 0) ? 5 : delay;
		timeUnit = (timeUnit == null) ? TimeUnit.MINUTES : timeUnit;
		
		pool.scheduleWithFixedDelay(() -> {
			if (execution == null) return;
			try {
				execution.apply(null);
			} catch (Exception e) {
				// 异常会取消后续周期，记录后继续
				logger.error(e.getMessage(), e);
			}
		}, initialDelay, period, timeUnit);
	}

	/**
	 * 创建线程池并执行(默认使用ibps的线程名称)
	 * 
	 * @param corePoolSize 核心线程数
	 * @param delay 第一次执行延迟
	 * @param period 每个周期间隔
	 * @param timeUnit 时间单位
	 * @param execution 执行方法体内容
	 */
	public static void createAndRunningScheduledThreadPoolExecutor(final int corePoolSize, final long delay, final long period,
			TimeUnit timeUnit, Function<Void, Void> execution) {
		
		ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(corePoolSize, getThreadFactory());
		long initialDelay = (delay < 0) ? 5 : delay;
		timeUnit = (timeUnit == null) ? TimeUnit.MINUTES : timeUnit;
		
		pool.scheduleWithFixedDelay(() -> {
			if (execution == null) return;
			try {
				execution.apply(null);
			} catch (Exception e) {
				// 异常会取消后续周期，记录后继续
				logger.error(e.getMessage(), e);
			}
		}, initialDelay, period, timeUnit);
	}
	
	/**
	 * 创建线程池并执行(单个周期)
	 * 
	 * @param corePoolSize 核心线程数
	 * @param threadFactory 线程工厂
	 * @param delay 执行延迟
	 * @param timeUnit 时间单位
	 * @param execution 执行方法体内容
	 */
	public static void createAndRunningOnceThreadPoolExecutor(final int corePoolSize, final ThreadFactory threadFactory, final long delay,
			TimeUnit timeUnit, Function<Void, Void> execution) {
		
		ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(corePoolSize, threadFactory);
		long initialDelay = (delay < 0) ? 5 : delay;
		timeUnit = (timeUnit == null) ? TimeUnit.MINUTES : timeUnit;
		
		pool.schedule(() -> {
			if (execution == null) return;
			
			execution.apply(null);
		}, initialDelay, timeUnit);
		// 已提交的延迟任务仍会执行，执行完后线程池结束
		pool.shutdown();
	}
	
	/**
	 * 创建线程池并执行（单个周期）
	 * 
	 * @param corePoolSize 核心线程数
	 * @param threadGroupName 线程名
	 * @param delay 执行延迟
	 * @param timeUnit 时间单位
	 * @param execution 执行方法体内容
	 */
	public static void createAndRunningOnceThreadPoolExecutor(final int corePoolSize, final String threadGroupName, final long delay,
			TimeUnit timeUnit, Function<Void, Void> execution) {
		
		ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(corePoolSize, getThreadFactory(threadGroupName));
		long initialDelay = (delay < 0) ? 5 : delay;
		timeUnit = (timeUnit == null) ? TimeUnit.MINUTES : timeUnit;
		
		pool.schedule(() -> {
			if (execution == null) return;
			execution.apply(null);
		}, initialDelay, timeUnit);
		// 已提交的延迟任务仍会执行，执行完后线程池结束
		pool.shutdown();
	}
	
	/**
	 * 创建线程池并执行(默认使用ibps的线程名称，单个周期)
	 * 
	 * @param corePoolSize 核心线程数
	 * @param delay 执行延迟
	 * @param timeUnit 时间单位
	 * @param execution 执行方法体内容
	 */
	public static void createAndRunningOnceThreadPoolExecutor(final int corePoolSize, final long delay,
			TimeUnit timeUnit, Function<Void, Void> execution) {
		
		ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(corePoolSize, getThreadFactory());
		long initialDelay = (delay < 0) ? 5 : delay;
		timeUnit = (timeUnit == null) ? TimeUnit.MINUTES : timeUnit;
		
		pool.schedule(() -> {
			if (execution == null) return;
			execution.apply(null);
		}, initialDelay, timeUnit);
		// 已提交的延迟任务仍会执行，执行完后线程池结束
		pool.shutdown();
	}
}
