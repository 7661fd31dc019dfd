/*
 * Handles taps on views inside a bubble list row, where each clickable view carries its row index
 * as an Integer tag. The post image and the forwarded image open MyShowImgActivity with their URL.
 * The avatar opens OtherMainActivity for the author, but only when online and when the author is
 * not the current user.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.MyShowImgActivity;

final class BubbleIndexItemClickHandler implements View.OnClickListener {

    private final BubbleIndexAdapter adapter;

    BubbleIndexItemClickHandler(BubbleIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Integer tag = (Integer) v.getTag();
        // A null tag, or an index at or past the list size, ends the click; for example, tag 5
        // with 5 beans returns without doing anything.
        if (tag == null || adapter.beanList.size() <= tag) {
            return;
        }
        BubbleBean bubble = (BubbleBean) adapter.beanList.get((Integer) v.getTag());
        switch (v.getId()) {
            case R.id.img_pic: {// 微博图片
                String bigUrl = bubble.getImgUrl();
                // A URL that is null, empty or only whitespace opens nothing.
                if (bigUrl != null && !"".equals(bigUrl.trim())) {
                    Intent intent = new Intent(adapter.context, MyShowImgActivity.class);
                    intent.putExtra("bigUrl", bigUrl);
                    intent.putExtra("needDel", 3);
                    adapter.context.startActivity(intent);
                }
                break;
            }
            case R.id.bubble_index_item_head://头像
                // Without a network connection the avatar tap is silently ignored.
                if (DeviceUtil.isNetworkConnected(adapter.context)) {
                    String userId = bubble.getFamosId();

                    // Blank author ids and the signed-in user's own id open no profile.
                    if (userId != null && !"".equals(userId.trim()) && !userId.equals(UserSession.getUserId())) {
                        Intent userIntent = new Intent(adapter.context, OtherMainActivity.class);
                        userIntent.putExtra("targetId", bubble.getFamosId());
                        adapter.context.startActivity(userIntent);
                    }
                }
                break;
            case R.id.bubble_index_item_turnsOrReply_img_pic: {// 转发微博图片
                String forwardImgUrl = bubble.getForwardImgUrl();
                // This is the same blank check as for the post image, applied to the forwarded
                // image URL.
                if (forwardImgUrl != null && !"".equals(forwardImgUrl.trim())) {
                    Intent intent = new Intent(adapter.context, MyShowImgActivity.class);
                    intent.putExtra("bigUrl", forwardImgUrl);
                    intent.putExtra("needDel", 3);
                    adapter.context.startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }
}
