/*
 * Closes the about screen: any click on the view this listener is attached to finishes the
 * AboutOurActivity it was built with.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

final class AboutOurFinishListener implements View.OnClickListener {

    private final AboutOurActivity activity;

    AboutOurFinishListener(AboutOurActivity pwsmodi) {
        activity = pwsmodi;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
