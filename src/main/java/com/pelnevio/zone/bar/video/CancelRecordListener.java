/*
 * Confirmation-dialog handler that discards the recording: it deletes both the current output file
 * and the kept clip, sets a canceled result and closes the recording screen.
 */
package com.pelnevio.zone.bar.video;

import android.content.DialogInterface;

@SuppressWarnings("deprecation")
final class CancelRecordListener implements DialogInterface.OnClickListener {
    final VideoRecordActivity activity;

    CancelRecordListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.deleteVideoFiles(true);
        activity.setResult(VideoRecordActivity.RESULT_CANCELED);
        activity.finish();
    }
}
