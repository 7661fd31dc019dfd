/*
 * Returns the tapped preset gift message to the calling screen under the key "giftSqeak" with
 * result code 102, then finishes.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class GiftsSpeakItemClickListener implements AdapterView.OnItemClickListener {
   final GiftsSpeakActivity activity;

   GiftsSpeakItemClickListener(GiftsSpeakActivity activity) {
      this.activity = activity;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // the first row is the list header
      int index = position - 1;
      if(this.activity.giftHints != null && index >= 0 && this.activity.giftHints.length > 0 && this.activity.giftHints.length > index) {
         Intent intent = new Intent();
         Bundle bundle = new Bundle();
         bundle.putString("giftSqeak", this.activity.giftHints[index]);
         intent.putExtras(bundle);
         this.activity.setResult(102, intent);
         this.activity.finish();
      }

   }
}
