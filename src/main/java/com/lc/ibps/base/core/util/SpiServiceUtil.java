/*
 * Loads service provider implementations through java.util.ServiceLoader and memoises them per
 * interface. loadAll caches the loader under the class name once it has at least one provider.
 * loadFirst caches the first provider under the class name plus ".first", obtaining it from
 * loadAll. Lookups read the concurrent maps without locking; only a miss enters the block
 * synchronized on LOCK.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.util.string.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public class SpiServiceUtil {
	private static String LOCK = new String("0");
	private static final Map<String, ServiceLoader<?>> cached = new ConcurrentHashMap<>();
	private static final Map<String, Object> cachedFirst = new ConcurrentHashMap<>();
	
	/**
	 * 获取给定类型实现类的第一个
	 * @param clazz
	 * @return
	 */
	public static <S> S loadFirst(Class<S> clazz) {
		return loadFirst(clazz, true);
	}
	
	public static <S> ServiceLoader<S> loadAll(Class<S> clazz) {
		return loadAll(clazz, true);
	}
	
	/**
	 * 获取给定类型实现类的第一个
	 * @param clazz
	 * @return
	 */
	public static <S> S loadFirst(Class<S> clazz, boolean throwException) {
		// 以类名作为缓存key
		String cacheKey = StringUtil.build(clazz.getName(), ".first");
		S cacheS = (S) cachedFirst.get(cacheKey);
		
		if (cacheS != null) return cacheS;
		
		synchronized (LOCK) {
			ServiceLoader<S> loader = loadAll(clazz, throwException);
			// Reached only with throwException false, since with true loadAll throws when no
			// provider exists.
			if (loader == null) return null;
			Iterator<S> iterator = loader.iterator();
			if (!iterator.hasNext()) {
				if (throwException) throw new IllegalStateException(String.format("No implementation defined in /META-INF/services/%s, please check whether the file exists and has the right implementation class!", clazz.getName()));
				else return null;
			}
			
			S s = iterator.next();
			cachedFirst.put(cacheKey, s);
			return s;
		}
	}
	
	/**
	 * 加载全部的实现类
	 * @param clazz
	 * @return
	 */
	public static <S> ServiceLoader<S> loadAll(Class<S> clazz, boolean throwException) {
		// 以类名作为缓存key
		String cacheKey = clazz.getName();
		ServiceLoader<S> serviceLoader = (ServiceLoader<S>) cached.get(cacheKey);
		
		if (serviceLoader != null) return serviceLoader;
		
		synchronized (LOCK) {
			ServiceLoader<S> loader = ServiceLoader.load(clazz);
			Iterator<S> iterator = loader.iterator();
			// hasNext reads the META-INF/services entries; a loader with no provider is never
			// cached, so later calls repeat the lookup.
			if (!iterator.hasNext()) {
				if (throwException) throw new IllegalStateException(String.format("No implementation defined in /META-INF/services/%s, please check whether the file exists and has the right implementation class!", clazz.getName()));
				else return null;
			}
			else {
				cached.put(cacheKey, loader);
				return loader;
			}
		}
	}
}
