/*
 * Opens the bar detail screen for a tapped row of the bar list, passing that row's BarIndexBean,
 * or shows the activity's no-network prompt when the network is down.
 */
package com.pelnevio.zone.bar.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.winebar.WinebarIndexActivity;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.util.DeviceUtil;

final class BarItemClickListener implements AdapterView.OnItemClickListener
{
    final BarIndexActivity activity;

    BarItemClickListener(BarIndexActivity theActivity)
    {
        activity = theActivity;
    }

    /**
     * position参数中包括头项
     */
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 查看网络是否正常
        boolean netStatus = DeviceUtil.isNetworkAvailable(activity.baseContext);
        if (!netStatus)
            activity.setNetwork();
        else
        {
            // The list has one header row, so tapped position 1 maps to beanList index 0. Tapping
            // the header gives -1 and is ignored, as is any index past the end.
            final int loc = position - 1;
            if (activity.beanList == null
                    || loc < 0 || loc >= activity.beanList.size() || activity.beanList.size() <= 0)
                return;

            {
                Intent nextAct = new Intent();
                nextAct.setClass(activity.baseContext, WinebarIndexActivity.class);
                BarIndexBean wbb = (BarIndexBean)activity.beanList.get(loc);
                Bundle bd = new Bundle();
                bd.putSerializable("bar_bean", wbb);

                nextAct.putExtras(bd);
                activity.startActivity(nextAct);
            }
        }
    }
}
