/*
 * Handles taps on another user's profile screen. It goes back, opens the followed-users,
 * followed-bars, fans, speech, chat and gift screens, starts follow or block requests on new
 * threads, and sends an upload invitation. A signed-in current user is needed for every tap. Most
 * branches also need the loaded person, and refuse with the blacklist toast when isMyBlack is "1"
 * or infoLoaded is true. The background tasks share the activity's flag, tag and personLoader
 * fields with this listener.
 */
package com.pelnevio.zone.bar.user;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.message.ChatContentActivity;
import com.pelnevio.zone.bar.message.MessageSendandListen;
import com.pelnevio.zone.bar.setting.FansActivity;
import com.pelnevio.zone.bar.setting.FocusbarActivity;
import com.pelnevio.zone.bar.setting.FocuspersonActivity;
import com.pelnevio.zone.bar.setting.MarketActivity;
import com.pelnevio.zone.bar.setting.OtherSpeakActivity;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.GToast;

// 控件点击监听事件
final class ProfileClickListener implements View.OnClickListener {

    final OtherMainActivity activity;

    ProfileClickListener(final OtherMainActivity otherMainActivity) {
        this.activity = otherMainActivity;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        Intent intent = null;
        // The login check comes before the switch, so with no signed-in user even the back button
        // only shows the login toast.
        if (UserSession.getCurrentPerson() == null) {
            GToast.showToast(activity.baseContext, R.string.to_login);
            return;
        }
        switch (id) {
            case R.id.btitle_view_back: // 返回
                activity.finish();
                break;
            case R.id.focusOther_layout: // 关注他人界面
                if (activity.person != null) {
                    // A list screen opens only for a non-zero count; a zero count makes the tap do
                    // nothing. The count is unboxed, so it must not be null.
                    if (activity.person.getAttentions().intValue() != 0) {
                        intent = new Intent(activity.baseContext, FocuspersonActivity.class);
                        intent.putExtra("targetId", activity.person.getUserID());
                        // The list screens get "from" set to "other"; the speech screen below gets
                        // only targetId.
                        intent.putExtra("from", "other");
                        activity.startActivity(intent);
                    }
                }
                break;
            case R.id.focusBar_other_layout: // 他人关注酒吧界面
                if (activity.person != null) {
                    if (activity.person.getAttentionBars().intValue() != 0) {
                        intent = new Intent(activity.baseContext, FocusbarActivity.class);
                        intent.putExtra("targetId", activity.person.getUserID());
                        intent.putExtra("from", "other");
                        activity.startActivity(intent);
                    }
                }
                break;
            case R.id.fans_other_layout: // 他人粉丝界面
                if (activity.person != null) {
                    if (activity.person.getFans().intValue() != 0) {
                        intent = new Intent(activity.baseContext, FansActivity.class);
                        intent.putExtra("targetId", activity.person.getUserID());
                        intent.putExtra("from", "other");
                        activity.startActivity(intent);
                    }
                }
                break;
            case R.id.speech_other_layout:// 他人发言
                if (activity.person != null) {
                    if (activity.person.getSpeaks().intValue() != 0) {
                        intent = new Intent(activity.baseContext, OtherSpeakActivity.class);
                        intent.putExtra("targetId", activity.person.getUserID());
                        activity.startActivity(intent);
                    }
                }
                break;
            case R.id.img_others_focurs: // 关注他人
                // flag is true while ToggleFollowTask or ToggleBlockTask runs, so taps during a
                // request are ignored.
                if (!activity.flag && !activity.loadingEnabled && activity.person != null) {
                    // infoLoaded is handled like being blacklisted. Either one stops the follow
                    // and shows the blacklist toast.
                    if (!activity.infoLoaded
                            && !"1".equals(activity.person.getIsMyBlack())) {
                        // The follow icon is hidden and the progress layout shown before the
                        // request thread starts.
                        activity.focusImage.setVisibility(View.GONE);
                        activity.focusingLayout.setVisibility(View.VISIBLE);
                        new Thread(activity.followToggleRunnable).start();
                    } else {
                        GToast.showToast(activity.baseContext, R.string.str_black_chat);
                    }
                }
                break;
            case R.id.img_other_ptblack: // 拉黑他人
                // No blacklist check is made here, because ToggleBlockTask unblocks a user whose
                // isMyBlack is "1".
                if (!activity.flag && !activity.loadingEnabled && activity.person != null) {
                    // Created here because ToggleBlockTask uses personLoader without a null
                    // check.
                    if (activity.personLoader == null) {
                        activity.personLoader = new SocialActionHelper(
                                activity.baseContext);
                    }
                    // Cleared first; ToggleBlockTask stores its result in tag.
                    activity.tag = "";
                    activity.ptblackImage.setVisibility(View.GONE);
                    activity.ptblackingLayout.setVisibility(View.VISIBLE);
                    new Thread(activity.blockToggleRunnable).start();
                }
                break;
            case R.id.img_other_chat: // 他人聊天入口
                if (!activity.loadingEnabled && activity.person != null) {
                    // Chat opens only when isMyBlack is exactly "0". A null value, or any value
                    // other than "0" and "1", does nothing and shows no toast while infoLoaded is
                    // false.
                    if (activity.person != null
                            && !activity.infoLoaded
                            && "0".equals(activity.person.getIsMyBlack())) {

                        intent = new Intent(activity.baseContext,
                                ChatContentActivity.class);
                        intent.putExtra("nick", activity.person.getNick());
                        // The chat screen gets famosId as its targetId, not userID.
                        intent.putExtra("targetId", activity.person.getFamosId());
                        intent.putExtra("headPic", activity.person.getHeadUrl());
                        activity.startActivity(intent);
                    } else if (activity.infoLoaded
                            || "1".equals(activity.person.getIsMyBlack())) {
                        GToast.showToast(activity.baseContext, R.string.str_black_chat);
                    }

                }
                break;
            case R.id.img_other_gift: // 礼物界面入口
            // The gift icon and the gift point share this branch. MarketActivity gets the
            // activity's targetId, not the person's userID.
            case R.id.target_gift_point:
                if (activity.person != null) {
                    if (!activity.infoLoaded
                            && !"1".equals(activity.person.getIsMyBlack())) {
                        intent = new Intent(activity.baseContext, MarketActivity.class);
                        intent.putExtra("targetId", activity.targetId);
                        activity.startActivity(intent);
                    } else {
                        GToast.showToast(activity.baseContext, R.string.str_black_chat);
                    }
                }
                break;
            case R.id.nophoto_tip_txt: // tip
                if (activity.person != null) {
                    if (!activity.infoLoaded
                            && !"1".equals(activity.person.getIsMyBlack())) {
                        // The invite text is the current user's nick followed by the
                        // inviter_upload string. The boolean that imInvite returns picks the
                        // success or failure toast.
                        boolean isOK = MessageSendandListen.imInvite(UserSession
                                .getNick() + activity.getString(R.string.inviter_upload), activity.targetId, activity.baseContext);
                        if (isOK) {
                            GToast.showTextToast(activity.baseContext,
                                    activity.getString(R.string.inviter_success));
                        } else {
                            GToast.showTextToast(activity.baseContext,
                                    activity.getString(R.string.inviter_failure));
                        }
                    } else {
                        GToast.showToast(activity.baseContext, R.string.str_black_chat);
                    }
                }
                break;
        }
    }
}
