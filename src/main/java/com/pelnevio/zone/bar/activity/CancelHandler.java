/*
 * Routes CancelActivity's messages. Code 1113 carries the ApiResponse that SendCancelTask passes
 * to sendMsg. The response goes to the activity first, then sending is enabled again and the
 * button label is restored. Other codes are ignored.
 */
package com.pelnevio.zone.bar.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ApiResponse;

final class CancelHandler extends Handler {
    final CancelActivity activity;

    CancelHandler(CancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 1113:
                ApiResponse response = (ApiResponse) msg.obj;
                activity.onCancelResult(response);
                activity.enableSend();

                // sendButton may be null, and then the label reset is skipped.
                if (activity.sendButton != null) {
                    activity.sendButton.setText(R.string.str_send);
                }
                break;

            default:
                break;
        }
    }
}
