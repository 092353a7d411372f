/*
 * Reads a properties file into a PoolInfo holding pool name, minimum and maximum thread counts,
 * queue capacity and keep-alive value, using a default whenever a key is absent. The constructor
 * stores the path, creates an empty PoolInfo and runs readConfig, throwing
 * InvalidActivityException when it returns false, so a constructed object has gone through all
 * five keys. getInstance keeps the first instance in a static field; later calls return that same
 * object and ignore their path argument.
 */
package com.jalrolix.thread.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.activity.InvalidActivityException;

import org.apache.log4j.Logger;

public class PoolConfig {

	private Logger log = Logger.getLogger(PoolConfig.class);
	private static PoolConfig instance = null;
	private String path;
	private PoolInfo poolinfo;

	public static PoolConfig getInstance(String path) throws InvalidActivityException {
		if (instance == null) {
			instance = new PoolConfig(path);
		}
		return instance;
	}

	public PoolConfig(String path) throws InvalidActivityException {
		this.path = path;
		setPoolinfo(new PoolInfo());
		// Construction fails here rather than leaving a half-read PoolInfo for callers.
		if (!readConfig()) {
			throw new InvalidActivityException("Can't read config from file");
		}
	}

	/**
	 * Returns false when the path is null, the file is missing or unreadable, or a numeric key
	 * holds text Integer.parseInt rejects; an absent key is not an error and gets its default with
	 * a warning. Keys are read in a fixed order, and a bad value stops at that key, so
	 * min_thread=abc leaves only the pool name set.
	 */
	private boolean readConfig() {

		if (path == null) {
			return false;
		}
		File fileConfig = new File(path);
		if (!fileConfig.exists()) {
			System.err.println("File config not found");
			return false;
		}

		Properties prop = new Properties();
		try (FileInputStream fileReader = new FileInputStream(fileConfig)) {
			prop.load(fileReader);
		} catch (FileNotFoundException e) {
			System.err.println("File config " + fileConfig + " not found");
			return false;
		} catch (IOException e) {
			System.err.println("Read file config " + fileConfig + " failed");
			return false;
		}

		String temp = prop.getProperty("pool_name");
		if (temp == null) {
			log.warn("Can't configuration  null for pool_name ==> defaulf THREAD POOL");
			temp = "THREAD POOL";
		}
		getPoolinfo().setPoolName(temp);
		temp = prop.getProperty("min_thread");
		if (temp == null) {
			log.warn("Can't configuration  null for min_thread ==> defaulf 1");
			temp = "1";
		}
		try {
			getPoolinfo().setMin(Integer.parseInt(temp));
		} catch (Exception e) {
			log.warn("Configuration not corect  for min_thread");
			return false;
		}
		
		temp = prop.getProperty("max_thread");
		if (temp == null) {
			log.warn("Can't configuration  null for max_thread ==> defaulf 10");
			temp = "10";
		}
		try {
			getPoolinfo().setMax(Integer.parseInt(temp));
		} catch (Exception e) {
			log.warn("Configuration not corect  for max_thread");
			return false;
		}

		temp = prop.getProperty("max_queue");
		if (temp == null) {
			log.warn("Can't configuration  null for max_queue ==> defaulf 200");
			temp = "200";
		}
		try {
			getPoolinfo().setMaxQueue(Integer.parseInt(temp));
		} catch (Exception e) {
			log.warn("Configuration not corect  for max_queue");
			return false;
		}

		temp = prop.getProperty("keep_alive_time");
		if (temp == null) {
			log.warn("Can't configuration  null for keep_alive_time ==> defaulf 5000");
			temp = "5000";
		}
		try {
			// ThreadPool passes this value with TimeUnit.SECONDS, so the default 5000 means 5000
			// seconds of idle time there.
			getPoolinfo().setMaxAlive(Integer.parseInt(temp));
		} catch (Exception e) {
			log.warn("Configuration not corect  for keep_alive_time");
			return false;
		}

		log.info("--------------------- Pool " + getPoolinfo().getPoolName() + "------------------------------------");
		log.info(getPoolinfo().toString());
		log.info("--------------------------------------------------------------------------------------------------");

		return true;
	}

	public PoolInfo getPoolinfo() {
		return poolinfo;
	}

	public void setPoolinfo(PoolInfo poolinfo) {
		this.poolinfo = poolinfo;
	}

}
