/*
 * Dispatches clicks on the bar-finder screen's header: the back control closes the screen, and the
 * city button opens SelAreaActivity for a result under request code 12.
 */
package com.pelnevio.zone.bar.meeting;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.setting.SelAreaActivity;

final class FindBarClickListener implements View.OnClickListener {
	final MeetingFindBarActivity activity;
	
	FindBarClickListener(MeetingFindBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.meeting_findbar_back:
				activity.finish();
				break;
				
			case R.id.selCity_btn:
				Intent intent = new Intent(activity.baseContext, SelAreaActivity.class);
				activity.startActivityForResult(intent, 12);
				break;
			
		}
		
	}
	
}
