/*
 * Opens the bar screen for a tapped row of the bar list. Without a network it calls the activity's
 * setNetwork instead. Otherwise it removes the header offset, checks the position against beanList
 * and passes the BarIndexBean to WinebarIndexActivity as the serializable "bar_bean" extra.
 */
package com.pelnevio.zone.bar.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.winebar.WinebarIndexActivity;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.util.DeviceUtil;

final class BarActManageItemClickListener implements AdapterView.OnItemClickListener {

    final BarActManageActivity activity;

    BarActManageItemClickListener(BarActManageActivity barActManageActivity) {
        activity = barActManageActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        // The network check comes before the position check, so when offline a tap on any row, the
        // header included, reaches setNetwork.
        if (!DeviceUtil.isNetworkAvailable(activity.baseContext)) {
            activity.setNetwork();
        } else {
            // The list has a header view at position 0
            position -= 1;
            // A header tap becomes -1 here and is ignored, as is a row past the end.
            if ((null != activity.beanList) && position >= 0
                    && position < activity.beanList.size() && activity.beanList.size() > 0) {
                Intent mIntent = new Intent();
                mIntent.setClass(activity.baseContext, WinebarIndexActivity.class);
                BarIndexBean bean = (BarIndexBean) activity.beanList.get(position);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("bar_bean", bean);
                mIntent.putExtras(mBundle);
                activity.startActivity(mIntent);
            }
        }
    }

}
