/*
 * Turns message codes into UI updates on MeetingFindBarActivity, reading and changing its list
 * view, footer and state fields directly. Message 88 ends a load: it drops the footer, refreshes
 * the UI, shows a toast picked by listState, resets that state, and then either hides the list or
 * shows it and posts 1014. Message 1014 runs loadingHead. Messages 1011 and 1009 only remove the
 * footer. Message 1012 starts FindBarReloadTask on a new thread when BarDbOperate.isAreaEmpty
 * reports true for the area code.
 */
package com.pelnevio.zone.bar.meeting;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.index.BarDbOperate;
import com.pelnevio.zone.db.DbOperate;
import com.pelnevio.zone.view.GToast;

final class MeetingFindBarHandler extends Handler {
    final MeetingFindBarActivity activity;

    MeetingFindBarHandler(MeetingFindBarActivity meetingfindbaractivity) {
        activity = meetingfindbaractivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 88: // 'X'
                activity.barListView.removeFooterView(activity.footerView);
                activity.changeUi();
                if (activity.listState == 0)
                    GToast.showToast(activity.baseContext, R.string.no_more);
                else
                if (activity.listState == 1)
                    GToast.showToast(activity.baseContext, R.string.no_update);
                // The reset comes after the toast, so the toast reads the state this load ended
                // with.
                MeetingFindBarActivity.resetListState(activity);
                // A null or empty list is hidden (8 is View.GONE); otherwise it is shown (0 is
                // View.VISIBLE) and message 1014 is queued.
                if (activity.beanList == null || activity.beanList.size() <= 0) {
                    activity.barListView.setVisibility(8);
                } else {
                    activity.barListView.setVisibility(0);
                    activity.sendMsg(1014);
                }
                break;

            case 1014: 
                activity.loadingHead();
                break;

            case 1011: 
                activity.barListView.removeFooterView(activity.footerView);
                break;

            case 1009: 
                activity.barListView.removeFooterView(activity.footerView);
                break;

            case 91: // '['
                if (activity.beanList != null && activity.beanList.size() > 0)
                    activity.changeUi();
                // The loading flag is cleared whether or not the list had items.
                activity.loading = false;
                break;

            case 1012: 
                BarDbOperate indexHelper = activity.indexHelper;
                DbOperate cityCodeStore = activity.cityCodeStore;
                // The reload runs on its own thread, not on this handler's thread.
                if (BarDbOperate.isAreaEmpty(activity.areaCode))
                    (new Thread(new FindBarReloadTask(this))).start();
                break;
        }
    }
}
