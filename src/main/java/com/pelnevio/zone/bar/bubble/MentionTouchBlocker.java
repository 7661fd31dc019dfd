/*
 * Swallows every touch on the view while the activity's isTouchable flag is false, and lets
 * touches through otherwise.
 */
package com.pelnevio.zone.bar.bubble;

import android.view.MotionEvent;
import android.view.View;

final class MentionTouchBlocker implements View.OnTouchListener {
    final BubbleMentionActivity activity;

    MentionTouchBlocker(BubbleMentionActivity bubbleMentionActivity) {
        super();
        activity = bubbleMentionActivity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (!activity.isTouchable) {
            return true;
        } else {
            return false;
        }
    }
}
