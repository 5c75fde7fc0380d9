/*
 * Base type for services found through ServiceLoader. ExceptionUtil picks the first one whose
 * getClassName equals the thrown exception's fully qualified class name, then calls its Throwable
 * overloads.
 */
package com.lc.ibps.base.core.exception.spi;

import org.springframework.data.util.Pair;

/**
 * 异常解析服务，通过 SPI 注册，按异常类名匹配
 */
public abstract class AbstractSpiExceptionService {

	/**
	 * 解析的异常类名
	 */
	public abstract String getClassName();

	/**
	 * 解析异常，返回（状态码，消息）
	 */
	public abstract Pair<Integer, String> doAnalysisWithState(Exception exception);

	public abstract Pair<Integer, String> doAnalysisWithState(Throwable throwable);

	/**
	 * 解析异常，返回消息
	 */
	public abstract String doAnalysis(Exception exception);

	public abstract String doAnalysis(Throwable throwable);
}
