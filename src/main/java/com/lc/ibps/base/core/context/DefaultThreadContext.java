/*
 * Keeps per-thread values in a two-level map, from context name to key to value, held in a
 * ThreadLocal so each thread sees only its own maps. The single-key overloads delegate to the
 * three-argument methods under the fixed name "default", so they share storage with callers that
 * pass that name explicitly.
 */
package com.lc.ibps.base.core.context;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认线程上下文，每个线程持有 上下文名称 -> (键 -> 值)
 */
public class DefaultThreadContext implements ThreadContext {

	private static final String DEFAULT_CONTEXT = "default";

	/**
	 * withInitial gives each thread an empty outer map on first access. cleanAll drops the whole
	 * entry, and the thread's next access starts again from a fresh map.
	 */
	private static final ThreadLocal<Map<String, Map<String, Object>>> CONTEXTS = ThreadLocal.withInitial(HashMap::new);

	@Override
	public Object getProperty(String context, String key) {
		Map<String, Object> properties = CONTEXTS.get().get(context);
		return properties == null ? null : properties.get(key);
	}

	@Override
	public void addProperty(String context, String key, Object val) {
		// The inner map is created only on first write; the read and remove methods treat a
		// missing inner map as holding nothing.
		CONTEXTS.get().computeIfAbsent(context, c -> new HashMap<>()).put(key, val);
	}

	@Override
	public void cleanProperty(String context, String key) {
		Map<String, Object> properties = CONTEXTS.get().get(context);
		if (properties != null) {
			properties.remove(key);
		}
	}

	@Override
	public Object getProperty(String key) {
		return getProperty(DEFAULT_CONTEXT, key);
	}

	@Override
	public void addProperty(String key, Object val) {
		addProperty(DEFAULT_CONTEXT, key, val);
	}

	@Override
	public void cleanProperty(String key) {
		cleanProperty(DEFAULT_CONTEXT, key);
	}

	@Override
	public void clean(String context) {
		CONTEXTS.get().remove(context);
	}

	@Override
	public void cleanAll() {
		CONTEXTS.remove();
	}
}
