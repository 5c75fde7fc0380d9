/*
 * Reduces a NotRequiredI18nException to either a state code with message or a plain message
 * string, and never translates the exception's own message. Each analysis method casts its input
 * to that exception type; with no cause it uses the raw state and message, and with a cause it
 * hands the cause to ExceptionUtil and returns that result instead. A null input gets the fallback
 * state -500 with text looked up under "state.-500", or the string "Non".
 */
package com.lc.ibps.base.core.exception.spi;

import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.ExceptionUtil;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;

import java.util.Optional;

import org.springframework.data.util.Pair;

/**
 * 不是必需的国际化框架<br/>
 * 注意：该异常不进行国际化处理。
 * 
 */
public class NotRequiredI18nSpiException extends AbstractSpiExceptionService {

	@Override
	public String getClassName() {
		return NotRequiredI18nException.class.getName();
	}

	@Override
	public Pair<Integer, String> doAnalysisWithState(Exception exception) {
		if (exception == null) {
			// The -500 fallback is the only text here that goes through I18nUtil; messages carried
			// by the exception are used as they stand.
			return Pair.of(-500, I18nUtil.getMessage("state.-500"));
		}
		// The cast throws ClassCastException for any other exception type, so only instances of
		// the class named by getClassName may be passed in.
		NotRequiredI18nException cause = (NotRequiredI18nException) exception;
		if (cause.getCause() == null) {
			// A null message becomes an empty string, so the state code is kept even when there is
			// no text.
			return Pair.of(cause.getState(), Optional.ofNullable(cause.getMessage()).orElse(""));
		}else{
			// When a cause is wrapped, the outer exception's own state and message are dropped
			// entirely and the cause's analysis is returned.
			return ExceptionUtil.analysisCauseWithState(cause.getCause());
		}
	}

	@Override
	public Pair<Integer, String> doAnalysisWithState(Throwable throwable) {
		if (throwable == null) {
			return Pair.of(-500, I18nUtil.getMessage("state.-500"));
		}
		// Same rules as the Exception overload: cast, raw state and message when there is no
		// cause, otherwise delegate to the cause.
		NotRequiredI18nException cause = (NotRequiredI18nException) throwable;
		if (cause.getCause() == null) {
			return Pair.of(cause.getState(), Optional.ofNullable(cause.getMessage()).orElse(""));
		}else{
			return ExceptionUtil.analysisCauseWithState(cause.getCause());
		}
	}

	@Override
	public String doAnalysis(Exception exception) {
		if (exception == null) {
			return "Non";
		}
		StringBuilder message = new StringBuilder();
		NotRequiredI18nException cause = (NotRequiredI18nException) exception;
		if (cause.getCause() == null) {
			String errorMessage = cause.getMessage();
			// Unlike the state-pair methods, a blank message here is replaced with "Non" rather
			// than an empty string.
			String error = StringUtil.isBlank(errorMessage)? "Non" : errorMessage;
			message.append(error);
		} else {
			message.append(ExceptionUtil.analysisCause(cause.getCause()));
		}
		return message.toString();
	}
	
	@Override
	public String doAnalysis(Throwable throwable) {
		if (throwable == null) {
			return "Non";
		}
		StringBuilder message = new StringBuilder();
		NotRequiredI18nException cause = (NotRequiredI18nException) throwable;
		if (cause.getCause() == null) {
			String errorMessage = cause.getMessage();
			String error = StringUtil.isBlank(errorMessage)? "Non" : errorMessage;
			message.append(error);
		} else {
			message.append(ExceptionUtil.analysisCause(cause.getCause()));
		}
		return message.toString();
	}

}
