/*
 * Opens the profile of the person behind a tapped row in the gift giver list, passing their id as
 * targetId.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.GiftPersonBean;

final class GiftDetailItemClickListener implements AdapterView.OnItemClickListener {
   final GiftDetailActivity activity;

   GiftDetailItemClickListener(GiftDetailActivity activity) {
      this.activity = activity;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // Position 0 is the header and position p maps to index p - 1, so p may be at most the list
      // size; e.g. 5 items accept positions 1 to 5.
      if(this.activity.beanList != null && position > 0 && this.activity.beanList.size() > 0 && this.activity.beanList.size() >= position) {
         GiftPersonBean bean = (GiftPersonBean)this.activity.beanList.get(position - 1);
         Intent intent = new Intent(this.activity.baseContext, OtherMainActivity.class);
         intent.putExtra("targetId", bean.getFamosId());
         this.activity.startActivity(intent);
      }

   }
}
