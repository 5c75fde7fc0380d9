/*
 * Tests the static registries of the Caffeine and Guava local cache engines. Caches are looked up
 * by name, and a later request for an existing name returns the same cache whatever size and
 * expiry it passes. Null values are not stored, and isLocalCacheEnabled reads a boolean property
 * through a running context.
 */
package com.lc.ibps.base.core.cache;

import static org.assertj.core.api.Assertions.assertThat;

import com.lc.ibps.base.core.AutoConfigure;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class LocalCacheTest {

    @Test
    void caffeineCachesAreSharedByNameAndSkipNulls() {
        // "users" and "com.lc.users" are expected to name one cache. The second call's arguments
        // (1, 1 seconds) have no effect because the cache already exists.
        assertThat(LocalCaffeineCacheEngine.getOrCreateCache("users", 10, 5))
                .isSameAs(LocalCaffeineCacheEngine.getOrCreateCache("com.lc.users", 1, 1, TimeUnit.SECONDS));
        LocalCaffeineCacheEngine.put("caffeine", 10, 5, TimeUnit.MINUTES, "k", "v");
        // Putting a null value is expected to store nothing, as the asMap check below sees only k.
        LocalCaffeineCacheEngine.put("caffeine", 10, 5, TimeUnit.MINUTES, "n", null);
        assertThat(LocalCaffeineCacheEngine.<String>get("caffeine", 10, 5, TimeUnit.MINUTES, "k")).isEqualTo("v");
        assertThat(LocalCaffeineCacheEngine.getOrCreateCache("caffeine", 10, 5, null).asMap()).containsOnlyKeys("k");
    }

    @Test
    void guavaCachesAreSharedByNameAndSkipNulls() {
        assertThat(LocalGuavaCacheEngine.getOrCreateCache("guava", 10, 5, TimeUnit.MINUTES))
                .isSameAs(LocalGuavaCacheEngine.getOrCreateCache("guava", -1, -1, null));
        LocalGuavaCacheEngine.put("guava", 10, 5, TimeUnit.MINUTES, "k", "v");
        LocalGuavaCacheEngine.put("guava", 10, 5, TimeUnit.MINUTES, "n", null);
        assertThat(LocalGuavaCacheEngine.<String>get("guava", 10, 5, TimeUnit.MINUTES, "k")).isEqualTo("v");
        assertThat(LocalGuavaCacheEngine.getOrCreateCache("guava", 10, 5, null).asMap()).containsOnlyKeys("k");
    }

    @Test
    void enabledFollowsTheProperty() {
        // The property is set on the running context. A property that is never set is expected to
        // read as disabled.
        new ApplicationContextRunner().withConfiguration(AutoConfigurations.of(AutoConfigure.class)).withPropertyValues("app.cache.enabled=true")
                .run(context -> {
                    assertThat(LocalCaffeineCacheEngine.isLocalCacheEnabled("app.cache.enabled")).isTrue();
                    assertThat(LocalGuavaCacheEngine.isLocalCacheEnabled("app.cache.enabled")).isTrue();
                    assertThat(LocalCaffeineCacheEngine.isLocalCacheEnabled("app.other.enabled")).isFalse();
                    assertThat(LocalGuavaCacheEngine.isLocalCacheEnabled("app.other.enabled")).isFalse();
                });
    }
}
