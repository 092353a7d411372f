/*
 * Declares printState, which MonitorControlThread calls periodically to log state.
 */
package com.jalrolix.thread.inf;

public interface IMonitor {
	void printState();
}
