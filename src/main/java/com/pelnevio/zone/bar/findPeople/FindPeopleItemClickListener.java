/*
 * Opens the profile screen of the tapped person. Nothing opens when the network is down
 * (setNetwork is called instead), when isTouchable is false, when the position is out of range, or
 * when the person is the current user.
 */
package com.pelnevio.zone.bar.findPeople;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.FindPeople;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DeviceUtil;

final class FindPeopleItemClickListener implements AdapterView.OnItemClickListener {

    final FindPeopleMainActivity activity;

    FindPeopleItemClickListener(FindPeopleMainActivity findpeoplemainactivity) {
        activity = findpeoplemainactivity;
    }

    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        if (!DeviceUtil.isNetworkAvailable(activity.baseContext)) {
            activity.setNetwork();
            return;
        }

        if (!activity.isTouchable) {
            return;
        }

        // the list view counts its header as the first row
        if (!activity.gridMode)
            i--;
        // In list mode a header tap becomes -1 and is dropped here, as is any position past the
        // end of beanList.
        if(activity.beanList != null && i >= 0 && activity.beanList.size() > 0 && i < activity.beanList.size()){
            FindPeople findpeople = (FindPeople) activity.beanList.get(i);
            String targetId = findpeople.getFamosId();
            // Null and empty ids and the user's own id are skipped. lastKey keeps the id, which
            // FindPeopleHandler's message 1303 also reads.
            if(targetId != null && !targetId.equals(UserSession.getUserId()) && !"".equals(targetId))
            {
                activity.lastKey = targetId;
                Intent intent = new Intent(activity.baseContext, OtherMainActivity.class);
                intent.putExtra("targetId", activity.lastKey);
                activity.startActivity(intent);
            }
        }

    }
}
