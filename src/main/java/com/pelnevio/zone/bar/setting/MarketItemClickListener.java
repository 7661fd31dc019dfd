/*
 * Opens the gift sending screen for a tapped gift, passing the recipient targetId and the
 * GiftBean, but only while isTouchable is set.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.GiftBean;

final class MarketItemClickListener implements AdapterView.OnItemClickListener {
   final MarketActivity activity;

   MarketItemClickListener(MarketActivity activity) {
      this.activity = activity;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      if(this.activity.isTouchable) {
         // the first row is the list header
         int index = position - 1;

         // With 4 gifts, positions 1 to 4 map to indexes 0 to 3; the header and positions past the
         // end are ignored.
         if(this.activity.beanList != null && index >= 0 && this.activity.beanList.size() > 0 && index < this.activity.beanList.size()) {
            GiftBean bean = (GiftBean)this.activity.beanList.get(index);
            Intent intent = new Intent(this.activity.baseContext, GiftsToWActivity.class);
            intent.putExtra("targetId", this.activity.targetId);
            intent.putExtra("gbean", bean);
            this.activity.startActivity(intent);
         }
      }

   }
}
