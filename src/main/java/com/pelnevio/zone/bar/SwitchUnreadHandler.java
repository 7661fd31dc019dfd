/*
 * Handles message 1066 on the handler's thread by reading the shared unread system message count.
 * It mirrors that count on the switch page's mentionedNum label and on the parent tab activity's
 * bubble badge, and ignores messages when the current thread is interrupted.
 */
package com.pelnevio.zone.bar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevio.zone.bar.message.MessageSendandListen;

/**
 * Shows the number of unread system messages on the switch page and the main tab.
 */
final class SwitchUnreadHandler extends Handler {

    final SwitchActivity activity;

    SwitchUnreadHandler(final SwitchActivity switchActivity) {
        this.activity = switchActivity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }

        switch (msg.what) {
            case 1066:
                // A zero or negative count hides the label and sets the badge to 0; in both
                // branches the parent must be a BarMainActivity, or the cast throws.
                if (MessageSendandListen.sysMNum > 0) {
                    BarMainActivity barActivity = (BarMainActivity) activity.getParent();

                    barActivity.setBubbleBadge(MessageSendandListen.sysMNum);
                    activity.mentionedNum.setText(String.valueOf(MessageSendandListen.sysMNum));
                    activity.mentionedNum.setVisibility(View.VISIBLE);
                } else {
                    activity.mentionedNum.setVisibility(View.GONE);

                    BarMainActivity barActivity = (BarMainActivity) activity.getParent();

                    barActivity.setBubbleBadge(0);
                }
                break;
            default:
                break;
        }
    }

}
