/*
 * Handler for the recording screen's timed work: one-second counter ticks, deferred recorder setup
 * and the blinking indicator. Tick and blink messages are queued again by the activity methods
 * they call, so those chains run only while recording.
 */
package com.pelnevio.zone.bar.video;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("deprecation")
final class RecordHandler extends Handler {
    static final int INCREMENT_COUNTER = 1;
    static final int INITIALIZE_RECORDER = 2;
    static final int TOGGLE_VISIBILITY = 3;

    final VideoRecordActivity activity;

    RecordHandler(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case INCREMENT_COUNTER:
                activity.elapsedSeconds++;
                // At 30 s the take is kept as finalVideoPath, stopped, and a fresh recorder
                // prepared; updateTimer is skipped, so no further tick is queued.
                if (activity.elapsedSeconds >= 30) {
                    activity.finalVideoPath = activity.videoPath;

                    activity.stopRecorder();
                    activity.initRecorder();
                } else {
                    activity.updateTimer();
                }
                break;

            case INITIALIZE_RECORDER:
                activity.initRecorder();
                break;

            case TOGGLE_VISIBILITY:
                activity.toggleIndicator();
                break;

            default:
                break;
        }
    }
}
