/*
 * Looks up localized message text through Spring's MessageSource using a single registered
 * instance. init() reads the enable flag and the MessageSource bean through EnvUtil and stores
 * itself in the static field, so it must run before any static getMessage call. With the flag off,
 * every lookup uses Simplified Chinese instead of the LocaleContextHolder locale.
 */
package com.lc.ibps.base.core.util;

import java.util.Collections;
import java.util.Locale;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * 多国语工具类
 *
 */
public class I18nUtil {
	/**
	 * 日志
	 */
	private final static Logger LOGGER = LoggerFactory.getLogger(I18nUtil.class);
	/**
	 * 单例，用于捕获数据
	 */
	private static I18nUtil i18nUtil;
	/**
	 * 属性配置
	 */
	private String property = "com.lc.messages.enabled";
	/**
	 * 是否启用国家多语环境
	 */
	private boolean enabled;
	/**
	 * spring 多语
	 */
	private MessageSource i18n;

	public I18nUtil() {
		super();
	}

	public I18nUtil init() {
		// An absent property counts as enabled.
		enabled = EnvUtil.getProperty(property, Boolean.class, Boolean.TRUE);
		i18n = EnvUtil.getBean(MessageSource.class);

		if (BeanUtils.isEmpty(i18n) && LOGGER.isWarnEnabled()) {
			LOGGER.warn("MessageSource is null.");
		}

		i18nUtil = this;
		return this;
	}

	private static Locale getLocale() {
		if(i18nUtil.enabled){
			return LocaleContextHolder.getLocale();
		}
		// 默认中文
		return Locale.SIMPLIFIED_CHINESE;
	}

	/**
	 * 根据key ，获取相应语言的值
	 *
	 * @param code 键
	 * @return
	 */
	public static String getMessage(String code) {
		return i18nUtil.i18n.getMessage(code, Collections.emptyList().toArray(), getLocale());
	}

	/**
	 * 根据key 和通配符，获取相应语言的值
	 *
	 * @param code 键
	 * @param args 通配符
	 * @return 值
	 */
	public static String getMessage(String code, Object... args) {
		// Optional turns an explicit null array, e.g. getMessage(code, (Object[]) null), into an
		// empty argument array before the lookup.
		return i18nUtil.i18n.getMessage(code, Optional.ofNullable(args).orElse(Collections.emptyList().toArray()), getLocale());
	}

}
