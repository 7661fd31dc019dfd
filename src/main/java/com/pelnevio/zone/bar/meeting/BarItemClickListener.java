/*
 * Handles a tap on a bar row in MeetingFindBarActivity: the chosen BarIndexBean and the activity's
 * cityName go back as the activity result, which MeetingWriteActivity reads under request code 1.
 */
package com.pelnevio.zone.bar.meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.bubble.BubbleWriteActivity;
import com.pelnevio.zone.datamodel.BarIndexBean;

final class BarItemClickListener implements AdapterView.OnItemClickListener {
	final MeetingFindBarActivity activity;
	
	BarItemClickListener(MeetingFindBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.beanList != null && position <= activity.beanList.size()) {
			Intent intent = new Intent();
			intent.setClass(activity.baseContext, BubbleWriteActivity.class);
			// Rows are offset by one from beanList, so position 1 selects element 0.
			BarIndexBean bean = (BarIndexBean)activity.beanList.get(position - 1);
			
			Bundle b = new Bundle();
			// These keys must match the ones MeetingWriteActivity.onActivityResult reads.
			b.putSerializable("meeting_find_bar", bean);
			b.putString("bar_city", activity.cityName);
			intent.putExtras(b);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
		
	}
}
