/*
 * Runs a background loop calling IMonitor.printState every ten seconds while a volatile flag is
 * set; start sets the flag and launches one thread, stop clears it.
 */
package com.jalrolix.thread.process;

import com.jalrolix.thread.inf.IMonitor;

import org.apache.log4j.Logger;

public class MonitorControlThread implements Runnable {
	private Logger log = Logger.getLogger(MonitorControlThread.class);
	private volatile boolean isReceiving;
	private IMonitor mo;

	public MonitorControlThread(IMonitor moni) {
		mo = moni;
	}

	@Override
	public void run() {
		while (isReceiving) {
			mo.printState();
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	public void stop() {
		log.info("stoping monitor theadpool ........");
		isReceiving = false;
	}

	public void start() {
		log.info("starting monitor theadpool ........");
		// A second start while running launches nothing.
		if (!isReceiving) {
			isReceiving = true;
			Thread t = new Thread(this);
			t.start();
		}
	}

}
