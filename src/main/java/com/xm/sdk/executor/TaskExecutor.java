/*
 * Runs submitted tasks on one shared static thread pool with 5 core threads, up to 100 threads,
 * and a bounded queue holding 10 waiting tasks.
 */
package com.xm.sdk.executor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务执行器
 */
public final class TaskExecutor {

    /**
     * 核心线程池的数量，同时能够执行的线程数量
     */
    private static int corePoolSize = 5;

    /**
     * 最大线程数量，缓冲队列满时线程池最多能扩展到的线程数
     */
    private static int maximumPoolSize = 100;

    /**
     * 线程池最大空闲时间（秒），表示多余的空闲线程存活的时间
     */
    private static int keepAliveTime = 10000;

    /**
     * 缓冲队列，用于存放等待任务，ArrayBlockingQueue是一个容量固定的先进先出队列
     */
    private static BlockingQueue workQueue = new ArrayBlockingQueue(10);

    /**
     * 线程工厂，可以通过它增加标识以可以方便排查错误
     */
    private static ThreadFactory threadFactory = new ThreadNameFactory();

    /**
     * 线程池
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
            TimeUnit.SECONDS, workQueue, threadFactory);

    /**
     * 将任务交给线程池执行
     */
    public static void execute(Runnable runnable) {
        // Once the 5 core threads are busy, tasks wait in the 10 queue slots; beyond that, extra
        // threads start up to 100. When both are full, ThreadPoolExecutor's default policy throws
        // RejectedExecutionException.
        executor.execute(runnable);
    }
}
