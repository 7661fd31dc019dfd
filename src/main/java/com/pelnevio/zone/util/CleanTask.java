/*
 * Runs on the thread started by CacheCleaner.startCleanup and, if external storage was mounted
 * when StorageUtils loaded, trims zime/shareFiles under it to 900 entries.
 */
package com.pelnevio.zone.util;

import java.io.File;

final class CleanTask implements Runnable
{
  @Override
  public final void run()
  {
    if (StorageUtils.SDCARD_MOUNTED)
    {
      File sdCardDir = StorageUtils.SDCARD_DIR;
      
      String shareDir  = sdCardDir.getAbsolutePath() + "/zime/shareFiles/";
      CacheCleaner.trimOldFiles(shareDir);
    }
  }
}
