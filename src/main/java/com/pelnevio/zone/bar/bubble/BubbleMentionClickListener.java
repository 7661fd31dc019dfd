/*
 * Handles the mention screen's two buttons. Back calls returnToWrite, and clear empties the search
 * field, which makes BubbleMentionTextWatcher hide the clear icon.
 */
package com.pelnevio.zone.bar.bubble;

import android.view.View;

import com.pelnevio.zone.bar.R;

final class BubbleMentionClickListener implements View.OnClickListener {

    private final BubbleMentionActivity activity;

    BubbleMentionClickListener(BubbleMentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btitle_view_back:
                activity.returnToWrite();
                break;
            case R.id.clean_content_img:
                // A null search field makes the clear button do nothing.
                if (activity.searchEdit != null) {
                    activity.searchEdit.setText("");
                }
                break;
            default:
                break;
        }
    }
}
