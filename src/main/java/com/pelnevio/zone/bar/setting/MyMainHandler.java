/*
 * Main-thread handler that drives MyMainActivity by message code: upload results (-22, 22), user
 * info (1017 then 80), photo pages (88), gift merging (89), head image (90, 99) and new-message
 * notices (1066). Several codes chain on by sending further codes through sendCode or by calling
 * startPageLoad.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.message.MessageSendandListen;
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

final class MyMainHandler extends Handler {
  @Override
  public final void handleMessage(Message message) {
    if (Thread.currentThread().isInterrupted()) {
      return;
    }
    switch (message.what) {
    case -22:
      if (message.obj == null || "".equals(message.obj.toString())) {
        GToast.showToast(activity.baseContext, R.string.uploadFailure);
      } else {
        GToast.showTextToast(activity.baseContext,
            message.obj.toString());
      }
      activity.changeUi();
      break;
    case 22:
      if (message.obj == null || "".equals(message.obj)) {
        GToast.showToast(activity.baseContext, R.string.uploadSucces);
      } else {
        // With a non-empty obj, arg1 0 still shows the plain success text. A nonzero arg1 appends
        // a space and str_get_pp formatted with arg1; for example, obj "done" with arg1 5 gives
        // "done " followed by that string for 5.
        if (message.arg1 == 0) {
          GToast.showToast(activity.baseContext, R.string.uploadSucces);
        } else {
          GToast.showTextToast(activity.baseContext,
              new StringBuilder(message.obj.toString()).append(" ")
                  .append(activity.getString(R.string.str_get_pp, message.arg1)).toString());
        }
      }
      // Only arg1 0 triggers startPageLoad(1).
      if (message.arg1 == 0) {
        activity.startPageLoad(1);
      }
      break;
    case 80:
      // Exceptions from showUserInfo are swallowed, so a failure leaves the screen as it was.
      try {
        if (activity.userInfo != null) {
          activity.showUserInfo();
        }
      } catch (Exception ex) {
        // 如果出现异常
      }
      break;
    case 88:
      if (activity.beanList != null) {
        // obj must be an ArrayList here; LoadMoreTask sends one.
        activity.beanList.addAll((ArrayList) message.obj);
      }
      activity.notifyPhotoAdapter();
      activity.startPageLoad(1);
      break;
    case 90:
      // Case 90 has no break and falls into case 99, so the head image is reloaded after the
      // optional refreshUi.
      if (activity.loading) {
        activity.refreshUi();
        activity.loading = false;
      }
      // 接着刷新头像
    case 99:
      if (UserSession.getCurrentPerson() != null) {
        // The bitmap comes from ImageCache.getCachedBitmap; when none is returned, the default
        // drawable is shown instead.
        activity.headBitmap = ImageCache.getCachedBitmap(UserSession
            .getCurrentPerson().getHeadUrl());
        if (activity.headBitmap != null && activity.headImage != null) {
          activity.headImage.setImageBitmap(activity.headBitmap);
        } else if (activity.headImage != null) {
          activity.headImage.setImageResource(R.drawable.default_people_woman);
        }
      }
      break;
    case 89: // 合并礼物列表,刷新
      if (activity.gbeanList != null && message.obj != null
          && message.obj instanceof ArrayList) {
        activity.gbeanList.addAll((ArrayList) message.obj);
      }
      // Each non-null gift in giftBeans replaces the gbeanList entry with the same gift id at that
      // index, or is appended if none matches. For example, giftBeans [A2] with gbeanList [A1, B]
      // gives [A2, B].
      if (activity.giftBeans != null && activity.giftBeans.size() > 0) {
        for (int i = 0; i < activity.giftBeans.size(); i++) {
          GiftBean gb = activity.giftBeans.get(i);
          if (gb == null) {
            continue;
          }
          boolean isHave = false;
          // A non-null but empty gbeanList gets all of giftBeans at once. Later iterations then
          // find their own ids and put each gift back in place. A null gbeanList adds nothing.
          if(activity.gbeanList == null || activity.gbeanList.size()>0){
            for (int j = 0; activity.gbeanList != null && j < activity.gbeanList.size(); j++) {
              GiftBean gb1 = (GiftBean) activity.gbeanList.get(j);
              if (gb1 == null) {
                continue;
              }
              if (gb.getGiftId().equals(gb1.getGiftId())) {
                activity.gbeanList.remove(j);
                activity.gbeanList.add(j, gb);
                isHave = true;
                break;
              }
            }
          }else{
            activity.gbeanList.addAll(activity.giftBeans);
            continue;
          }
          if (!isHave && activity.gbeanList != null) {
            activity.gbeanList.add(gb);
          }
        }
      }
      activity.notifyGiftAdapter();
      activity.startPageLoad(2);
      break;
    case 1017:
      if (activity.progressDialog != null) {
        activity.progressDialog.dismiss();
      }
      // Sent by UserInfoLoadTask once userInfo is set; this moves on to refreshing the user info.
      MyMainActivity.sendCode(80);
      break;
    case 1066:
      // obj "2" refreshes the fan count and the unread fans badge from MessageSendandListen. obj
      // "1" clears giftBeans, calls loadGiftList and sends 89 to merge. Any other obj does
      // nothing.
      if (message.obj != null && "2".equals(message.obj.toString())) {
          ((BarMainActivity)activity.getParent()).showMyNewMark();
          //刷新Fans数
          if (activity.fansText != null) {
              activity.fansText.setText(String.valueOf(MessageSendandListen.sumfansNum));
          }
          activity.fansCount = MessageSendandListen.sumfansNum;
          //添加未读FANS
          if (activity.unreadFansText != null) {
              activity.unreadFansNum = MessageSendandListen.unreadFansNum;
              activity.unreadFansText.setVisibility(View.VISIBLE);
              activity.unreadFansText.setText(String.valueOf(MessageSendandListen.unreadFansNum));
          }
      } else if (message.obj != null && "1".equals(message.obj.toString())) {
        ((BarMainActivity)activity.getParent()).showMyNewMark();
        if (activity.giftBeans != null) {
          activity.giftBeans.clear();
        }
        activity.loadGiftList();

        MyMainActivity.sendCode(89);
      }
      break;
    }
  }

  MyMainHandler(MyMainActivity mymain) {
    activity = mymain;
  }

  final MyMainActivity activity;
}
