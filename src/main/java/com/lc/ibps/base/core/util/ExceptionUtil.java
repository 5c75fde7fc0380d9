/*
 * Turns a throwable into a state code and a message. Both public methods first ask findService for
 * an SPI-registered service whose class name matches, and hand the throwable to it. Otherwise they
 * use the throwable's own message, or its class name when the message is null, with the state
 * taken from BaseException or -500 for any other type.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.spi.AbstractSpiExceptionService;

import java.util.Optional;
import java.util.ServiceLoader;

import org.springframework.data.util.Pair;

/**
 * 异常解析工具类，按异常类名交给 SPI 注册的 AbstractSpiExceptionService 解析
 */
public class ExceptionUtil {

	/**
	 * 解析异常的状态码和消息
	 */
	public static Pair<Integer, String> analysisCauseWithState(Throwable throwable) {
		AbstractSpiExceptionService service = findService(throwable);
		if (service != null) {
			return service.doAnalysisWithState(throwable);
		}
		// Example: an IllegalStateException with no message yields (-500,
		// "java.lang.IllegalStateException").
		int state = throwable instanceof BaseException ? ((BaseException) throwable).getState() : -500;
		return Pair.of(state, getMessage(throwable));
	}

	/**
	 * 解析异常的消息
	 */
	public static String analysisCause(Throwable throwable) {
		AbstractSpiExceptionService service = findService(throwable);
		if (service != null) {
			return service.doAnalysis(throwable);
		}
		return getMessage(throwable);
	}

	private static AbstractSpiExceptionService findService(Throwable throwable) {
		ServiceLoader<AbstractSpiExceptionService> services = SpiServiceUtil.loadAll(AbstractSpiExceptionService.class, false);
		if (services == null) {
			return null;
		}
		for (AbstractSpiExceptionService service : services) {
			// Matching uses the exact runtime class name, so a subclass of a registered exception
			// type does not match its parent's service.
			if (service.getClassName().equals(throwable.getClass().getName())) {
				return service;
			}
		}
		return null;
	}

	private static String getMessage(Throwable throwable) {
		return Optional.ofNullable(throwable.getMessage()).orElse(throwable.getClass().getName());
	}
}
