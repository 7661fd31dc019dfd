package com.pelnevio.zone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The share folder keeps at most 900 entries; the cleanup drops the smallest files first. */
public class CacheCleanerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void trimsToNineHundredSmallestFirstWhenSizesRepeat() throws Exception {
		File dir = folder.newFolder("shareFiles");
		// Many files share a size, as cached copies of one picture do.
		for (int i = 0; i < 950; i++) {
			FileOutputStream out = new FileOutputStream(new File(dir, i + ".jpg"));
			out.write(new byte[i < 50 ? 1 : 2 + i % 3]);
			out.close();
		}
		CacheCleaner.trimOldFiles(dir.getAbsolutePath());
		File[] left = dir.listFiles();
		assertEquals(900, left.length);
		for (File file : left) {
			assertTrue(file.getName(), file.length() > 1);
		}
	}
}
