/*
 * Shows the option dialog for a tapped reply in MeetingTitleListActivity and tells it whether the
 * reply's famosId is the signed-in user's.
 */
package com.pelnevio.zone.bar.meeting;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.MeetingResponsListBean;
import com.pelnevio.zone.net.UserSession;

final class TitleListItemClickListener implements AdapterView.OnItemClickListener {
    
	final MeetingTitleListActivity activity;

    TitleListItemClickListener(MeetingTitleListActivity meetingtitlelistactivity) {
        activity = meetingtitlelistactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Positions are one-based over beanList: position 0 and anything past the last bean are
        // ignored, so with 3 replies, positions 1 to 3 map to beans 0 to 2.
        if (activity.beanList == null || i > activity.beanList.size() || i <= 0 || activity.beanList.size() <= 0) return;
        final MeetingResponsListBean reponsbean = (MeetingResponsListBean)activity.beanList.get(i - 1);
        if (reponsbean != null) {
            // The zero-based index of the tapped reply is stored on the activity before the dialog
            // opens.
            activity.pendingState = i - 1;
            final boolean flag = UserSession.getUserId().equals(reponsbean.getFamosId());
            MeetingTitleListActivity.showOptionDialog(activity, reponsbean, flag);
        }
    }
}
