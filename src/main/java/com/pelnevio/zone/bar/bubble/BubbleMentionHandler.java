/*
 * Finishes a mention list load on the UI thread. Code 1 shows any message in the footer, sets
 * state 3, ends the refresh and updates the UI. Code 2 resets the footer and sets state 1. After
 * any code, the footer is removed when the list holds no more than one page.
 */
package com.pelnevio.zone.bar.bubble;

import android.os.Handler;
import android.os.Message;

final class BubbleMentionHandler extends Handler {

    private final BubbleMentionActivity activity;

    BubbleMentionHandler(BubbleMentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 有需要提示的
                if (msg.obj != null) {
                    BubbleMentionActivity.updateFooter(activity, msg.obj.toString());
                } else {
                    BubbleMentionActivity.updateFooter(activity, null);
                }
                if (activity.userListView != null) {
                    activity.userListView.setWhichState(3);
                    activity.userListView.finishRefresh();
                }
                activity.changeUi();
                break;
            case 2:// 网络有问题
                activity.footerView.refreshFooter();
                if (activity.userListView != null) {
                    activity.userListView.setWhichState(1);
                    activity.userListView.finishRefresh();
                }
                break;
            default:
                break;
        }
        // Runs for every message, and beanList must be non-null here. With pageSize 20, a list of
        // 20 beans loses its footer, while 21 keeps it.
        if (activity.pageSize >= activity.beanList.size()) {
            if (activity.userListView != null) {
                activity.userListView.removeFooterView(activity.footerView);
            }
        }
    }
}
