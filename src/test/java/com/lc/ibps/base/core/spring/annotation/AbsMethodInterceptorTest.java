/*
 * Checks the around-advice contract of AbsMethodInterceptor by proxying a small Api target with
 * Spring's ProxyFactory and recording every step in one shared events list. The target's methods
 * and the RecordingInterceptor hooks before, after and thr all append to that list, so each test
 * asserts the exact interleaving of advice and target calls. createPointcut builds the match from
 * defExpression unless setPointcut replaced it, and drops methods matched by any defExcludes
 * expression.
 */
package com.lc.ibps.base.core.spring.annotation;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInvocation;
import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.support.DefaultPointcutAdvisor;

class AbsMethodInterceptorTest {

    public interface Api {
        String alpha();

        String beta();

        String gamma();
    }

    /**
     * The target and the interceptor both write here, which is why RecordingInterceptor is an
     * inner class rather than a static one.
     */
    private final List<String> events = new ArrayList<>();

    private final Api target = new Api() {
        public String alpha() {
            events.add("alpha");
            return "alpha";
        }

        public String beta() {
            events.add("beta");
            return "beta";
        }

        public String gamma() {
            throw new IllegalStateException("gamma failed");
        }
    };

    /**
     * rtn decides whether the value returned by before may replace the call, cached is that value,
     * and excludes feeds defExcludes.
     */
    private class RecordingInterceptor extends AbsMethodInterceptor {
        private final boolean rtn;
        private final Object cached;
        private final String[] excludes;

        RecordingInterceptor(boolean rtn, Object cached, String... excludes) {
            this.rtn = rtn;
            this.cached = cached;
            this.excludes = excludes;
        }

        protected String[] defExpression() {
            // This matches every method of any type, so without excludes or a replaced pointcut
            // all three Api methods are advised.
            return new String[] {"execution(* *..*.*(..))"};
        }

        protected String[] defExcludes() {
            return excludes;
        }

        protected boolean hasRtn() {
            return rtn;
        }

        protected Object before(MethodInvocation invocation) {
            events.add("before " + invocation.getMethod().getName());
            return cached;
        }

        protected void after(MethodInvocation invocation) {
            events.add("after " + invocation.getMethod().getName());
        }

        protected void thr(MethodInvocation invocation, Exception e) {
            events.add("thr " + e.getMessage());
        }
    }

    private Api proxy(AbsMethodInterceptor interceptor) {
        ProxyFactory factory = new ProxyFactory(target);
        factory.addInterface(Api.class);
        // Methods that the interceptor's own pointcut does not match go straight to the target.
        factory.addAdvisor(new DefaultPointcutAdvisor(interceptor.createPointcut(), interceptor));
        return (Api) factory.getProxy();
    }

    @Test
    void beforeAndAfterRunAroundTheCallAndExceptionsReachThr() {
        Api api = proxy(new RecordingInterceptor(false, "ignored"));
        assertThat(api.alpha()).isEqualTo("alpha");
        assertThatThrownBy(api::gamma).hasMessage("gamma failed");
        // The failing gamma call logs before and thr but no after, and the exception still reaches
        // the caller.
        assertThat(events).containsExactly("before alpha", "alpha", "after alpha", "before gamma", "thr gamma failed");
    }

    @Test
    void returnFromBeforeSkipsTheMethodOnlyWhenNotEmpty() {
        // With rtn true and a non-empty value, the target is skipped but after still runs; an
        // empty string counts as no value, so beta executes.
        assertThat(proxy(new RecordingInterceptor(true, "cached")).alpha()).isEqualTo("cached");
        assertThat(proxy(new RecordingInterceptor(true, "")).beta()).isEqualTo("beta");
        assertThat(events).containsExactly("before alpha", "after alpha", "before beta", "beta", "after beta");
    }

    @Test
    void pointcutListReplacesTheDefaultAndEveryExcludeHolds() {
        RecordingInterceptor only = new RecordingInterceptor(false, null);
        // Replaces the match-all default, so alpha runs without advice while beta is wrapped.
        only.setPointcut(List.of("execution(* *..*.beta(..))"));
        Api api = proxy(only);
        api.alpha();
        api.beta();
        // Both excludes apply together, so neither method gets advice.
        Api excluding = proxy(new RecordingInterceptor(false, null, "execution(* *..*.alpha(..))", "execution(* *..*.beta(..))"));
        excluding.alpha();
        excluding.beta();
        assertThat(events).containsExactly("alpha", "before beta", "beta", "after beta", "alpha", "beta");
    }
}
