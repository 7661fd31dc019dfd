/*
 * Consumes every touch on its view while the activity's isTouchable flag is false. While it is
 * true, onTouch returns false and the view handles the touch.
 */
package com.pelnevio.zone.bar.bubble;

import android.view.MotionEvent;
import android.view.View;

final class TopicListTouchListener implements View.OnTouchListener {

    private final TopicListActivity activity;

    TopicListTouchListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return !activity.isTouchable;
    }
}
