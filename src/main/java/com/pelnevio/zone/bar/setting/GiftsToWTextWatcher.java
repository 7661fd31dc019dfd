/*
 * Updates the remaining-characters label on each change to the gift message, measuring length with
 * a CJK-aware count and cutting longer text back.
 */
package com.pelnevio.zone.bar.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.DateTextUtil;

final class GiftsToWTextWatcher implements TextWatcher {
   final GiftsToWActivity activity;

   GiftsToWTextWatcher(GiftsToWActivity activity) {
      this.activity = activity;
   }

   public final void afterTextChanged(Editable s) {
   }

   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence s, int start, int before, int count) {
      String text = this.activity.contentEdit.getText().toString();
      // at most 140 characters may be entered
      int remaining = 140 - DateTextUtil.cjkAwareLength(text);
      if(remaining < 0) {
         this.activity.contentEdit.setText(text.substring(0, 140));
         remaining = 0;
      }

      this.activity.lengthTxt.setText(remaining + this.activity.getString(R.string.word));
   }
}
