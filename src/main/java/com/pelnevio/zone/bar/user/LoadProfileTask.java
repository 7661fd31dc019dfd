/*
 * Fetches the viewed user's profile by targetId and userName into the activity's person field,
 * then sends message 80.
 */
package com.pelnevio.zone.bar.user;

import com.pelnevio.zone.net.UserSession;

// 加载个人信息
final class LoadProfileTask implements Runnable {
    final OtherMainActivity activity;

    LoadProfileTask(final OtherMainActivity otherMainActivity) {
        this.activity = otherMainActivity;
    }

    @Override
    public final void run() {
        // Click handlers check person for null before they use it.
        activity.person = UserSession.fetchUserInfo(
                activity.targetId, activity.userName);
        OtherMainActivity.sendMessageWhat(80);
    }
}
