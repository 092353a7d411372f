package com.jalrolix.thread;

import com.jalrolix.thread.process.MonitorControlThread;
import com.jalrolix.thread.process.ThreadPool;

import javax.activity.InvalidActivityException;

import org.apache.log4j.Logger;

/**
 * Runs a pool from a settings file with its monitor. Arguments: the settings file's path (default
 * config/pool.properties) and a number of tasks (default 20), each of which sleeps about a second.
 */
public class Example {
	private static Logger log = Logger.getLogger(Example.class);

	public static void main(String[] args) throws InvalidActivityException {
		String path = args.length > 0 ? args[0] : "config/pool.properties";
		int tasks = args.length > 1 ? Integer.parseInt(args[1]) : 20;
		ThreadPool pool = new ThreadPool(path);
		for (int i = 1; i <= tasks; i++) {
			int number = i;
			pool.addTask(() -> {
				log.info("task " + number);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					log.error(e.getMessage(), e);
				}
			});
		}
		MonitorControlThread monitor = new MonitorControlThread(pool);
		monitor.start();
		pool.stop();
		monitor.stop();
	}
}
