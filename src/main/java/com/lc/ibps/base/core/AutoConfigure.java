/*
 * Registers the core Spring beans when com.lc.core.enabled is true or unset. The beans are a
 * default ThreadContext (only if none exists), EnvUtil, ThreadContextUtil and I18nUtil (each of
 * the last two run through its init method), and an ObjectMapper. The DependsOn chain fixes the
 * creation order: defaultThreadContext, then envUtil, then threadContextUtil and i18nUtil, then
 * objectMapper. EnvUtil's static property lookups are therefore usable when the ObjectMapper reads
 * its settings.
 */
package com.lc.ibps.base.core;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.context.DefaultThreadContext;
import com.lc.ibps.base.core.context.ThreadContext;
import com.lc.ibps.base.core.util.EnvUtil;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.ThreadContextUtil;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

@Configuration
@ConditionalOnProperty(prefix = "com.lc.core", name = "enabled", havingValue = "true", matchIfMissing = true)
public class AutoConfigure {
    @Bean
    @DependsOn(value = {"defaultThreadContext"})
    public EnvUtil envUtil() {
        return new EnvUtil();
    }

    @Bean
    @ConditionalOnMissingBean(ThreadContext.class)
    public ThreadContext defaultThreadContext() {
        return new DefaultThreadContext();
    }

    @Bean(initMethod = "init")
    @DependsOn(value = {"envUtil"})
    public ThreadContextUtil threadContextUtil() {
        return new ThreadContextUtil();
    }

    @Bean(initMethod = "init")
    @DependsOn(value = {"envUtil"})
    public I18nUtil i18nUtil() {
        return new I18nUtil();
    }

    /**
     * 按配置设置 JacksonUtil 的线程与日期开关，并注册其 ObjectMapper
     */
    @Bean
    @DependsOn(value = {"threadContextUtil"})
    public ObjectMapper objectMapper() {
        // Both flags default to false when their properties are absent, and they are set on
        // JacksonUtil before mapper() is called.
        final boolean threadable = EnvUtil.getProperty("com.lc.ibps.jackson.thread.enabled", Boolean.class, false);
        JacksonUtil.setThreadable(threadable);
        final boolean dateable = EnvUtil.getProperty("com.lc.ibps.jackson.date.enabled", Boolean.class, false);
        JacksonUtil.setDateable(dateable);
        final ObjectMapper mapper = JacksonUtil.mapper();
        // The instance JacksonUtil holds is the same one returned as the Spring bean.
        JacksonUtil.setMapper(mapper);
        return mapper;
    }
}
