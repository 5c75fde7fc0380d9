/*
 * Spring configuration bean holding feature switches and Groovy limits, each injected by @Value
 * from a property with a default used when the property is absent. The getters return the injected
 * values as they are, except the two Groovy timeout getters, which replace a missing or
 * non-positive value with a default. Callers read the flags through these getters.
 */
package com.lc.ibps.base.core.config;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * 通用配置类
 */
@Configuration
public class CommonConfig {
    /**
     * 加锁开关，默认关闭
     */
    @Value("${encrypt.lock.enabled:false}")
    private boolean encryptLockEnabled;

    /**
     * 加锁方式，默认JDK（替换为bc加锁）
     */
    @Value("${encrypt.jdk.enabled:true}")
    private boolean encryptJdkEnabled;

    /**
     * 汉字拼音转换加锁开关，默认关闭
     */
    @Value("${hanyu.pinyin.lock.enabled:false}")
    private boolean hanyuPinyinLockEnabled;


    /**
     * 耗时工具，返回开始时间结束时间花费的时间
     */
    @Value("${stopwatch.enabled:false}")
    private boolean stopwatchEnabled;


    /**
     * BeanCopier copy属性拷贝工具 替换jdk
     */
    @Value("${bean.copier.enabled:true}")
    private boolean beanCopierEnabled;


    /**
     * Groovy 是否开启环境预加载
     */
    @Value("${groovy.pre.enabled:true}")
    private boolean groovyPreEnabled;

    /**
     * Groovy 是否对script进行加锁解锁
     */
    @Value("${groovy.lock.enabled:false}")
    private boolean groovyLockEnabled;


    /**
     * Groovy 是否超时等待
     */
    @Value("${groovy.timeout.enabled:false}")
    private boolean groovyTimeoutEnabled;

    /**
     * Groovy 安全沙箱，默认开启
     */
    @Value("${groovy.sandbox.enabled:true}")
    private boolean groovySandboxEnabled;


    /**
     * Groovy 执行解析，是否开启线程强制中断，默认开启
     */
    @Value("${groovy.thread.interrupt.enabled:true}")
    private boolean groovyThreadInterruptEnabled;

    /**
     * Groovy 加载最大解析时间， 默认3000ms
     */
    @Value("${groovy.timeout.ms:3000}")
    private Integer groovyTimeoutMs;

    /**
     * Groovy 加载最大解析时间（秒）， 默认3秒
     */
    @Value("${groovy.timeout.seconds:3}")
    private Integer groovyTimeoutSeconds;

    public boolean isEncryptLockEnabled() {
        return encryptLockEnabled;
    }

    public boolean isEncryptJdkEnabled() {
        return encryptJdkEnabled;
    }

    public boolean isHanyuPinyinLockEnabled() {
        return hanyuPinyinLockEnabled;
    }

    public boolean isStopwatchEnabled() {
        return stopwatchEnabled;
    }

    public boolean isBeanCopierEnabled() {
        return beanCopierEnabled;
    }

    public boolean isGroovyPreEnabled() {
        return groovyPreEnabled;
    }

    public boolean isGroovyLockEnabled() {
        return groovyLockEnabled;
    }

    /**
     * Reports only the switch; the timeout getters below return a usable value whether this is
     * true or false.
     */
    public boolean isGroovyTimeoutEnabled() {
        return groovyTimeoutEnabled;
    }

    public boolean isGroovySandboxEnabled() {
        return groovySandboxEnabled;
    }

    public boolean isGroovyThreadInterruptEnabled() {
        return groovyThreadInterruptEnabled;
    }

    /**
     * Falls back to 3000 when the Integer is null or not positive, so callers always get a
     * positive number. For example, groovy.timeout.ms=0 or -5 yields 3000, while 1500 yields 1500.
     */
    public Integer getGroovyTimeoutMs() {
        if (Objects.isNull(groovyTimeoutMs)) {
            return 3000;
        }
        if (groovyTimeoutMs <= 0) {
            return 3000;
        }
        return groovyTimeoutMs;
    }

    /**
     * Uses the same fallback in seconds: a null, 0 or negative value yields 3. This value and the
     * milliseconds value are read from separate properties and are never checked against each
     * other.
     */
    public Integer getGroovyTimeoutSeconds() {
        if (Objects.isNull(groovyTimeoutSeconds)) {
            return 3;
        }
        if (groovyTimeoutSeconds <= 0) {
            return 3;
        }
        return groovyTimeoutSeconds;
    }

}
