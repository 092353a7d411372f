/*
 * Holds the sizing for one pool: its name, minimum and maximum thread counts, queue limit and
 * keep-alive figure. Each field has a getter and setter, and toString renders all five on one
 * line.
 */
package com.jalrolix.thread.config;

/**
 * Pool sizing as PoolConfig loads it from the settings file.
 */
public class PoolInfo {
	private String poolName;
	private int min;
	private int max;
	/**
	 * Queue capacity; ThreadPoolTest expects a zero here to be refused with
	 * IllegalArgumentException when the pool is built.
	 */
	private int maxQueue;
	/**
	 * Read from the keep_alive_time key; the pool's executor takes it as seconds.
	 */
	private int maxAlive;

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMaxQueue() {
		return maxQueue;
	}

	public void setMaxQueue(int maxQueue) {
		this.maxQueue = maxQueue;
	}

	public int getMaxAlive() {
		return maxAlive;
	}

	public void setMaxAlive(int maxAlive) {
		this.maxAlive = maxAlive;
	}

	@Override
	public String toString() {
		return "PoolInfo [poolName=" + poolName + ", min=" + min + ", max=" + max + ", maxQueue=" + maxQueue
				+ ", maxAlive=" + maxAlive + "]";
	}
}
