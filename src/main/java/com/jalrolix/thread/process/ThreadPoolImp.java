package com.jalrolix.thread.process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The executor behind ThreadPool: a task refused on overflow goes to RejectedExecutionHandlerImpl,
 * which logs it.
 */
public class ThreadPoolImp extends ThreadPoolExecutor {

	public ThreadPoolImp(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new RejectedExecutionHandlerImpl());
	}
}
