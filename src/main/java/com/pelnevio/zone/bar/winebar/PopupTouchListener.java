/*
 * Hides the soft keyboard on every touch of the popup, and dismisses speakPopup when the touch
 * lands outside it.
 */
package com.pelnevio.zone.bar.winebar;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {

    final WinebarIndexActivity activity;

    PopupTouchListener(WinebarIndexActivity winebarIndexActivity) {
        this.activity = winebarIndexActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.hideSoft();
        // 4 = MotionEvent.ACTION_OUTSIDE
        if (motionEvent.getAction() != 4) {
            return false;
        }
        this.activity.speakPopup.dismiss();
        // Both paths return false, so the touch is never consumed and normal handling continues.
        return false;
    }
}
