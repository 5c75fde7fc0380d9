package com.lc.ibps.base.core.exception;

/**
 * 基础异常，带状态码
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int state;

	public BaseException() {
		super();
	}

	/**
	 * @param state   状态码
	 * @param message 已格式化的消息
	 * @param params  消息参数
	 */
	public BaseException(int state, String message, Object... params) {
		super(message);
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
