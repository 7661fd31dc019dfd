/*
 * Back-button handler for the gift market screen that finishes the activity only when the back
 * view is clicked.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

import com.pelnevio.zone.bar.R;

final class MarketBackListener implements View.OnClickListener {
   final MarketActivity activity;

   MarketBackListener(MarketActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      switch(view.getId()) {
      case R.id.btitle_view_back:
         this.activity.finish();
      default:
      }
   }
}
