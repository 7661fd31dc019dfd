/*
 * Opens another user's profile screen when a row of the followed-person list is tapped, passing
 * that person's id as targetId.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.FocusPerson;
import com.pelnevio.zone.net.UserSession;

final class FocuspersonItemClickListener implements AdapterView.OnItemClickListener {
   final FocuspersonActivity activity;

   FocuspersonItemClickListener(FocuspersonActivity activity) {
      this.activity = activity;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // the first row is the list header
      int index = position - 1;
      // Position 1 maps to beanList index 0; a tap on the header (index -1) or past the end of the
      // list does nothing.
      if(index >= 0 && this.activity.beanList != null && this.activity.beanList.size() > 0 && this.activity.beanList.size() > index) {
         String famosId = ((FocusPerson)this.activity.beanList.get(index)).getFamosId();
         // Tapping one's own entry opens nothing.
         if(!UserSession.getUserId().equals(famosId)) {
            Intent intent = new Intent(this.activity.baseContext, OtherMainActivity.class);
            intent.putExtra("targetId", famosId);
            this.activity.startActivity(intent);
         }
      }
   }
}
