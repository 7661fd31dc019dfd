/*
 * Closes the activity's speakPopup on any click of the view it is attached to.
 */
package com.pelnevio.zone.bar.winebar;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {

    final WinebarIndexActivity activity;

    PopupDismissClickListener(WinebarIndexActivity winebarIndexActivity) {
        this.activity = winebarIndexActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.speakPopup.dismiss();
    }
}
