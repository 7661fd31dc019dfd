/*
 * Fetches user info for the session's user id, falling back to the current person when the fetch
 * returns null. It then sends 1017 so MyMainHandler goes on to show it.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.net.UserSession;

final class UserInfoLoadTask implements Runnable {
  @Override
  public final void run() {
    activity.userInfo = UserSession.fetchUserInfo(UserSession.getUserId(), null);
    if (activity.userInfo == null) {
      activity.userInfo = UserSession.getCurrentPerson();
    }
    MyMainActivity.sendCode(1017);
  }

  UserInfoLoadTask(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
