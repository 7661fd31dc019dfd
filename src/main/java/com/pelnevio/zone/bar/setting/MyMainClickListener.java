/*
 * Routes clicks on MyMainActivity's profile views to other screens by view id. With no current
 * person, a login toast is shown and nothing else happens. Followed people, bars, fans, speak,
 * collected activities and topics open only when their count is positive. Head, settings, avatar
 * change and shop have no such check.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.bubble.TopicListActivity;
import com.pelnevio.zone.bar.index.BarActManageActivity;
import com.pelnevio.zone.bar.index.CollectActivity;
import com.pelnevio.zone.bar.message.MessageSendandListen;
import com.pelnevio.zone.bar.user.UserOperate;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.GToast;

final class MyMainClickListener implements View.OnClickListener {
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (UserSession.getCurrentPerson() == null) {
      GToast.showToast(activity.baseContext, R.string.to_login);
      return;
    }
    switch (id) {
    case R.id.img_head:
      Intent headIntent = new Intent(activity.baseContext, UserOperate.class);
      activity.startActivity(headIntent);
      break;
    case R.id.squared_photo_Layout_img:
      Intent i =new Intent(activity.baseContext,SettingActivity.class);
      // The settings screen receives blackCount under the "black" extra.
      i.putExtra("black",activity.blackCount);
      activity.startActivity(i);
      break;
    case R.id.addphoto_img: // 更换头像
      // Changing the avatar goes through the activity's dialog id 1000 rather than starting a
      // screen directly.
      activity.showDialog(1000);
      break;
    case R.id.focusPeople_layout: //关注的人
      if (activity.attentionCount > 0) {
        Intent attentionIntent = new Intent(activity.baseContext,
            FocuspersonActivity.class);
        activity.startActivity(attentionIntent);
      }
      break;
    case R.id.focusBar_layout: // 关注的bar
      if (activity.attentionBarCount > 0) {
        Intent barIntent = new Intent(activity.baseContext,
            FocusbarActivity.class);
        activity.startActivity(barIntent);
      }
      break;
    case R.id.fans_layout: // 粉丝
      if (activity.fansCount > 0) {
        // Unread fans are cleared when the count is positive or the badge is still shown. This
        // resets the local and shared MessageSendandListen counts, hides the parent's mark and
        // clears fan messages before FansActivity opens.
        if (activity.unreadFansNum > 0 || activity.unreadFansText.isShown()) {
          activity.unreadFansText.setVisibility(View.GONE);
          MessageSendandListen.unreadFansNum = 0;
          ((BarMainActivity) activity.getParent()).hideMyMark();
          activity.unreadFansNum = 0;
          activity.clearFansMessages();
        }
        Intent fanIntent = new Intent(activity.baseContext,
            FansActivity.class);
        // Fans is the only screen here started for a result, with request code 1035.
        activity.startActivityForResult(fanIntent,
            1035);
      }
      break;
    case R.id.speak_layout: // 我的说说
      if (activity.speakCount > 0) {
        Intent speakIntent = new Intent(activity.baseContext,
            MySpeakActivity.class);
        activity.startActivity(speakIntent);
      }
      break;
    case R.id.my_shop_txt:// 运营的酒吧
      Intent shop = new Intent(activity.baseContext,
          BarActManageActivity.class);
      activity.startActivity(shop);
      break;
    case R.id.colActivity_txt:// 收藏的活动
      if (activity.activityCount > 0) {
        Intent actIntent = new Intent(activity.baseContext,
            CollectActivity.class);
        // CollectActivity gets "c" as its from extra, and TopicListActivity below gets "f".
        actIntent.putExtra("from", "c");// 收藏
        activity.startActivity(actIntent);
      }
      break;
    case R.id.my_focusTopic_txt:
      if (activity.topicCount > 0) {
        Intent topIntent = new Intent(activity.baseContext,
            TopicListActivity.class);
        topIntent.putExtra("from", "f");
        activity.startActivity(topIntent);
      }
      break;
    }
  }

  MyMainClickListener(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
