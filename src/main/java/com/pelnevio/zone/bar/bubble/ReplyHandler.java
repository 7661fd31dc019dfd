/*
 * Applies background results to the reply screen on the handler's thread. It dispatches on
 * message.what. 1 shows the loading header. 13 and 14 end a page load, with success or failure,
 * and 15 and 16 end a delete. ReplyLoadCallback posts 13 and 14, and DeleteReplyTask posts 15 and
 * 16. A successful delete removes the entry at pendingIndex, which ReplyItemClickListener records
 * when a row is tapped.
 */
package com.pelnevio.zone.bar.bubble;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

final class ReplyHandler extends Handler {
    final BubbleReplyActivity activity;

    ReplyHandler(BubbleReplyActivity bubbleReplyActivity) {
        super();
        activity = bubbleReplyActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 1:
                activity.loadingHead();
                break;
            case 13:
                // An ArrayList means a page of replies arrived. Any other object is treated as
                // footer text, such as the "no more" string. In every case the pull ends with list
                // state 3.
                if (message.obj instanceof ArrayList) {
                    BubbleReplyActivity.onRepliesLoaded(activity, (ArrayList) message.obj);
                } else if (message.obj != null) {
                    BubbleReplyActivity.updateFooter(activity, message.obj.toString());
                } else {
                    BubbleReplyActivity.updateFooter(activity, null);
                }
                if (activity.listView != null) {
                    activity.listView.setWhichState(3);
                    activity.listView.finishRefresh();
                }
                break;
            case 14:
                // Load failure: the footer is refreshed and the list is set to state 1 instead of
                // 3.
                activity.footerView.refreshFooter();
                if (activity.listView != null) {
                    activity.listView.setWhichState(1);
                    activity.listView.finishRefresh();
                }
                break;
            case 15:
                // The count drops before the row is removed. The removal relies on pendingIndex
                // still pointing at the reply that was deleted.
                activity.commentCount = activity.commentCount - 1;
                if (message.obj != null) {
                    GToast.showTextToast(activity, message.obj.toString());
                } else {
                    GToast.showToast(activity, R.string.delete_reply_success);
                }
                activity.beanList.remove(activity.pendingIndex);
                activity.changeUi();
                break;
            case 16:
                if (message.obj != null) {
                    GToast.showTextToast(activity, message.obj.toString());
                } else {
                    GToast.showToast(activity, R.string.delete_reply_fail);
                }
                break;
        }
    }
}
