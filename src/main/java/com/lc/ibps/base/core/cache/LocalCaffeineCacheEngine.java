/*
 * Keeps named Caffeine caches in a static registry, which is itself a cache of at most 64 entries
 * that expires a named cache 30 minutes after its last access. Each named cache is built on first
 * request with its own size limit and write expiry. Later requests for that name get the existing
 * cache, whatever size and duration they pass. The put and get overloads that take a name resolve
 * or create the cache first, then delegate to the overloads that take a cache. If the registry
 * evicts a name, the next request builds a fresh, empty cache.
 */
package com.lc.ibps.base.core.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.RemovalCause;
import com.lc.ibps.base.core.util.EnvUtil;
import com.lc.ibps.base.core.util.string.StringUtil;

import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于 Caffeine 本地缓存引擎
 */
public class LocalCaffeineCacheEngine {
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalCaffeineCacheEngine.class);
    /**
     * 缓存的缓存，最大缓存 64 个，访问后 30 分钟过期
     */
    private static Cache<String, Cache<String, Object>> localCacheManager = Caffeine.newBuilder()
            .maximumSize(64L)
            .expireAfterAccess(30L, TimeUnit.MINUTES)
            .removalListener((String key, Cache<String, Object> value, RemovalCause cause) -> {
                // Removal from the registry is only logged.
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("localCacheManager -> key:{}, value:{}, 删除原因:{}", key, value, cause);
                }
            })
            .build();

    /**
     * 判断是否开启本地缓存
     */
    public static boolean isLocalCacheEnabled(String enableKey) {
        // The flag is false when the property is absent.
        return EnvUtil.getProperty(enableKey, Boolean.class, false);
    }

    /**
     * 获取缓存
     */
    public static Cache<String, Object> getOrCreateCache(String name, long defaultMaximumSize, long defaultDuration) {
        // For example, name "user" becomes "com.lc.user" with minutes as the unit. The other
        // overloads use cacheName as given, so passing "user" there reaches a different cache.
        String cacheName = StringUtil.build("com.lc.", name);
        return getOrCreateCache(cacheName, defaultMaximumSize, defaultDuration, TimeUnit.MINUTES);
    }

    /**
     * 获取缓存
     */
    public static Cache<String, Object> getOrCreateCache(String cacheName, long maximumSize, long duration, TimeUnit timeUnit) {
        // When the cache already exists, maximumSize, duration and timeUnit are ignored.
        Cache<String, Object> cache = localCacheManager.getIfPresent(cacheName);
        if (cache == null) {
            // Negative values fall back to defaults: (-1, -1, null) gives 10 entries expiring 5
            // minutes after write. Zero is passed through unchanged.
            cache = Caffeine.newBuilder()
                    // 最大容量
                    .maximumSize(maximumSize < 0 ? 10 : maximumSize)
                    // 过期时间
                    .expireAfterWrite(duration < 0 ? 5 : duration, Optional.ofNullable(timeUnit).orElse(TimeUnit.MINUTES))
                    .removalListener((String key, Object value, RemovalCause cause) -> {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("cacheName<{}> -> key:{}, value:{}, 删除原因:{}", cacheName, key, value, cause.toString());
                        }
                    })
                    .build();

            // 并发创建同名缓存时，保留先放入的那个
            cache = Optional.ofNullable(localCacheManager.asMap().putIfAbsent(cacheName, cache)).orElse(cache);
        }
        // When two threads race, the cache returned is the one stored in the registry, and the
        // other thread's newly built cache is dropped.
        return cache;
    }

    /**
     * 存储缓存
     */
    public static void put(String cacheName, long maximumSize, long duration, TimeUnit timeUnit, String cacheKey, Object cacheValue) {
        Cache<String, Object> cache = getOrCreateCache(cacheName, maximumSize, duration, timeUnit);
        put(cache, cacheKey, cacheValue);
    }

    /**
     * 存储缓存
     */
    public static void put(Cache<String, Object> cache, String cacheKey, Object cacheValue) {
        // A null value is ignored rather than removing the key, so any earlier value for that key
        // stays.
        if (Objects.isNull(cacheValue)) {
            return;
        }
        cache.put(cacheKey, cacheValue);
    }

    /**
     * 获取缓存
     */
    public static <D> D get(String cacheName, long maximumSize, long duration, TimeUnit timeUnit, String cacheKey) {
        // A read on an unknown name creates an empty cache, so it returns null and the cache is
        // left registered.
        Cache<String, Object> cache = getOrCreateCache(cacheName, maximumSize, duration, timeUnit);
        return get(cache, cacheKey);
    }

    /**
     * 获取缓存
     */
    public static <D> D get(Cache<String, Object> cache, String cacheKey) {
        // The cast is unchecked; a value of a different type fails with ClassCastException where
        // the caller assigns it. Missing or expired keys return null.
        return (D) cache.getIfPresent(cacheKey);
    }
}
