/*
 * Keeps a cache folder to at most 900 entries: after sorting with FileSizeComparator it deletes
 * the entries that come first, skipping folders. startCleanup runs CleanTask on a new thread for
 * the share folder.
 */
package com.pelnevio.zone.util;

import java.io.File;
import java.util.Arrays;

public final class CacheCleaner
{
  public static void startCleanup()
  {
    CleanTask task = new CleanTask();
    new Thread(task).start();
  }
  
  public static void trimOldFiles(String storageRoot)
  {
    if (storageRoot == null || "".equals(storageRoot.trim()))
      return;
    
    File oCacheFiles = new File(storageRoot);
    if (!oCacheFiles.isDirectory())
      return;
    
    File[] children = oCacheFiles.listFiles();
    if (children == null || children.length <= 900)
      return;
    
    Arrays.sort(children, new FileSizeComparator());
    // Example: 950 entries give times 50, so children[0] to children[49] are deleted, less any
    // that are folders.
    int times = children.length - 900;
	
	for (int i = 0; i < times; i++)
    {
      File file = children[i];
      if (file.isFile())
        file.delete();
    }
  }
}
