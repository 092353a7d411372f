/*
 * Handles a task the executor refuses, when its threads and queue are full or it has been shut
 * down, by logging a warning; the task itself is dropped without running.
 */
package com.jalrolix.thread.process;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.log4j.Logger;

public class RejectedExecutionHandlerImpl implements RejectedExecutionHandler {
	private Logger log = Logger.getLogger(RejectedExecutionHandlerImpl.class);
	private static final String OVER_FLOW_QUEUE_REQUEST = "OVER_FLOW_QUEUE_REQUEST";

	@Override
	public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
		log.warn(OVER_FLOW_QUEUE_REQUEST + " reject  thread ");
	}
}
