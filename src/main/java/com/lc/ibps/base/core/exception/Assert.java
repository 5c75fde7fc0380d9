/*
 * Checks a condition on an argument and, when it fails, throws BaseException carrying a
 * caller-chosen state code and a message built with String.format from the template and params,
 * which also travel with the exception. The template must not hold more format specifiers than
 * params, or String.format throws its own exception instead of BaseException. Every two-argument
 * overload delegates with a fixed English message and no params, and since those messages have no
 * specifiers they pass through unchanged. Apart from isTrue, isFalse and isNull, each check
 * returns its argument so it can be checked and assigned in one expression.
 */
package com.lc.ibps.base.core.exception;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import java.util.Collection;
import java.util.Map;

/**
 * 断言工具类<br>
 */
public class Assert {

	/**
	 * 断言是否为真，如果为 <code>false</code> 抛出带给定状态码的 BaseException<br>
	 */
	@SuppressWarnings("rawtypes")
	public static void isTrue(boolean expression, String errorMsgTemplate,int state, Object... params) throws BaseException {
		// Throws only when the expression is false; true returns normally.
		if (false == expression) {
			throw new BaseException(state, String.format(errorMsgTemplate, params), params);
		}

	}

	public static void isTrue(boolean expression, int state) throws BaseException {
		// With no params, the default message is used verbatim as the exception text.
		isTrue(expression, "[Assertion failed] - this expression must be true", state);
	}

	// -------------------------------------------------------------------------------------------------
	// isFalse
	@SuppressWarnings("rawtypes")
	public static void isFalse(boolean expression, String errorMsgTemplate, int state,Object... params)	throws BaseException {
		if (expression) {
			throw new BaseException(state, String.format(errorMsgTemplate, params),params);
		}
	}
	public static void isFalse(boolean expression, int state) throws BaseException{
		isFalse(expression, "[Assertion failed] - this expression must be false",state);
	}

	// -------------------------------------------------------------------------------------------------
	// isNull

	@SuppressWarnings("rawtypes")
	public static void isNull(Object object, String errorMsgTemplate,int state, Object... params) throws BaseException {
		// Unlike the other checks, this one fails on a non-null value.
		if (object != null) {
			throw new BaseException(state, String.format(errorMsgTemplate, params), params);
		}
	}

	public static void isNull(Object object, int state) throws BaseException {
		isNull(object, "[Assertion failed] - the object argument must be null",state);
	}

	// -------------------------------------------------------------------------------------------------
	// notNull
	@SuppressWarnings("rawtypes")
	public static <T> T notNull(T object, String errorMsgTemplate, int state,Object... params)
			throws BaseException {
		// The returned object is the same reference that was passed in, so a call can guard and
		// assign at once.
		if (object == null) {
			throw new BaseException(state, String.format(errorMsgTemplate, params), params);
		}
		return object;
	}
	public static <T> T notNull(T object,  int state)
			throws BaseException {
		return notNull(object, "[Assertion failed] - this argument is required; it must not be null",state);
	}

	// -------------------------------------------------------------------------------------------------
	// notEmpty
	
	@SuppressWarnings("rawtypes")
	public static <T extends CharSequence> T notEmpty(T text, String errorMsgTemplate, int state,Object... params)
			throws BaseException {
		// Fails for null or zero length; a string of only spaces passes.
		if (StrUtil.isEmpty(text)) {
			throw new BaseException(state, String.format(errorMsgTemplate, params), params);
		}
		return text;
	}
	
	public static <T extends CharSequence> T notEmpty(T text, int state)
			throws BaseException {	
		return notEmpty(text, "[Assertion failed] - this String argument must have length; it must not be null or empty",state);
	}
	
	
	// -------------------------------------------------------------------------------------------------
	// notBlank
	
	@SuppressWarnings("rawtypes")
	public static <T extends CharSequence> T notBlank(T text, String errorMsgTemplate, int state ,Object... params)
			throws BaseException {
		// Fails for null, empty, or whitespace-only text; for example "  " is rejected here but
		// accepted by notEmpty.
		if (StrUtil.isBlank(text)) {
			throw new BaseException(state, String.format(errorMsgTemplate, params), params);
		}
		return text;
	}
	
	public static <T extends CharSequence> T notBlank(T text,  int state)
			throws BaseException {
		return notBlank(text, "[Assertion failed] - this String argument must have text; it must not be null, empty, or blank",state);
	}

	// -------------------------------------------------------------------------------------------------
	// notEmpty
	@SuppressWarnings("rawtypes")
	public static Object[] notEmpty(Object[] array, String errorMsgTemplate, int state, Object... params)
			throws BaseException {
		// Fails for a null array or one of length zero.
		if (ArrayUtil.isEmpty(array)) {
			throw new BaseException(state, String.format(errorMsgTemplate, params), params);
		}
		return array;
	}
	
	public static Object[] notEmpty(Object[] array, int state)
			throws BaseException {
		return notEmpty(array, "[Assertion failed] - this array must not be empty: it must contain at least 1 element",state);
	}
	
	// -------------------------------------------------------------------------------------------------
	// noNullElements

	@SuppressWarnings("rawtypes")
	public static <T> T[] noNullElements(T[] array, String errorMsgTemplate,int state, Object... params) throws BaseException {
		// Fails when any element is null; for example {"a", null} is rejected.
		if (ArrayUtil.hasNull(array)) {
			throw new BaseException(state, String.format(errorMsgTemplate, params), params);
		}
		return array;
	}

	public static <T> T[] noNullElements(T[] array, int state) throws BaseException {
		return noNullElements(array, "[Assertion failed] - this array must not contain any null elements",	state);
	}
	
	// -------------------------------------------------------------------------------------------------
	// notEmpty
	
	@SuppressWarnings("rawtypes")
	public static <T> Collection<T> notEmpty(Collection<T> collection, String errorMsgTemplate,int state, Object... params)
			throws BaseException {
		// Fails for a null collection or one with no elements.
		if (CollUtil.isEmpty(collection)) {
			throw new BaseException(state, String.format(errorMsgTemplate, params), params);
		}
		return collection;
	}
	
	
	public static <T> Collection<T> notEmpty(Collection<T> collection,int state)
			throws BaseException {
		return notEmpty(collection, "[Assertion failed] - this collection must not be empty: it must contain at least 1 element",state);
	}

	
	// -------------------------------------------------------------------------------------------------
	// notEmpty
	
	@SuppressWarnings("rawtypes")
	public static <K, V> Map<K, V> notEmpty(Map<K, V> map, String errorMsgTemplate,int state, Object... params) throws BaseException {
		// Fails for a null map or one with no entries.
		if (CollUtil.isEmpty(map)) {
			throw new BaseException(state, String.format(errorMsgTemplate, params), params);
		}
		return map;
	}

	public static <K, V> Map<K, V> notEmpty(Map<K, V> map,int state) throws BaseException {
		return notEmpty(map, "[Assertion failed] - this map must not be empty; it must contain at least one entry",state);
	}
	

}
