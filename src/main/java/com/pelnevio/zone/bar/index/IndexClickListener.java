/*
 * Handles taps on the bar index screen: switching between the bar and activity tabs, opening the
 * area picker, clearing the search box and opening the add-bar screen. Tab state lives in the
 * activity's actFirstLoad flag. Each tab switch swaps the pressed background and which layout is
 * visible.
 */
package com.pelnevio.zone.bar.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnevio.common.LocationSource;
import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.setting.SelAreaActivity;
import com.pelnevio.zone.bar.winebar.WinebarAddActivity;

final class IndexClickListener implements View.OnClickListener
{
    final BarIndexActivity activity;

    IndexClickListener(BarIndexActivity theActivity)
    {
        activity = theActivity;
    }

    public final void onClick(View v)
    {
        switch (v.getId())
        {
            // actFirstLoad doubles as the tab flag: false means the bar (POI) tab is shown, true
            // the activity tab. Tapping the tab already shown does nothing.
            case R.id.poi_tr:

                if (activity.actFirstLoad)
                {
                    activity.actFirstLoad = false;

                    // Returning to the bar tab reloads it only when allowRefresh is set: it runs
                    // the click task, shows and resets the bar list, then sends message 90.
                    if (activity.allowRefresh)
                    {
                        activity.runClickTask();
                        activity.barList.setVisibility(View.VISIBLE);
                        activity.barList.setFirst();
                        activity.sendMsg(90);
                    }

                    activity.poiTab.setBackgroundResource(R.drawable.switch_txt_press);
                    activity.actTab.setBackgroundResource(0);

                    activity.poiLayout.setVisibility(View.VISIBLE);
                    activity.actListLayout.setVisibility(View.GONE);
                }
                break;
            // Switching to the activity tab only changes backgrounds and visibility; no load is
            // started here.
            case R.id.act_tr:
                if (!activity.actFirstLoad)
                {
                    activity.actFirstLoad = true;

                    activity.actTab.setBackgroundResource(R.drawable.switch_txt_press);
                    activity.poiTab.setBackgroundResource(0);

                    activity.poiLayout.setVisibility(View.GONE);
                    activity.actListLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.selCity_btn:
                // The area picker opens only after a location update and while nothing is loading.
                // It receives the current place name and is started with request code 12.
                if (!activity.locationUpdated || activity.loading) return;

            {
                Intent intent = new Intent(activity.baseContext, SelAreaActivity.class);

                intent.putExtra("inWhere", activity.pendingName);// 当前所在位置

                activity.startActivityForResult(intent, 12);
            }

            break;
            case R.id.clean_content_img:
                if (activity.searchEdit != null) activity.searchEdit.setText("");
                break;
            // The add-bar screen is prefilled with the current area code, the search text and the
            // city name of the current location.
            case R.id.btn_add:
                Intent addInt;
                addInt = new Intent(activity.baseContext, WinebarAddActivity.class);
                {
                    Bundle bd = new Bundle();
                    bd.putString("bar_areaCode", activity.areaCode);
                    bd.putString("bar_queryName", activity.searchEdit.getText().toString());
                    bd.putString("bar_city", LocationSource.getCityName(BarMainActivity.waitForLocation()));
                    addInt.putExtras(bd);
                    activity.startActivity(addInt);
                }

                break;

        }
    }
}
