/*
 * A lazily created, process-wide fixed-size executor. Later getThreadPool calls return the same
 * pool whatever count they pass, and addTask queues work while all threads are busy.
 */
package com.SelvoTro.newphonebackup.transfer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared worker pool for thumbnail work and backup uploads; the first call fixes its size.
 */
public class ThreadPool {
	private static ThreadPool sThreadPool;
	private final ExecutorService mExecutor;

	private ThreadPool(int threadCount) {
		mExecutor = Executors.newFixedThreadPool(threadCount);
	}

	public static synchronized ThreadPool getThreadPool(int threadCount) {
		if (sThreadPool == null) {
			sThreadPool = new ThreadPool(threadCount);
		}
		return sThreadPool;
	}

	public void addTask(Runnable task) {
		mExecutor.execute(task);
	}
}
