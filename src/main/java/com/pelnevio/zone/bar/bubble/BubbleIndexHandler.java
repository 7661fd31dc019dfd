/*
 * Drives the bubble index screen from message codes. Code 1 merges saved beans at the top of the
 * list, code 2 starts a background load, code 3 starts the check task, codes 5 and 6 end a load
 * with success or failure states, and codes 100 to 103 cover recommended users and follow toasts.
 * Several codes chain into others, so 1 leads to 2 and 3, and 2 leads to 3. Every message,
 * including unknown codes, ends by dismissing the progress dialog.
 */
package com.pelnevio.zone.bar.bubble;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

/**
 * 冒泡界面消息处理
 */
final class BubbleIndexHandler extends Handler {

    /**
     * Package-visible so BubbleIndexLoadMoreTask can reach the activity through the handler.
     */
    final BubbleIndexActivity activity;

    BubbleIndexHandler(BubbleIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1://获取数据完成
                ArrayList<BubbleBean> values = activity.savedModel.getBeanList();
                if (values != null && values.size() > 0) {
                    // Saved beans are inserted at index 0 and maxId takes the id of the first of
                    // them, so prepending saved ids 9 and 8 makes maxId 9.
                    activity.beanList.addAll(0, values);
                    activity.maxId = values.get(0).getId();
                }
                // With an empty list the divider is removed and neither changeUi nor code 3 runs,
                // but code 2 is still sent, so a load starts either way.
                if (activity.beanList.size() <= 0) {
                    activity.listView.setDivider(null);
                } else {
                    activity.changeUi();
                    activity.sendMsg(3);
                }
                activity.sendMsg(2);
                break;
            case 2://加载最新数据
                // The list is created here if absent, so later code-3 checks and list callbacks
                // have a list to work on.
                if (activity.beanList == null) {
                    activity.beanList = new ArrayList<>();
                }
                Thread thread = new Thread(new BubbleIndexLoadMoreTask(this));
                thread.start();
                // Code 3 is sent right after the thread starts, so the check may run over the old
                // beans before the new load finishes.
                activity.sendMsg(3);
                break;
            case 3://对加载的数据进行查缺
                if (activity.beanList != null && activity.beanList.size() > 0) {
                    activity.startCheckTask();
                }
                break;
            case 4:
                activity.footerView.setFooterText(null);
                break;
            case 5: //加载完成
                // A text payload goes into the footer without a UI refresh. Without a payload the
                // list is refreshed and the footer text is cleared.
                if (msg.obj != null) {//有需要提示的消息
                    BubbleIndexActivity.setFooterText(activity, msg.obj.toString());
                } else {//不需要提示的消息
                    activity.changeUi();//通知界面更新
                    BubbleIndexActivity.setFooterText(activity, null);
                }
                if (activity.listView != null) {
                    // Success sets list state 3 and failure sets state 1. Only success also
                    // resends code 3 to check the newly loaded beans.
                    activity.listView.setWhichState(3);
                }
                BubbleIndexActivity.finishRefresh(activity);//去掉加载
                activity.sendMsg(3);
                break;
            case 6: //加载数据失败
                if (msg.obj != null) {
                    BubbleIndexActivity.setFooterText(activity, msg.obj.toString());
                } else {
                    activity.changeUi();
                    BubbleIndexActivity.setFooterText(activity, null);
                }
                if (activity.listView != null) {
                    activity.listView.setWhichState(1);
                }
                BubbleIndexActivity.finishRefresh(activity);
                break;
            case 100:
                // Dialog 1000 opens only when there is at least one recommended user.
                if (activity.userRecommendList.size() > 0) {
                    activity.showDialog(1000);
                }
                break;
            case 102:
                GToast.showToast(activity.baseContext, R.string.bubble_attentionfriend_success);
                break;
            case 103:
                GToast.showToast(activity.baseContext, R.string.bubble_attentionfriend_fail);
                break;
            default:
                break;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
