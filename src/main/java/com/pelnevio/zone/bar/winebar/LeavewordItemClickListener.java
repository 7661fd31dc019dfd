/*
 * Opens the reply screen for a tapped leave-word row, passing that row's bean and the bar name.
 * When the network is down, it calls setNetwork instead and opens nothing.
 */
package com.pelnevio.zone.bar.winebar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.util.DeviceUtil;

final class LeavewordItemClickListener implements AdapterView.OnItemClickListener {

    final WinebarIndexActivity activity;

    LeavewordItemClickListener(WinebarIndexActivity winebarIndexActivity) {
        this.activity = winebarIndexActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        if (!DeviceUtil.isNetworkConnected(this.activity.baseContext)) {
            this.activity.setNetwork();
            return;
        }
        // the list has a header row
        int i2 = i - 1;
        // A tap on the header gives i2 of -1, and a stale position past the end of the list is
        // dropped too. For example, a click at position 3 opens leaveWords item 2 only when the
        // list holds at least three items.
        if (this.activity.leaveWords == null || i2 < 0 || this.activity.leaveWords.size() <= 0 || i2 >= this.activity.leaveWords.size()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this.activity.baseContext, WinebarLeavewordReplyActivity.class);
        BarLeavewordListBean barLeavewordListBean = (BarLeavewordListBean) this.activity.leaveWords.get(i2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("leaveword_bean", barLeavewordListBean);
        intent.putExtra("barName", this.activity.barBean.getName());
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
