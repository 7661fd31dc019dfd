/*
 * Turns a reply page load into handler messages: 13 on success, carrying either the list or the
 * "no more" string, and 14 on failure. Only a non-null list advances pageIndex, even when that
 * list is empty.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.bar.R;

import java.util.ArrayList;

final class ReplyLoadCallback implements BubbleListCallback {
    final BubbleReplyActivity activity;

    ReplyLoadCallback(BubbleReplyActivity bubbleReplyActivity) {
        super();
        activity = bubbleReplyActivity;
    }

    public final void onListLoaded(ArrayList list, boolean success) {
        if (success) {
            if (list != null) {
                activity.pageIndex = 1 + activity.pageIndex;
                // An empty list still increments pageIndex, then sends "no more" instead of the
                // list.
                if (1 > list.size()) {
                    activity.sendMsg(13, activity.getString(R.string.no_more));
                } else {
                    activity.sendMsg(13, list);
                }
            } else {
                activity.sendMsg(13, activity
                        .getString(R.string.no_more));
            }
        } else {
            activity.sendMsg(14);
        }
    }
}
