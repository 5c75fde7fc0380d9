/*
 * BaseException subtype that adds nothing but its own class name, which ExceptionUtil uses to
 * choose an SPI service.
 */
package com.lc.ibps.base.core.exception;

/**
 * 不进行国际化处理的异常
 */
public class NotRequiredI18nException extends BaseException {

	private static final long serialVersionUID = 1L;

	public NotRequiredI18nException(int state, String message, Object... params) {
		super(state, message, params);
	}
}
