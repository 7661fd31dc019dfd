/*
 * Confirmation-dialog handler for recording again after a stop: it deletes only the previously
 * kept clip, keeps the newly prepared output file, switches to the recording layout and starts
 * capture.
 */
package com.pelnevio.zone.bar.video;

import android.content.DialogInterface;

@SuppressWarnings("deprecation")
final class RestartRecordListener implements DialogInterface.OnClickListener {
    final VideoRecordActivity activity;

    RestartRecordListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.deleteVideoFiles(false);
        activity.setUiState(2);

        activity.startRecorder();
    }
}
