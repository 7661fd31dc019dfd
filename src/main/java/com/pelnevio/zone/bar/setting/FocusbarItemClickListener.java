/*
 * Opens the detail screen for a tapped row: it maps the row to an entry of the activity's
 * beanList, stores that entry as selectedBean and starts WinebarIndexActivity with the bean as the
 * "bar_bean" extra.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.winebar.WinebarIndexActivity;
import com.pelnevio.zone.datamodel.BarIndexBean;

final class FocusbarItemClickListener implements AdapterView.OnItemClickListener{

    /**
     * 派吧Activity
     */
    private final FocusbarActivity activity;

    FocusbarItemClickListener(FocusbarActivity sq_wine_bar) {
        activity = sq_wine_bar;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long headerId) {
        // Taps are ignored while isTouchable is false, which the message handler sets while it
        // appends a page. Row 0 is never mapped, and other rows shift down by one, so row 3 maps
        // to beanList index 2. An index past the end of the list is dropped by the bounds check
        // below.
        if(activity.isTouchable && position!=0){
            position = position - 1;
            if(activity.beanList!=null &&
                    position>=0 &&
                    activity.beanList.size() > 0 &&
                    position < activity.beanList.size()) {
                activity.selectedBean = (BarIndexBean) activity.beanList.get(position);
                Intent i = new Intent(activity.baseContext, WinebarIndexActivity.class);
                i.putExtra("bar_bean", activity.selectedBean);
                activity.startActivity(i);
            }
        }
    }


}
