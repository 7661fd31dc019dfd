/*
 * Applies list-loading results to MeetingPublicListActivity on the handler's thread. Message 5
 * puts the saved model's cached beans at the front of the list and posts 1. Message 1 creates the
 * list if it is missing and starts a refresh. Message 3 redraws the UI, records the first bean's
 * id as maxId, ends the pull-to-refresh with state 3 and posts 4, which runs loadingHead. Message
 * 2 ends the refresh with state 1 and leaves the list alone.
 */
package com.pelnevio.zone.bar.meeting;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.datamodel.MeetingViewListBean;

import java.util.ArrayList;
import java.util.Date;

final class PublicListHandler extends Handler {
    final MeetingPublicListActivity activity;

    PublicListHandler(MeetingPublicListActivity meetingpubliclistactivity) {
        activity = meetingpubliclistactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (activity.beanList == null)
                    activity.beanList = new ArrayList();
                MeetingPublicListActivity.startRefresh(activity);
                break;

            case 4:
                activity.loadingHead();
                break;

            case 2:
                if (activity.footerView != null)
                activity.footerView.refreshFooter();
                if (activity.listView != null) {
                    activity.listView.setWhichState(1);
                    activity.listView.finishRefresh();
                    // Stamps the saved model with the current time as its last update.
                    activity.savedModel.setUpDate(new Date());
                }
                break;

            case 3:
                activity.changeUi();
                if (activity.footerView != null)
                activity.footerView.refreshFooter();

                // beanList must already exist here; message 1 is the only case that creates it
                // when it is null.
                if (activity.beanList.size() > 0) {
                    // maxId is taken from item 0, the first bean in the list.
                    final MeetingViewListBean bean = (MeetingViewListBean)activity.beanList.get(0);
                    if (bean != null)
                        activity.maxId = bean.getId();
                }
                if (activity.listView != null) {
                    activity.listView.setWhichState(3);
                    activity.listView.finishRefresh();
                    activity.savedModel.setUpDate(new Date());
                }
                activity.sendMsg(4);
                break;

            case 5:
                ArrayList arraylist = activity.savedModel.getBeanList();
                if (arraylist != null && arraylist.size() > 0)
                    activity.beanList.addAll(0, arraylist);
                // With no beans the list's dividers are removed; otherwise the UI is redrawn from
                // the list.
                if (activity.beanList.size() <= 0)
                    activity.listView.setDivider(null);
                else
                    activity.changeUi();
                activity.sendMsg(1);
                break;
        }
    }
}
