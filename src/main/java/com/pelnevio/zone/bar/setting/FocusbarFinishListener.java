/*
 * Closes the followed-bars screen: any click on the view this listener is attached to finishes the
 * FocusbarActivity it was built with.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

final class FocusbarFinishListener implements View.OnClickListener {

    private final FocusbarActivity activity;

    FocusbarFinishListener(FocusbarActivity pwsmodi) {
        activity = pwsmodi;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
