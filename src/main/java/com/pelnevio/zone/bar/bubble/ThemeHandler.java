/*
 * Applies theme-screen results on the handler's thread. Messages 1 and 2 end a bubble load, with
 * success or failure respectively. 3 and 6 apply attend and unattend responses, 4 starts
 * refreshing loaded items, and 5 only syncs the attention icon. After any message, including
 * unknown ones, an open progress dialog is dismissed.
 */
package com.pelnevio.zone.bar.bubble;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ApiResponse;

final class ThemeHandler extends Handler {
    final BubbleThemeActivity activity;

    ThemeHandler(BubbleThemeActivity bubbleThemeActivity) {
        super();
        activity = bubbleThemeActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            // Refreshes item data only when some bubbles are already loaded. An empty or null list
            // is skipped.
            case 4:
                if (activity.beanList != null && activity.beanList.size() > 0) {
                    activity.startRefresh();
                }
                break;
            // A non-null obj is footer text, and the list is left unredrawn. A null obj redraws
            // the list and clears the footer message. Success leaves list state 3.
            case 1:
                if (message.obj != null) {
                    activity.showFooterMessage(message.obj.toString());
                } else {
                    activity.changeUi();
                    activity.showFooterMessage(null);
                }
                if (activity.listView != null) {
                    activity.listView.setWhichState(3);
                }
                if (activity.listView != null) {
                    activity.listView.finishRefresh();
                }
                // Follows a successful load with sendMsg(4). In this handler, case 4 starts a
                // refresh only when beanList is non-empty.
                activity.sendMsg(4);
                break;
            // Same footer logic as case 1, but the list is set to state 1 and no follow-up refresh
            // is requested.
            case 2:
                if (message.obj != null) {
                    activity.showFooterMessage(message.obj.toString());
                } else {
                    activity.changeUi();
                    activity.showFooterMessage(null);
                }
                if (activity.listView != null) {
                    activity.listView.setWhichState(1);
                }
                if (activity.listView != null) {
                    activity.listView.finishRefresh();
                }
                break;
            case 3:
                // onAttendResult runs before the icon is set, so the icon reflects the attended
                // value that the response leaves.
                activity.onAttendResult((ApiResponse) message.obj);
                activity.attentionButton
                        .setImageResource(activity.attended ? R.drawable.bubble_theme_attention_press
                                : R.drawable.bubble_theme_attention);
                break;
            case 5:
                activity.attentionButton
                        .setImageResource(activity.attended ? R.drawable.bubble_theme_attention_press
                                : R.drawable.bubble_theme_attention);
                break;
            case 6:
                activity.onUnattendResult((ApiResponse) message.obj);
                activity.attentionButton
                        .setImageResource(activity.attended ? R.drawable.bubble_theme_attention_press
                                : R.drawable.bubble_theme_attention);
                break;
        }
        // Runs after the switch, so every message closes the progress dialog if one exists.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
