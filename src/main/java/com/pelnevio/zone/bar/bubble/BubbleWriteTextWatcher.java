/*
 * Refreshes the word counter each time the composer text changes.
 */
package com.pelnevio.zone.bar.bubble;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevio.zone.bar.R;

final class BubbleWriteTextWatcher implements TextWatcher {
  BubbleWriteTextWatcher(BubbleWriteActivity activity) {
    this.activity = activity;
  }

  private final BubbleWriteActivity activity;

  public final void afterTextChanged(Editable s) {
  }

  public final void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  public final void onTextChanged(CharSequence s, int start, int before,
      int count) {
    // The count shown is 140 minus the remaining length. With 100 remaining, the subtraction gives
    // 40, which is then joined to the word suffix.
    this.activity.wordSizeText.setText(140 - this.activity.bubbleEditText.getRemainingLength()
        + activity.getString(R.string.word));
  }
}
