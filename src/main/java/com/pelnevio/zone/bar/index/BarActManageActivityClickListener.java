/*
 * Opens the detail screen for a tapped row of the managed activity list. The position is shifted
 * down by one for the header and checked against actBeans, and the chosen bean is sent to
 * ActionDetailActivity as the "activity" extra.
 */
package com.pelnevio.zone.bar.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.action.ActionDetailActivity;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.net.UserSession;

final class BarActManageActivityClickListener implements AdapterView.OnItemClickListener {

    final BarActManageActivity activity;

    BarActManageActivityClickListener(BarActManageActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View v, int index, long lng) {
        // The list has a header view at position 0
        index -= 1;
        // A tap on the header gives -1 here. That tap, and any tap on a null or empty list, ends
        // the click.
        if (index < 0 || activity.actBeans == null || activity.actBeans.size() <= 0) {
            return;
        }
        if (index >= activity.actBeans.size()) {
            return;
        }

        ActivityBean act = (ActivityBean) activity.actBeans.get(index);
        if (act == null) {
            return;
        }
        // The bean is stamped with the current session's user id before it is passed on, so the
        // detail screen gets it with famosId set.
        act.famosId = UserSession.getUserId();
        Intent mIntent = new Intent(activity.baseContext,
                ActionDetailActivity.class);
        mIntent.putExtra("activity", act);
        activity.startActivity(mIntent);
    }

}
