/*
 * On a gift click, deletes the gift through the activity. If its unread count was positive, it
 * resets the count to "0" in place and rebuilds the gallery adapter. It then opens
 * GiftDetailActivity for a result.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.net.UserSession;

final class GiftItemClickListener implements AdapterView.OnItemClickListener {
  @Override
  @SuppressWarnings("rawtypes")
  public final void onItemClick(AdapterView parent, View view, int position,
      long id) {
    // A click that arrives while needRefresh is set is dropped; otherwise markNeedRefresh runs
    // before any other check.
    if (activity.needRefresh) {
      return;
    }
    activity.markNeedRefresh();
    if (activity.gbeanList == null
        || activity.gbeanList.size() <= position) {
      return;
    }
    GiftBean bean = (GiftBean) activity.gbeanList
        .get(position);
    if (bean == null) {
      return;
    }
    activity.deleteGift(bean.getGiftId());
    String count = bean.getNoReadAmount();
    // A null or non-numeric unread count makes parseInt throw, so the reset is skipped but the
    // detail screen still opens.
    try {
      if (Integer.parseInt(count) > 0) {
        // Removing and re-adding at the same index keeps the order; for example, the gift at index
        // 2 stays at index 2.
        activity.gbeanList.remove(position);
        bean.setNoReadAmount("0");
        activity.gbeanList.add(position, bean);
        activity.giftAdapter = new GiftAdapter(
            activity.baseContext,
            activity.gbeanList);
        activity.giftGallery
            .setAdapter(activity.giftAdapter);
        activity.loading = true;
      }
    } catch (Exception ex) {
    }

    Intent giftIntent = new Intent(activity.baseContext,
        GiftDetailActivity.class);
    giftIntent.putExtra("gbean", bean);
    // The position extra is one-based, so list index 0 is sent as 1.
    giftIntent.putExtra("position", position + 1);
    giftIntent.putExtra("nick", UserSession.getNick());
    giftIntent.putExtra("targetId", UserSession.getUserId());
    activity.startActivityForResult(giftIntent,
        1034);
  }

  GiftItemClickListener(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
