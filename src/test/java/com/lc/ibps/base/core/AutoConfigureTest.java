/*
 * Tests the library's auto-configuration end to end. One runner loads Boot's message-source and
 * configuration-properties support plus each auto-configuration registered under
 * EnableAutoConfiguration whose name starts with com.lc.; each test then varies the properties and
 * inspects the beans and static utilities. JacksonUtil and LocaleContextHolder keep static state
 * that outlives a context, so restoreStatics resets them after every test.
 */
package com.lc.ibps.base.core;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.config.CommonConfig;
import com.lc.ibps.base.core.config.EncryptConfig;
import com.lc.ibps.base.core.context.DefaultThreadContext;
import com.lc.ibps.base.core.context.ThreadContext;
import com.lc.ibps.base.core.thread.DateFormatThreadUtil;
import com.lc.ibps.base.core.util.EnvUtil;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.ThreadContextUtil;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.autoconfigure.context.MessageSourceAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.io.support.SpringFactoriesLoader;
import org.springframework.util.ClassUtils;

/**
 * The library joined to a Boot application through its spring.factories registrations.
 */
class AutoConfigureTest {

    /**
     * The prefix filter keeps other Boot auto-configurations out. Listing two basenames lets keys
     * from both bundles resolve, and turning off the system-locale fallback stops the machine's
     * locale from being used when no bundle matches.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(MessageSourceAutoConfiguration.class, ConfigurationPropertiesAutoConfiguration.class))
            .withConfiguration(AutoConfigurations.of(SpringFactoriesLoader.loadFactoryNames(EnableAutoConfiguration.class, null).stream()
                    .filter(name -> name.startsWith("com.lc.")).map(name -> ClassUtils.resolveClassName(name, null)).toArray(Class[]::new)))
            .withPropertyValues("spring.messages.basename=messages,test-messages", "spring.messages.fallback-to-system-locale=false");

    @AfterEach
    void restoreStatics() {
        // The switches and the mapper are static and survive each context, so they are put back
        // here. Without this, one test's property settings would leak into the next.
        JacksonUtil.setThreadable(false);
        JacksonUtil.setDateable(false);
        JacksonUtil.setMapper(JacksonUtil.mapper());
        LocaleContextHolder.resetLocaleContext();
    }

    @Test
    void startsWithTheRegisteredBeans() {
        runner.run(context -> {
            assertThat(context).hasSingleBean(EnvUtil.class).hasSingleBean(ThreadContextUtil.class).hasSingleBean(I18nUtil.class)
                    .hasSingleBean(CommonConfig.class).hasSingleBean(EncryptConfig.class);
            assertThat(context.getBean(ThreadContext.class)).isInstanceOf(DefaultThreadContext.class);
            // The context's objectMapper bean is expected to be the very instance JacksonUtil uses
            // statically.
            assertThat(JacksonUtil.getMapper()).isSameAs(context.getBean("objectMapper", ObjectMapper.class));
        });
    }

    @Test
    void dateSwitchChangesHowJacksonUtilWritesDates() {
        // With the date switch off, epoch 0 is expected as the fixed text 1970-01-01 08:00:00,
        // eight hours after UTC midnight. With it on, the expected text is whatever
        // DateFormatThreadUtil's yyyy-MM-dd HH:mm:ss format gives for that instant.
        runner.run(context -> assertThat(JacksonUtil.toJsonString(new Date(0))).isEqualTo("\"1970-01-01 08:00:00\""));
        runner.withPropertyValues("com.lc.ibps.jackson.date.enabled=true").run(context -> assertThat(JacksonUtil.toJsonString(new Date(0)))
                .isEqualTo("\"" + DateFormatThreadUtil.get("yyyy-MM-dd HH:mm:ss").format(new Date(0)) + "\""));
    }

    @Test
    void coreDisabledLeavesAutoConfigureOut() {
        // com.lc.core.enabled=false removes EnvUtil, ThreadContext and I18nUtil, yet EncryptConfig
        // is still expected, so that switch does not govern it.
        runner.withPropertyValues("com.lc.core.enabled=false").run(context -> assertThat(context)
                .doesNotHaveBean(EnvUtil.class).doesNotHaveBean(ThreadContext.class).doesNotHaveBean(I18nUtil.class).hasSingleBean(EncryptConfig.class));
    }

    @Test
    void threadContextValuesAreKeptPerContextAndCleaned() {
        // All calls run on the test thread and share one ThreadLocal map. The sequence checks that
        // ctx and the default context hold separate values for k, that cleanProperty removes one
        // key, that clean(ctx) leaves the default context alone, and that cleanAll drops
        // everything.
        runner.run(context -> {
            ThreadContextUtil.addProperty("ctx", "k", 1);
            ThreadContextUtil.addProperty("k", 2);
            assertThat(ThreadContextUtil.getProperty("ctx", "k")).isEqualTo(1);
            assertThat(ThreadContextUtil.getProperty("k")).isEqualTo(2);
            ThreadContextUtil.cleanProperty("ctx", "k");
            assertThat(ThreadContextUtil.getProperty("ctx", "k")).isNull();
            ThreadContextUtil.addProperty("ctx", "k", 3);
            ThreadContextUtil.clean("ctx");
            assertThat(ThreadContextUtil.getProperty("ctx", "k")).isNull();
            assertThat(ThreadContextUtil.getProperty("k")).isEqualTo(2);
            ThreadContextUtil.cleanProperty("k");
            assertThat(ThreadContextUtil.getProperty("k")).isNull();
            ThreadContextUtil.addProperty("k", 4);
            ThreadContextUtil.cleanAll();
            assertThat(ThreadContextUtil.getProperty("k")).isNull();
        });
    }

    @Test
    void messagesFollowTheLocaleUnlessDisabled() {
        // The locale is set on the test thread before the runs, and restoreStatics resets it
        // afterwards. With messages disabled, the Chinese text is expected even though the locale
        // is still English.
        LocaleContextHolder.setLocale(Locale.ENGLISH);
        runner.run(context -> assertThat(I18nUtil.getMessage("test.hello", "Ann")).isEqualTo("Hello Ann"));
        runner.withPropertyValues("com.lc.messages.enabled=false").run(context -> assertThat(I18nUtil.getMessage("test.hello", "Ann")).isEqualTo("你好 Ann"));
    }

    @Test
    void encryptConfigIsBoundAndItsKeysStayOutOfJson() {
        // privateKey is bound and readable through its getter, but only encrypt and encryptName
        // are expected in the JSON, so key fields are left out of serialization.
        runner.withPropertyValues("user.client-encrypt.encrypt=true", "user.client-encrypt.encrypt-name=sm4", "user.client-encrypt.private-key=secret")
                .run(context -> {
                    EncryptConfig config = context.getBean(EncryptConfig.class);
                    assertThat(config.getPrivateKey()).isEqualTo("secret");
                    assertThat(JacksonUtil.toJsonString(config)).isEqualTo("{\"encrypt\":true,\"encryptName\":\"sm4\"}");
                });
    }

    @Test
    void groovyTimeoutsFallBackForZeroOrLess() {
        // A timeout of 0 or less falls back to its default: 0 ms becomes 3000 and -1 seconds
        // becomes 3. Positive values such as 250 ms and 5 seconds are kept.
        runner.withPropertyValues("groovy.timeout.ms=0", "groovy.timeout.seconds=5").run(context -> {
            assertThat(context.getBean(CommonConfig.class).getGroovyTimeoutMs()).isEqualTo(3000);
            assertThat(context.getBean(CommonConfig.class).getGroovyTimeoutSeconds()).isEqualTo(5);
        });
        runner.withPropertyValues("groovy.timeout.ms=250", "groovy.timeout.seconds=-1").run(context -> {
            assertThat(context.getBean(CommonConfig.class).getGroovyTimeoutMs()).isEqualTo(250);
            assertThat(context.getBean(CommonConfig.class).getGroovyTimeoutSeconds()).isEqualTo(3);
        });
    }

    @Test
    void threadableJacksonUtilReusesTheParsedInstance() {
        // With the thread switch on, parsing the same JSON twice on one thread returns the
        // identical Map. cleanAll empties that per-thread store, so the next parse builds a new
        // Map.
        runner.withPropertyValues("com.lc.ibps.jackson.thread.enabled=true").run(context -> {
            Map<?, ?> first = JacksonUtil.getDTO("{\"a\":1}", Map.class);
            assertThat(JacksonUtil.getDTO("{\"a\":1}", Map.class)).isSameAs(first).containsEntry("a", 1);
            ThreadContextUtil.cleanAll();
            assertThat(JacksonUtil.getDTO("{\"a\":1}", Map.class)).isNotSameAs(first);
        });
    }
}
