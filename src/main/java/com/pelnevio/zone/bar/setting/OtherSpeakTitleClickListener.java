/*
 * Title-bar click listener for OtherSpeakActivity: a click on the btitle_view_back view finishes
 * the activity, and clicks on any other id are ignored.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

import com.pelnevio.zone.bar.R;

final class OtherSpeakTitleClickListener implements View.OnClickListener{
	final OtherSpeakActivity activity;

	OtherSpeakTitleClickListener(OtherSpeakActivity otherSpeakActivity) {
		super();
		activity = otherSpeakActivity;
	}
	
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			return;
		case R.id.btitle_view_back:
			activity.finish();
			return;
		}
	}

}
