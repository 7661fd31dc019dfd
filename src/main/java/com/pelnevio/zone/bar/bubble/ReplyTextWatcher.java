/*
 * Shows a live character count for the bubble editor. After every edit it writes the used length
 * plus a localized "word" suffix into wordSizeText.
 */
package com.pelnevio.zone.bar.bubble;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevio.zone.bar.R;

final class ReplyTextWatcher implements TextWatcher {
    final BubbleTurnsOrReplyActivity activity;

    ReplyTextWatcher(BubbleTurnsOrReplyActivity bubbleTurnsOrReplyActivity) {
        super();
        activity = bubbleTurnsOrReplyActivity;
    }

    public final void afterTextChanged(final Editable s) {
    }

    public final void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    public final void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        int n;
        // Used length is derived from a 140-character limit. For example, getRemainingLength() of
        // 100 displays "40" followed by the word string.
        n = 140 - activity.bubbleEditText.getRemainingLength();
        final StringBuffer sb = new StringBuffer();
        sb.append(n);
        sb.append(activity.getString(R.string.word));
        activity.wordSizeText.setText((CharSequence) sb.toString());
    }
}
