/*
 * Back-button handler for the gift detail screen that sets RESULT_OK (-1) and finishes the
 * activity; clicks on other views are ignored.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

import com.pelnevio.zone.bar.R;

final class GiftDetailBackListener implements View.OnClickListener {
   final GiftDetailActivity activity;

   GiftDetailBackListener(GiftDetailActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      switch(view.getId()) {
      case R.id.btitle_view_back:
         this.activity.setResult(-1);
         this.activity.finish();
      default:
      }
   }
}
