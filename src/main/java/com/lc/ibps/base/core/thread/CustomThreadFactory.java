/*
 * Creates daemon threads at normal priority, named from the given prefix and a per-factory counter
 * starting at 1, e.g. "worker-1", "worker-2".
 */
package com.lc.ibps.base.core.thread;

import com.lc.ibps.base.core.util.string.StringUtil;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class CustomThreadFactory implements ThreadFactory {
	
    private final AtomicLong threadNumber = new AtomicLong(1);
    private final String threadGroupName;

    /** 创建线程工厂
     * 
     * @param threadGroupName 线程组名称，也是线程的前缀
     */
    public CustomThreadFactory(String threadGroupName) {
        this.threadGroupName = threadGroupName;
    }

    @Override
    public Thread newThread(Runnable runnable) {
    	// Each thread gets a new ThreadGroup of the same name rather than sharing one group.
    	ThreadGroup threadGroup = new ThreadGroup(threadGroupName);
        Thread thread = new Thread(threadGroup, runnable, StringUtil.build(threadGroup.getName(), "-", threadNumber.getAndIncrement()));
        // Daemon threads do not keep the JVM alive once all non-daemon threads have finished.
        thread.setDaemon(true);

        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }
}
