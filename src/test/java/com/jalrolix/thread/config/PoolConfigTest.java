/*
 * Checks PoolConfig against small settings files written into a JUnit temporary folder. Each key
 * must be read into PoolInfo, and absent keys must fall back to defaults. Bad input must surface
 * as InvalidActivityException with one fixed message, and getInstance must hand back its first
 * instance. settings writes one line per argument and returns the path, so each test builds its
 * own file.
 */
package com.jalrolix.thread.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.activity.InvalidActivityException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PoolConfigTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String settings(String... lines) throws IOException {
		File file = folder.newFile();
		Files.write(file.toPath(), Arrays.asList(lines));
		return file.getPath();
	}

	/**
	 * Compares all five fields, so a key read into the wrong field fails here.
	 */
	private void assertInfo(PoolInfo info, String name, int min, int max, int maxQueue, int maxAlive) {
		assertEquals(name, info.getPoolName());
		assertEquals(min, info.getMin());
		assertEquals(max, info.getMax());
		assertEquals(maxQueue, info.getMaxQueue());
		assertEquals(maxAlive, info.getMaxAlive());
	}

	@Test
	public void loadsEveryKeyFromTheFile() throws Exception {
		String path = settings("pool_name=P", "min_thread=2", "max_thread=4", "max_queue=10", "keep_alive_time=60");
		assertInfo(new PoolConfig(path).getPoolinfo(), "P", 2, 4, 10, 60);
	}

	@Test
	public void missingKeysTakeTheirDefaults() throws Exception {
		assertInfo(new PoolConfig(settings()).getPoolinfo(), "THREAD POOL", 1, 10, 200, 5000);
	}

	@Test
	public void nullPathMissingFileAndNonIntegerValueThrow() throws Exception {
		// The third file's value ends in a space and the fourth is a word, so both must fail to
		// parse as integers, alongside a null path and a file never created.
		String[] paths = { null, new File(folder.getRoot(), "absent.properties").getPath(),
				settings("min_thread=2 "), settings("keep_alive_time=ten") };
		for (String path : paths) {
			try {
				new PoolConfig(path);
				fail("no exception for " + path);
			} catch (InvalidActivityException e) {
				assertEquals("Can't read config from file", e.getMessage());
			}
		}
	}

	@Test
	public void getInstanceKeepsTheFirstInstance() throws Exception {
		PoolConfig first = PoolConfig.getInstance(settings("pool_name=FIRST"));
		// A different file on the second call still yields the first instance, so its name stays
		// FIRST.
		assertSame(first, PoolConfig.getInstance(settings("pool_name=SECOND")));
		assertEquals("FIRST", first.getPoolinfo().getPoolName());
	}
}
