/*
 * Runs off the UI thread to follow or unfollow the viewed user and sends the returned string with
 * message 33. It unfollows (0) when isFans is "1" and follows (1) otherwise. flag stays true
 * during the request, so ProfileClickListener ignores follow and block taps until it ends.
 */
package com.pelnevio.zone.bar.user;

// 关注或取消关注
final class ToggleFollowTask implements Runnable {
    final OtherMainActivity activity;

    ToggleFollowTask(final OtherMainActivity otherMainActivity) {
        this.activity = otherMainActivity;
    }

    @Override
    public final void run() {
        activity.flag = true;
        // Created here if needed. For blocking, ProfileClickListener creates it before it starts
        // the thread.
        if (activity.personLoader == null) {
            activity.personLoader = new SocialActionHelper(activity.baseContext);
        }
        String relation = null;
        if ("1".equals(activity.person.getIsFans())) { // 是否关注
            relation = activity.personLoader.attentionUser(activity.person.getUserID(), 0); // 取消关注
        } else {
            relation = activity.personLoader.attentionUser(activity.person.getUserID(), 1); // 关注
        }
        OtherMainActivity.sendMessageWithObj(33, relation);
        activity.flag = false;
    }
}
