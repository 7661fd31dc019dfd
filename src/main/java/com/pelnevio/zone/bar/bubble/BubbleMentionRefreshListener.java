/*
 * Ends the pull-to-refresh indicator immediately, so pulling the mention list never starts a load.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.view.OnRefreshListener;

final class BubbleMentionRefreshListener implements OnRefreshListener {

    private final BubbleMentionActivity activity;

    BubbleMentionRefreshListener(BubbleMentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.userListView.finishRefresh();
    }
}
