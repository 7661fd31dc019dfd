/*
 * Shows the clear icon while the search field has text and hides it once the field is empty.
 */
package com.pelnevio.zone.bar.bubble;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class BubbleMentionTextWatcher implements TextWatcher {

    private final BubbleMentionActivity activity;

    BubbleMentionTextWatcher(BubbleMentionActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty; only onTextChanged acts.
     */
    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than the s argument. INVISIBLE keeps the icon's layout
        // space, so nothing shifts when it toggles.
        if ("".equals(activity.searchEdit.getText().toString())) {
            activity.clearContentImage.setVisibility(View.INVISIBLE);
        } else {
            activity.clearContentImage.setVisibility(View.VISIBLE);
        }
    }
}
