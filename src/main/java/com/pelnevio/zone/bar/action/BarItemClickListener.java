package com.pelnevio.zone.bar.action;

import android.content.Intent;

import com.pelnevio.zone.bar.winebar.WinebarIndexActivity;
import com.pelnevio.zone.datamodel.BarIndexBean;

/**
 * Opens WinebarIndexActivity for the tapped bar and passes the BarIndexBean as the "bar_bean"
 * extra.
 */
final class BarItemClickListener implements BarIndexCallback {   
	
	final ActionDetailActivity activity;   
	
	BarItemClickListener(ActionDetailActivity activity) { 
		this.activity = activity;   
    }  

	@Override
	public final void onBarSelected(BarIndexBean barBean) {
		Intent intent = new Intent(activity.baseContext, WinebarIndexActivity.class);
		intent.putExtra("bar_bean", barBean);
		activity.startActivity(intent);
	}
}
