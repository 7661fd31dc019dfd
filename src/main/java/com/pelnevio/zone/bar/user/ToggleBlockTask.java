/*
 * Runs off the UI thread to switch the viewed user's blacklist state. A blacklisted user ("1") is
 * removed with code 0, and any other user is added with code 1. The returned string is kept in tag
 * and sent with message 44, and flag stays true during the request.
 */
package com.pelnevio.zone.bar.user;

// 拉黑或取消拉黑
final class ToggleBlockTask implements Runnable {
    final OtherMainActivity activity;

    ToggleBlockTask(final OtherMainActivity otherMainActivity) {
        this.activity = otherMainActivity;
    }

    @Override
    public final void run() {
        activity.flag = true;
        if ("1".equals(activity.person.getIsMyBlack())) {
            // 恢复拉黑用户 0:取消黑名单; 1:加入黑名单。
            activity.tag = activity.personLoader.blackUser(activity.person.getUserID(), 0);
        } else {
            activity.tag = activity.personLoader.blackUser(activity.person.getUserID(), 1);
        }
        OtherMainActivity.sendMessageWithObj(44, activity.tag);
        activity.flag = false;
    }
}
