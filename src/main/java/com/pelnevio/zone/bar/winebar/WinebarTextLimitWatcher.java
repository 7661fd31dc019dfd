/*
 * Caps the leave-word input at 140 as measured by cjkAwareLength, cutting the text back when it
 * runs over.
 */
package com.pelnevio.zone.bar.winebar;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevio.zone.util.DateTextUtil;

final class WinebarTextLimitWatcher implements TextWatcher {
  final WinebarIndexActivity indexActivity;

  WinebarTextLimitWatcher(WinebarIndexActivity indexActivity) {
    this.indexActivity = indexActivity;
  }

  @Override
  public final void afterTextChanged(Editable arg3) {
  }

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
    String obj1 = this.indexActivity.gifEditText.getText().toString();
    // Any overflow replaces the text with its first 140 chars. That setText call triggers this
    // watcher again on the shorter text.
    if (140 - DateTextUtil.cjkAwareLength(obj1) < 0) {
      this.indexActivity.gifEditText.setText(obj1.substring(0, 140));
    }
  }
}
