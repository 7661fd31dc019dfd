/*
 * Turns taps on the bubble detail screen into navigation, dispatching on the tapped view's id.
 * Most branches open another screen and pass the bubble's data as extras. The "turns", "reply" and
 * "talk" branches first check CurrentPerson.isBlocked() and only show a toast when the person is
 * blocked. Several branches reuse the activity's shared intent and extras fields, rebuilding both
 * each time, so nothing from an earlier tap carries over. Reply screens are started for a result
 * with request code 100, while the turns screen replaces the detail screen by finishing it.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.message.ChatContentActivity;
import com.pelnevio.zone.bar.user.CurrentPerson;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.MyShowImgActivity;
import com.pelnevio.zone.view.GToast;

final class BubbleDetailClickListener implements View.OnClickListener {
    final BubbleDetailActivity activity;

    BubbleDetailClickListener(BubbleDetailActivity bubbleDetailActivity) {
        super();
        activity = bubbleDetailActivity;
    }

    public final void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The title-bar back button just closes the detail screen.
            case R.id.btitle_view_back:
                activity.finish();
                break;

            // Opens the author's profile, but only for another user: a null, blank or
            // whitespace-only famosId, or one equal to the signed-in user's id, leaves the tap
            // with no effect.
            case R.id.bubble_detail_layout_showDetail:
                String famosId = activity.bubble.getFamosId();
                if (famosId == null || "".equals(famosId.trim())
                        || famosId.equals(UserSession.getUserId())) {
                    break;
                }
                Intent intent = new Intent(activity.baseContext,
                        OtherMainActivity.class);
                intent.putExtra("targetId",
                        famosId);
                activity.baseContext.startActivity(intent);
                break;

            // Both view ids share one path. The editor opens in mode "0" with the whole bubble
            // serialized. The detail activity is then finished, so returning from the editor skips
            // this screen.
            case R.id.bubble_detail_layout_turns:
            case R.id.bubble_detail_writeorturns_layout_tableLayout_turns:
                if (CurrentPerson.isBlocked()) {
                    GToast.showToast(activity.baseContext,
                            R.string.str_black_chat);
                } else {
                    activity.intent = new Intent();
                    activity.intent.setClass(activity.baseContext,
                            BubbleTurnsOrReplyActivity.class);
                    activity.extras = new Bundle();
                    activity.extras.putString("bubble_truns_or_reply", "0");
                    activity.extras.putSerializable("bubble_bean", activity.bubble);
                    activity.intent.putExtras(activity.extras);
                    activity.baseContext.startActivity(activity.intent);
                    activity.finish();
                }
                break;

            // Opens the same editor in mode "1" with short_cut "0". It is started for a result
            // (code 100), and the detail screen stays open to receive that result.
            case R.id.bubble_detail_layout_reply:
                if (CurrentPerson.isBlocked()) {
                    GToast.showToast(activity.baseContext,
                            R.string.str_black_chat);
                    break;
                }
                activity.intent = new Intent();
                activity.intent.setClass(activity.baseContext,
                        BubbleTurnsOrReplyActivity.class);
                activity.extras = new Bundle();
                activity.extras.putString("short_cut", "0");
                activity.extras.putString("bubble_truns_or_reply", "1");
                activity.extras.putSerializable("bubble_bean", activity.bubble);
                activity.intent.putExtras(activity.extras);
                activity.startActivityForResult(activity.intent, 100);
                break;

            // Chat with the bubble's author, carrying id, nick and head picture to the chat
            // screen.
            case R.id.bubble_detail_layout_talk:
                if (CurrentPerson.isBlocked()) {
                    GToast.showToast(activity.baseContext,
                            R.string.str_black_chat);
                } else {
                    // Chatting with oneself is refused with a toast. The method returns here
                    // instead of breaking, which has the same effect because nothing follows the
                    // switch.
                    if (UserSession.getUserId().equals(
                            activity.bubble.getFamosId())) {
                        GToast.showToast(activity.baseContext,
                                R.string.no_speakto_self);
                        return;
                    }
                    activity.intent = new Intent();
                    activity.intent.setClass(activity.baseContext,
                            ChatContentActivity.class);
                    activity.intent.putExtra("targetId",
                            activity.bubble.getFamosId());
                    activity.intent.putExtra("nick",
                            activity.bubble.getNick());
                    activity.intent.putExtra("headPic",
                            activity.bubble.getHeadPic());
                    activity.startActivity(activity.intent);
                }
                break;

            // Shows the bubble's own image full size. needDel 0 is passed with every image view
            // here.
            case R.id.bubble_detail_writeorturns_layout_self_pic:
                Intent intent1 = new Intent(activity.baseContext,
                        MyShowImgActivity.class);
                intent1.putExtra("bigUrl",
                        activity.bubble.getImgUrl());
                intent1.putExtra("needDel", 0);
                activity.baseContext.startActivity(intent1);
                break;

            // Same viewer, but for the forwarded image URL rather than the bubble's own.
            case R.id.bubble_detail_writeorturns_layout_img_pic:
                Intent intent2 = new Intent(activity.baseContext,
                        MyShowImgActivity.class);
                intent2.putExtra("bigUrl",
                        activity.bubble.getForwardImgUrl());
                intent2.putExtra("needDel", 0);
                activity.baseContext.startActivity(intent2);
                break;

            // Opens the reply list screen rather than the editor, again for result code 100 and
            // again gated by the blocked check.
            case R.id.bubble_detail_writeorturns_layout_tableLayout_reply:
                if (CurrentPerson.isBlocked()) {
                    GToast.showToast(activity.baseContext,
                            R.string.str_black_chat);
                    break;
                }
                activity.intent = new Intent();
                activity.intent.setClass(activity.baseContext,
                        BubbleReplyActivity.class);
                activity.extras = new Bundle();
                activity.extras.putSerializable("bubble_bean", activity.bubble);
                activity.intent.putExtras(activity.extras);
                activity.startActivityForResult(activity.intent, 100);
                break;
        }
    }
}
