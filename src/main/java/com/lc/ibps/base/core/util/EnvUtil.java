/*
 * Copies the ApplicationContext that Spring hands to this bean into a static field, so static
 * methods can read properties and look up beans without injection. Spring must create this bean
 * first; until then the field is null and every static method throws NullPointerException.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 环境工具类，持有 Spring 上下文以读取配置和获取 Bean
 */
public class EnvUtil implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		EnvUtil.applicationContext = applicationContext;
	}

	public static <T> T getProperty(String key, Class<T> targetType, T defaultValue) {
		// The Environment converts the raw property string to targetType and returns defaultValue
		// when the key is absent.
		return applicationContext.getEnvironment().getProperty(key, targetType, defaultValue);
	}

	/**
	 * 未配置时返回 null
	 */
	public static <T> T getProperty(String key, Class<T> targetType) {
		return applicationContext.getEnvironment().getProperty(key, targetType);
	}

	/**
	 * 不存在该类型的 Bean 时返回 null
	 */
	public static <T> T getBean(Class<T> type) {
		// getIfAvailable returns null when no bean of the type exists. It still throws if several
		// candidates exist and none of them is primary.
		return applicationContext.getBeanProvider(type).getIfAvailable();
	}
}
