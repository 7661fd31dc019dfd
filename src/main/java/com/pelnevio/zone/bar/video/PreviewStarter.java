/*
 * Runnable that opens and starts the camera preview off the main thread and records in the
 * activity's cameraError flag whether startPreview threw, so onCreate can check it after joining.
 */
package com.pelnevio.zone.bar.video;

import android.util.Log;

@SuppressWarnings("deprecation")
final class PreviewStarter implements Runnable {
    final VideoRecordActivity activity;

    PreviewStarter(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.startPreview();
            activity.cameraError = false;
        } catch (Exception ex) {
            Log.w("", ex);
            // Reported by onCreate once this thread has been joined.
            activity.cameraError = true;
        }
    }
}
