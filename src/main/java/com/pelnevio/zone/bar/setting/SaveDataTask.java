/*
 * Passes filePath and photoUrl to StorageUtils.moveToShareDir and cropPath and middPhotoUrl to
 * renameFile. It then clears both source paths to empty strings.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.util.StorageUtils;

final class SaveDataTask implements Runnable {
  @Override
  public final void run() {
    StorageUtils.moveToShareDir(activity.filePath, activity.photoUrl);
    StorageUtils.renameFile(activity.cropPath, activity.middPhotoUrl);
    activity.cropPath = "";
    activity.filePath = "";
  }

  SaveDataTask(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
