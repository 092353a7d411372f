/*
 * Drives ThreadPool from generated settings files: pool writes the min, max and queue sizes with a
 * 30-second keep-alive. Tasks blocked on the shared release latch keep workers busy, so overflow
 * and printState figures are predictable. Capture is attached to one logger per test and removed
 * after each by removeCapture. ran counts tasks that got past their wait.
 */
package com.jalrolix.thread.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThreadPoolTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Capture capture = new Capture();
	/**
	 * Counted down once per test to free every task added by addBlockedTasks.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private final AtomicInteger ran = new AtomicInteger();

	/** Keeps the messages a logger is given, and the thread that logged the last one. */
	private static class Capture extends AppenderSkeleton {
		final List<String> messages = new ArrayList<>();
		/**
		 * volatile because a logging thread writes it while the test thread polls it.
		 */
		volatile Thread thread;

		@Override
		protected synchronized void append(LoggingEvent event) {
			messages.add(event.getRenderedMessage());
			thread = Thread.currentThread();
		}

		/**
		 * synchronized with append, so the list isn't read while another thread adds to it.
		 */
		synchronized boolean logged(String start) {
			return messages.stream().anyMatch(m -> m.startsWith(start));
		}

		@Override
		public void close() {
		}

		@Override
		public boolean requiresLayout() {
			return false;
		}
	}

	@After
	public void removeCapture() {
		Logger.getLogger(ThreadPool.class).removeAppender(capture);
		Logger.getLogger(RejectedExecutionHandlerImpl.class).removeAppender(capture);
	}

	private ThreadPool pool(int min, int max, int maxQueue) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), Arrays.asList("min_thread=" + min, "max_thread=" + max, "max_queue=" + maxQueue,
				"keep_alive_time=30"));
		return new ThreadPool(file.getPath());
	}

	/** Adds tasks that wait for release, and returns once the first has started. */
	private void addBlockedTasks(ThreadPool pool, int count) throws InterruptedException {
		CountDownLatch started = new CountDownLatch(1);
		for (int i = 0; i < count; i++) {
			pool.addTask(() -> {
				started.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					return;
				}
				ran.incrementAndGet();
			});
		}
		// Waits only for the first start; later tasks may still sit in the queue, which the
		// overflow and printState tests rely on.
		assertTrue(started.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void buildsTheExecutorFromTheSettings() throws Exception {
		ThreadPoolImp executor = pool(2, 4, 10).getExecutor();
		assertEquals(2, executor.getCorePoolSize());
		assertEquals(4, executor.getMaximumPoolSize());
		assertEquals(30, executor.getKeepAliveTime(TimeUnit.SECONDS));
		assertEquals(10, executor.getQueue().remainingCapacity());
	}

	@Test
	public void stopReturnsAfterEveryQueuedTaskHasRun() throws Exception {
		ThreadPool pool = pool(1, 1, 10);
		for (int i = 0; i < 5; i++) {
			pool.addTask(() -> {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
				ran.incrementAndGet();
			});
		}
		pool.stop();
		// One worker runs the five 50 ms tasks in turn, so all five count only if stop waited for
		// the queue to drain.
		assertEquals(5, ran.get());
	}

	@Test
	public void overflowIsLoggedAndTheTaskDropped() throws Exception {
		Logger.getLogger(RejectedExecutionHandlerImpl.class).addAppender(capture);
		ThreadPool pool = pool(1, 1, 1);
		addBlockedTasks(pool, 2);
		// With one thread and a queue of one, the first blocked task runs and the second fills the
		// queue, so this third task is refused and never counted.
		pool.addTask(ran::incrementAndGet);
		assertTrue(capture.logged("OVER_FLOW_QUEUE_REQUEST"));
		release.countDown();
		pool.stop();
		assertEquals(2, ran.get());
	}

	@Test(expected = IllegalArgumentException.class)
	public void zeroMaxQueueIsRefused() throws Exception {
		pool(1, 1, 0);
	}

	@Test
	public void printStateLogsThePoolFigures() throws Exception {
		Logger.getLogger(ThreadPool.class).addAppender(capture);
		ThreadPool pool = pool(1, 2, 5);
		addBlockedTasks(pool, 3);
		pool.printState();
		release.countDown();
		// shutdown returns at once; the released tasks finish on their own.
		pool.getExecutor().shutdown();
		// Three tasks on one core thread: one runs and two wait, leaving 3 of the queue's 5
		// places, and no second thread starts because the queue never fills.
		assertEquals(Arrays.asList("[monitor] 1/1(2), Active: 1, Completed: 0, Queue: 2/3, Task: 3"), capture.messages);
	}

	@Test
	public void monitorLogsTheStateUntilStopped() throws Exception {
		Logger.getLogger(ThreadPool.class).addAppender(capture);
		ThreadPool pool = pool(1, 1, 1);
		MonitorControlThread monitor = new MonitorControlThread(pool);
		monitor.start();
		// Waits at most 50 × 100 ms for a first message; capture.thread is then the thread that
		// logged it, which the join below waits on.
		for (int i = 0; i < 50 && capture.thread == null; i++) {
			Thread.sleep(100);
		}
		assertTrue(capture.logged("[monitor] 0/1(1)"));
		monitor.stop();
		// Cut the ten-second sleep short: the loop then ends unless stop() failed to take effect.
		capture.thread.interrupt();
		capture.thread.join(2000);
		assertFalse(capture.thread.isAlive());
		pool.getExecutor().shutdown();
	}
}
