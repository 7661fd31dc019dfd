package com.pelnevio.zone.bar.winebar;

import android.view.MotionEvent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.AudioRecorder;
import com.pelnevio.zone.util.StorageUtils;

import java.util.Timer;

/**
 * Record OnTouchListener
 * <br/>
 */
final class RecordTouchListener implements View.OnTouchListener
{
    final WinebarIndexActivity activity;
    
    /**
     * Constructor
     * @param activity WinebarIndexActivity
     */
    RecordTouchListener(WinebarIndexActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returning true consumes the gesture; every other path returns false, so the button keeps its
     * own touch handling.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // recorder in state 16: consume the touch
        if (16 == AudioRecorder.getInstance().getState())
        {
            return true;
        }
        
        // Only DOWN, UP and CANCEL are handled. MOVE falls through without touching the recorder
        // or the timer.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // pressed down: start recording
            if (AudioRecorder.getInstance().getState() == 4 || AudioRecorder
                .getInstance().getState() == 8)
            {
                // A press while the recorder reports state 4 or 8 starts nothing and leaves the UI
                // unchanged.
                return false;
            }
            
            activity.mediaType = "3";
            activity.recorderImage.setVisibility(View.VISIBLE);
            activity.timerText.setVisibility(View.VISIBLE);
            String base = StorageUtils.getStorageRoot(activity.baseContext)
                + "/zime/dataFiles/audio/";
            AudioRecorder.getInstanceWithListener(activity)
                .startRecording(base);
            
            activity.recordButton.setText(activity
                .getString(R.string.release_send));
            // The null check keeps a single countdown timer. The UP branch cancels it and clears
            // the field so the next press can schedule a fresh one.
            if (null == activity.recordTimer)
            {
                activity.recordTimer = new Timer();
                // The first tick runs at once, then one tick every 1000 ms.
                activity.recordTimer.schedule(new RecordCountdownTask(this), 0, 1000);
            }
        }
        else if (MotionEvent.ACTION_UP == event.getAction()
            || MotionEvent.ACTION_CANCEL == event.getAction())
        {
            activity.recorderImage.setVisibility(View.GONE);
            activity.timerText.setVisibility(View.GONE);
            activity.timerText.setText("30");
            
            // Recording stops only in state 4. Otherwise filePath is left as it was. The timer is
            // cancelled in every case.
            if (AudioRecorder.getInstance().getState() == 4)
            {
                activity.filePath = AudioRecorder.getInstance()
                    .stopRecording();
                activity.recordButton.setText(activity
                    .getString(R.string.hold_recording));
            }
            if (null != activity.recordTimer)
            {
                activity.recordTimer.cancel();
                activity.recordTimer = null;
            }
        }
        return false;
    }
}
