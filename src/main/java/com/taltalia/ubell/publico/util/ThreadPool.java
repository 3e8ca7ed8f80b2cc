/*
 * Holds one eagerly built ThreadPool whose executors are created once at class load and handed out
 * through getters, so all callers of the same getter share its queue and threads. The download,
 * single-download and preview executors are fixed-size pools with unbounded queues. A cached pool
 * serves general work, and a single thread runs log tasks.
 */
package com.taltalia.ubell.publico.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    private static ThreadPool instance = new ThreadPool();

    private ExecutorService executorService;
    private ExecutorService downloadExecutor0;
    private ExecutorService downloadExecutor1;
    private ExecutorService downloadExecutor2;
    private ExecutorService downloadExecutor3;
    private ExecutorService downSingleExecutor;
    private ExecutorService previewExecutor;
    private ExecutorService sdkLogExecutor;

    private ThreadPool() {
        // The cached pool creates threads on demand with no upper bound and reuses idle ones.
        executorService = Executors.newCachedThreadPool();
        downloadExecutor0 = createDownloadExecutor(2);
        downloadExecutor1 = createDownloadExecutor(2);
        downloadExecutor2 = createDownloadExecutor(2);
        downloadExecutor3 = createDownloadExecutor(2);
        downSingleExecutor = createDownloadExecutor(4);
        previewExecutor = createDownloadExecutor(16);
        // Runs log tasks one at a time, in submission order.
        sdkLogExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Core and maximum size are equal and the LinkedBlockingQueue is unbounded, so extra tasks
     * wait in the queue instead of spawning threads or being rejected. allowCoreThreadTimeOut lets
     * every thread exit after 60 s idle, and a new one starts on the next task.
     */
    private static ExecutorService createDownloadExecutor(int size) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size,
                60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ThreadPool getInstance() {
        return instance;
    }

    public ExecutorService getDownSingleExecutor() {
        return downSingleExecutor;
    }

    public ExecutorService getDownloadExecutor0() {
        return downloadExecutor0;
    }

    public ExecutorService getDownloadExecutor1() {
        return downloadExecutor1;
    }

    public ExecutorService getDownloadExecutor2() {
        return downloadExecutor2;
    }

    public ExecutorService getDownloadExecutor3() {
        return downloadExecutor3;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public ExecutorService getPreviewExecutor() {
        return previewExecutor;
    }

    public ExecutorService getSdkLogExecutor() {
        return sdkLogExecutor;
    }

}
