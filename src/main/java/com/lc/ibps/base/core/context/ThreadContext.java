/*
 * Contract for storing values scoped to the current thread under a named context. Key-only
 * overloads target a default context, and further methods drop one context or all of them.
 */
package com.lc.ibps.base.core.context;

/**
 * 线程上下文，按上下文名称保存当前线程的变量
 */
public interface ThreadContext {

	Object getProperty(String context, String key);

	void addProperty(String context, String key, Object val);

	void cleanProperty(String context, String key);

	/**
	 * 默认上下文中的线程变量
	 */
	Object getProperty(String key);

	void addProperty(String key, Object val);

	void cleanProperty(String key);

	/**
	 * 清除当前线程内的指定上下文
	 */
	void clean(String context);

	/**
	 * 清除当前线程内的全部上下文
	 */
	void cleanAll();
}
