/*
 * Handles taps on MeetingTitleListActivity's controls. Back finishes the screen, and the poster's
 * avatar opens their profile unless it is the signed-in user. The add button toggles between the
 * gif panel and the keyboard, with replyPending recording that the gif panel is showing. Send
 * posts the reply unless CurrentPerson reports the user as blocked.
 */
package com.pelnevio.zone.bar.meeting;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.CurrentPerson;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.GToast;

final class TitleListButtonClickListener implements View.OnClickListener {
    final MeetingTitleListActivity activity;

    TitleListButtonClickListener(MeetingTitleListActivity meetingtitlelistactivity) {
        activity = meetingtitlelistactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btitle_view_back:
                activity.finish();
                break;

            case R.id.meeting_list_public_item_head:
                // A null userKey, or one equal to the signed-in user's id, opens nothing.
                if (activity.userKey != null && !activity.userKey.equals(UserSession.getUserId())) {
                    Intent intent = new Intent(activity.baseContext, OtherMainActivity.class);
                    intent.putExtra("targetId", activity.userKey);
                    activity.startActivity(intent);
                }
                break;

            case R.id.img_write_layout_img_add:
                // The first tap hides the keyboard and shows the input, the send button and the
                // gif panel. The next tap goes back to the keyboard, and each tap flips
                // replyPending.
                if (!activity.replyPending) {
                    activity.inputView.hideKeyboard();
                    activity.sendButton.setVisibility(View.VISIBLE);
                    activity.inputView.setVisibility(View.VISIBLE);
                    activity.gifView.show();
                    activity.replyPending = true;
                } else {
                    activity.replyPending = false;
                    activity.gifView.hide();
                    activity.inputView.showKeyboard();
                }
                break;

            case R.id.img_write_layout_btn_send:
                if (CurrentPerson.isBlocked())
                    GToast.showToast(activity.baseContext, R.string.str_black_chat);
                else {
                    // The gif panel is closed and the keyboard restored before sendReply runs.
                    activity.gifView.hide();
                    activity.inputView.showKeyboard();
                    MeetingTitleListActivity.sendReply(activity);
                }
                break;
        }
    }
}
