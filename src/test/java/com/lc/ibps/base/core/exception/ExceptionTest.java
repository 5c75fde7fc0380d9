/*
 * Covers Assert's guard methods, SPI lookup through SpiServiceUtil, and ExceptionUtil analysis
 * through the registered NotRequiredI18nSpiException service. Assert methods return their argument
 * when it passes. Otherwise they throw a BaseException with the given state, whose message is the
 * format filled with the trailing arguments, or a default text when there is no format.
 */
package com.lc.ibps.base.core.exception;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.lc.ibps.base.core.AutoConfigure;
import com.lc.ibps.base.core.exception.spi.AbstractSpiExceptionService;
import com.lc.ibps.base.core.exception.spi.NotRequiredI18nSpiException;
import com.lc.ibps.base.core.util.ExceptionUtil;
import com.lc.ibps.base.core.util.SpiServiceUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.assertj.core.api.ThrowableAssert.ThrowingCallable;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.MessageSourceAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.data.util.Pair;

class ExceptionTest {

    /**
     * extracting("state") reads the value through getState, so one call checks the exception type,
     * message and code together.
     */
    private static void assertFails(ThrowingCallable call, int state, String message) {
        assertThatThrownBy(call).isInstanceOf(BaseException.class).hasMessage(message).extracting("state").isEqualTo(state);
    }

    @Test
    void assertPassesGoodInputAndThrowsStateAndFormattedMessage() {
        // Passing calls return their argument so it can be used directly; notBlank returns " a"
        // untrimmed.
        Assert.isTrue(true, 1);
        Assert.isFalse(false, 1);
        Assert.isNull(null, 1);
        assertThat(Assert.notNull("a", 1)).isEqualTo("a");
        assertThat(Assert.notEmpty("a", 1)).isEqualTo("a");
        assertThat(Assert.notBlank(" a", 1)).isEqualTo(" a");
        assertThat(Assert.notEmpty(new Object[] {1}, 1)).hasSize(1);
        assertThat(Assert.noNullElements(new Object[] {1}, 1)).hasSize(1);
        assertThat(Assert.notEmpty(List.of(1), 1)).hasSize(1);
        assertThat(Assert.notEmpty(Map.of("k", 1), 1)).hasSize(1);

        // Example: format "value %s is wrong" with state 11 and argument x gives the message
        // "value x is wrong" and state 11. Without a format, isTrue uses its fixed default
        // message.
        assertFails(() -> Assert.isTrue(false, "value %s is wrong", 11, "x"), 11, "value x is wrong");
        assertFails(() -> Assert.isTrue(false, 12), 12, "[Assertion failed] - this expression must be true");
        assertFails(() -> Assert.isFalse(true, "%s", 13, "f"), 13, "f");
        assertFails(() -> Assert.isNull("a", "%s", 14, "n"), 14, "n");
        assertFails(() -> Assert.notNull(null, "%s", 15, "nn"), 15, "nn");
        assertFails(() -> Assert.notEmpty("", "%s", 16, "e"), 16, "e");
        // Whitespace-only text counts as blank, so notBlank("  ") fails while notBlank(" a")
        // passed above.
        assertFails(() -> Assert.notBlank("  ", "%s", 17, "b"), 17, "b");
        assertFails(() -> Assert.notEmpty(new Object[0], "%s", 18, "a"), 18, "a");
        // noNullElements fails if any element is null, even when other elements are set.
        assertFails(() -> Assert.noNullElements(new Object[] {1, null}, "%s", 19, "nne"), 19, "nne");
        assertFails(() -> Assert.notEmpty(Collections.emptyList(), "%s", 20, "c"), 20, "c");
        assertFails(() -> Assert.notEmpty(Collections.emptyMap(), "%s", 21, "m"), 21, "m");
    }

    @Test
    void spiServiceUtilFindsRegisteredServicesOnly() {
        // loadFirst finds the registered service on the test classpath. For a type with no
        // registration, the false argument makes loadFirst return null, while the one-argument
        // form throws IllegalStateException.
        assertThat(SpiServiceUtil.loadFirst(AbstractSpiExceptionService.class)).isInstanceOf(NotRequiredI18nSpiException.class);
        assertThat(SpiServiceUtil.loadAll(AbstractSpiExceptionService.class)).hasAtLeastOneElementOfType(NotRequiredI18nSpiException.class);
        assertThat(SpiServiceUtil.loadFirst(Runnable.class, false)).isNull();
        assertThatThrownBy(() -> SpiServiceUtil.loadFirst(Runnable.class)).isInstanceOf(IllegalStateException.class);
    }

    @Test
    void exceptionUtilAnalysesThroughTheRegisteredService() {
        // The service reports the raw message with %s unfilled, because BaseException passes the
        // message to its parent without formatting it.
        NotRequiredI18nException plain = new NotRequiredI18nException(601, "not found %s", "x");
        assertThat(ExceptionUtil.analysisCauseWithState(plain)).isEqualTo(Pair.of(601, "not found %s"));
        assertThat(ExceptionUtil.analysisCause(plain)).isEqualTo("not found %s");

        // With a cause set, the service reports the cause's state and message, (603, inner),
        // instead of the outer ones.
        NotRequiredI18nException wrapped = new NotRequiredI18nException(602, "outer");
        wrapped.initCause(new BaseException(603, "inner"));
        assertThat(ExceptionUtil.analysisCauseWithState(wrapped)).isEqualTo(Pair.of(603, "inner"));
        assertThat(ExceptionUtil.analysisCause(wrapped)).isEqualTo("inner");

        // No service matches IllegalStateException, so ExceptionUtil's own fallback gives -500 and
        // the class name in place of the null message.
        assertThat(ExceptionUtil.analysisCauseWithState(new IllegalStateException())).isEqualTo(Pair.of(-500, "java.lang.IllegalStateException"));
        // For a null message on the registered type, the service is expected to return the literal
        // text Non.
        assertThat(ExceptionUtil.analysisCause(new NotRequiredI18nException(604, null))).isEqualTo("Non");
    }

    @Test
    void registeredServiceAnswersNullWithTheGenericMessage() {
        // A null throwable handed straight to the service, with a message source loaded, is
        // expected to give -500 and the localized generic internal-error text.
        new ApplicationContextRunner().withConfiguration(AutoConfigurations.of(MessageSourceAutoConfiguration.class, AutoConfigure.class))
                .run(context -> assertThat(SpiServiceUtil.loadFirst(AbstractSpiExceptionService.class).doAnalysisWithState((Throwable) null))
                        .isEqualTo(Pair.of(-500, "系统内部错误")));
    }
}
