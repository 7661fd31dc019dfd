/*
 * Opens PhotoDetailActivity for a tapped photo, passing the whole beanList, the tapped position,
 * and the session's nick and user id. A null list or a position at or past its size is ignored.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.net.UserSession;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
  @Override
  @SuppressWarnings("rawtypes")
  public final void onItemClick(AdapterView parent, View view, int position,
      long id) {
    if (activity.beanList == null || position >= activity.beanList.size()) {
      return;
    }
    Intent detailIntent = new Intent(activity.baseContext,
        PhotoDetailActivity.class);
    detailIntent.putExtra("beanArr", activity.beanList);
    // Unlike GiftItemClickListener, this position is passed zero-based.
    detailIntent.putExtra("position", position);
    detailIntent.putExtra("nick", UserSession.getNick());
    detailIntent.putExtra("targetId", UserSession.getUserId());
    activity.startActivity(detailIntent);
  }

  PhotoItemClickListener(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
