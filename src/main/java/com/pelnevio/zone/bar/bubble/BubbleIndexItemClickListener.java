/*
 * Opens BubbleDetailActivity for the tapped list row, passing its bean as the serializable
 * bubble_bean extra. When offline, the tap calls setNetwork instead, and taps are dropped while
 * the activity is not touchable.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.util.DeviceUtil;

final class BubbleIndexItemClickListener implements AdapterView.OnItemClickListener {

    private final BubbleIndexActivity activity;

    BubbleIndexItemClickListener(BubbleIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!DeviceUtil.isNetworkConnected(activity.baseContext)) {
            activity.setNetwork();
            return;
        }
        // Network is checked before touchability, so offline taps reach setNetwork even while
        // touch is off.
        if (!activity.isTouchable) {
            return;
        }
        // Position 0 is the header, so position 1 maps to bean 0. The bounds check below rejects
        // the header and any position past the list, such as a footer.
        int host = (position - 1);// 去掉头部
        // 判断bean是否存在
        if (activity.beanList != null && activity.beanList.size() > 0 && host >= 0 && activity.beanList.size() > host) {
            BubbleBean bean = (BubbleBean) activity.beanList.get(host);
            Intent intent = new Intent();
            intent.setClass(activity.baseContext, BubbleDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bubble_bean", bean);
            intent.putExtras(bundle);
            activity.baseContext.startActivity(intent);
        }
    }
}
