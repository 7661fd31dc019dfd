/*
 * Click handler that closes the followed-person screen by finishing its activity, whichever view
 * was clicked.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

final class FocuspersonBackListener implements View.OnClickListener {
   final FocuspersonActivity activity;

   FocuspersonBackListener(FocuspersonActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.finish();
   }
}
