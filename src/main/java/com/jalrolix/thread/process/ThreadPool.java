/*
 * Builds a thread pool from a config file and offers task submission, shutdown and state logging.
 * The constructor creates a PoolConfig from the path, takes its PoolInfo, makes an
 * ArrayBlockingQueue bounded by max_queue, and builds a ThreadPoolImp from the min and max thread
 * counts and keep-alive in seconds. addTask passes tasks to that executor, and printState, the
 * IMonitor hook, logs its counters.
 */
package com.jalrolix.thread.process;

import com.jalrolix.thread.config.PoolConfig;
import com.jalrolix.thread.config.PoolInfo;
import com.jalrolix.thread.inf.IMonitor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.activity.InvalidActivityException;

import org.apache.log4j.Logger;

public class ThreadPool implements IMonitor {
	private Logger log = Logger.getLogger(ThreadPool.class);
	private BlockingQueue<Runnable> queue = null;
	private ThreadPoolImp executor = null;
	private String path;
	private PoolInfo info;
	private PoolConfig poolConfig;

	public ThreadPool(String path) throws InvalidActivityException {
		this.path = path;
		// A new PoolConfig is built rather than using getInstance, so each ThreadPool reads its
		// own file.
		poolConfig = new PoolConfig(this.path);
		initConfig();
		// ArrayBlockingQueue throws IllegalArgumentException if max_queue is below 1.
		setQueue(new ArrayBlockingQueue<Runnable>(info.getMaxQueue()));
		setExecutor(new ThreadPoolImp(info.getMin(), info.getMax(), info.getMaxAlive(), TimeUnit.SECONDS, getQueue()));
	}

	private void initConfig() throws InvalidActivityException {
		info = poolConfig.getPoolinfo();
	}

	public void addTask(Runnable run) {
		getExecutor().execute(run);
	}

	/**
	 * Queued tasks still run after shutdown. This blocks until they finish, polling every 100 ms,
	 * then waits one more second. An interrupt ends the wait early and stays set on the caller.
	 */
	public void stop() {
		getExecutor().shutdown();
		while (!getExecutor().isTerminated()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}
		}
		System.out.println("Terminated!");
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	public BlockingQueue<Runnable> getQueue() {
		return queue;
	}

	public void setQueue(BlockingQueue<Runnable> queue) {
		this.queue = queue;
	}

	public ThreadPoolImp getExecutor() {
		return executor;
	}

	public void setExecutor(ThreadPoolImp executor) {
		this.executor = executor;
	}

	@Override
	public void printState() {
		// Sizes print as current/core(max), and Queue as queued/remaining capacity rather than
		// queued/total; three threads with core 1, max 10 and 5 of 200 slots used give "3/1(10)"
		// and "Queue: 5/195".
		log.info(String.format("[monitor] %d/%d(%d), Active: %d, Completed: %d, Queue: %d/%d, Task: %d", 
				this.getExecutor().getPoolSize(), this.getExecutor().getCorePoolSize(), 
				this.getExecutor().getMaximumPoolSize(), 
				this.getExecutor().getActiveCount(), 
				this.getExecutor().getCompletedTaskCount(), 
				this.getExecutor().getQueue().size(),
				this.getExecutor().getQueue().remainingCapacity(), 
				this.getExecutor().getTaskCount()));
	}

}
