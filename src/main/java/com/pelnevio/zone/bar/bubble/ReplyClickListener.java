/*
 * Routes title-bar clicks on the reply screen. Back goes through returnResult instead of finish,
 * and the right button opens the reply editor. Other view ids are ignored.
 */
package com.pelnevio.zone.bar.bubble;

import android.view.View;

import com.pelnevio.zone.bar.R;

final class ReplyClickListener implements View.OnClickListener {
    final BubbleReplyActivity activity;

    ReplyClickListener(BubbleReplyActivity bubbleReplyActivity) {
        super();
        activity = bubbleReplyActivity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btitle_view_back:
                activity.returnResult();
                break;
            case R.id.btitle_view_right:
                activity.openReplyEditor();
                break;

        }

    }
}
