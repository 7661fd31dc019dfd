/*
 * Answers a pull-to-refresh on the reply list by ending it immediately. Pulling never reloads
 * replies here.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.view.OnRefreshListener;

final class ReplyRefreshListener implements OnRefreshListener {
    final BubbleReplyActivity activity;

    ReplyRefreshListener(BubbleReplyActivity bubbleReplyActivity) {
        super();
        activity = bubbleReplyActivity;
    }

    public final void onRefresh() {
        activity.listView.finishRefresh();
    }
}
