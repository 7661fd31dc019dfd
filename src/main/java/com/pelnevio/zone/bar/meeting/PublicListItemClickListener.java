/*
 * Opens MeetingTitleListActivity for the tapped public meeting, passing its bean serialized in a
 * Bundle under meeting_public_list. Without a network connection it calls setNetwork instead.
 */
package com.pelnevio.zone.bar.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.MeetingViewListBean;
import com.pelnevio.zone.util.DeviceUtil;

final class PublicListItemClickListener implements AdapterView.OnItemClickListener {
    final MeetingPublicListActivity activity;

    PublicListItemClickListener(MeetingPublicListActivity meetingpubliclistactivity) {
        activity = meetingpubliclistactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (!DeviceUtil.isNetworkConnected(activity.baseContext))
            activity.setNetwork();
        else
        if (activity.isTouchable && i > 0 && activity.beanList != null && activity.beanList.size() > 0 && i <= activity.beanList.size()) {
            MeetingViewListBean viewbean = (MeetingViewListBean)activity.beanList.get(i - 1);
            Intent intent = new Intent();
            intent.setClass(activity.baseContext, MeetingTitleListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("meeting_public_list", viewbean);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
