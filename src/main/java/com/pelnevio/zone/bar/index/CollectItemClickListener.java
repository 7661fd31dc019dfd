/*
 * Opens ActionDetailActivity for a tapped collected activity and passes the ActivityBean as the
 * "activity" extra. Unlike the managed list's click listener, this one sends the bean unchanged.
 */
package com.pelnevio.zone.bar.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.action.ActionDetailActivity;
import com.pelnevio.zone.datamodel.ActivityBean;

final class CollectItemClickListener implements AdapterView.OnItemClickListener {

    final CollectActivity activity;

    CollectItemClickListener(CollectActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View v, int index, long lng) {
        // The list has a header view at position 0
        index -= 1;
        // Position 0 is the header and becomes -1 here. A header tap, a tap on a null or empty
        // list, and a tap on a row past the end are all ignored.
        if (index < 0 || activity.items == null || activity.items.size() <= 0) {
            return;
        }
        if (index >= activity.items.size()) {
            return;
        }

        ActivityBean act = (ActivityBean) activity.items.get(index);
        if (act == null) {
            return;
        }

        Intent mIntent = new Intent(activity.baseContext,
                ActionDetailActivity.class);
        mIntent.putExtra("activity", act);
        activity.startActivity(mIntent);
    }

}
