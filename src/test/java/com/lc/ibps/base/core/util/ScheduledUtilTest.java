/*
 * Starts real executors through ScheduledUtil and waits on latches for at most five seconds,
 * covering a delayed one-shot task, a fixed-delay task that survives a failure, and the default
 * thread name.
 */
package com.lc.ibps.base.core.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ScheduledUtilTest {

    @Test
    void onceTaskRunsAfterItsDelayOnANamedDaemonThread() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        List<String> seen = new CopyOnWriteArrayList<>();
        List<Thread> threads = new CopyOnWriteArrayList<>();
        long start = System.nanoTime();
        ScheduledUtil.createAndRunningOnceThreadPoolExecutor(1, "once", 100, TimeUnit.MILLISECONDS, none -> {
            // Packs the thread name, the daemon flag and whether at least 100 ms (100,000,000 ns)
            // passed into one string.
            seen.add(Thread.currentThread().getName() + " " + Thread.currentThread().isDaemon() + " " + (System.nanoTime() - start >= 100_000_000L));
            threads.add(Thread.currentThread());
            ran.countDown();
            return null;
        });
        assertThat(ran.await(5, TimeUnit.SECONDS)).isTrue();
        // "once-1" shows that threads are named after the group plus a counter starting at 1.
        assertThat(seen).containsExactly("once-1 true true");
        threads.get(0).join(5000);
        // The worker thread ending shows that the one-shot pool shuts down after its task.
        assertThat(threads.get(0).isAlive()).as("the pool ends after its one task").isFalse();
    }

    @Test
    void fixedDelayTaskRunsRepeatedlyEvenAfterAFailedRun() throws InterruptedException {
        CountDownLatch runs = new CountDownLatch(3);
        ScheduledUtil.createAndRunningScheduledThreadPoolExecutor(1, "repeat", 0, 10, TimeUnit.MILLISECONDS, none -> {
            runs.countDown();
            // The count is 2 only after the first run, so only that run throws, and reaching zero
            // proves the schedule went on.
            if (runs.getCount() == 2) {
                throw new IllegalStateException("first run fails");
            }
            return null;
        });
        assertThat(runs.await(5, TimeUnit.SECONDS)).isTrue();
    }

    @Test
    void blankGroupNameUsesTheDefault() {
        assertThat(ScheduledUtil.getThreadFactory(" ").newThread(() -> { }).getName()).isEqualTo("ibps-thread-1");
    }
}
