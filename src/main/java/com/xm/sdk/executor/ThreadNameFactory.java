/*
 * Gives each new pool thread a numbered name suffix starting at 0, taken atomically so concurrent
 * calls get different numbers.
 */
package com.xm.sdk.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂
 */
final class ThreadNameFactory implements ThreadFactory{
    private final AtomicInteger threadCount = new AtomicInteger();

    @Override
    public  final Thread newThread(Runnable r) {
        return new Thread(r, "myThreadPool thread:"+threadCount.getAndIncrement());
    }

}
