/*
 * Opens BubbleDetailActivity for the tapped row of OtherSpeakActivity's list, passing that row's
 * BubbleBean as a serializable extra under "bubble_bean".
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.bubble.BubbleDetailActivity;
import com.pelnevio.zone.datamodel.BubbleBean;

final class OtherSpeakItemClickListener implements AdapterView.OnItemClickListener{

	final OtherSpeakActivity activity;
	
	OtherSpeakItemClickListener(OtherSpeakActivity otherSpeakActivity)
	{
		super();
		activity = otherSpeakActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int position, long paramLong) {
		// Positions are shifted by one, so position 3 reads index 2; a tap on position 0 or past
		// the list's end returns without navigating.
		int i=position-1;
		if(activity.beanList==null||activity.beanList.size()<=i||i<0
				||(activity.beanList.size()<=0)){
			return;
		}
		BubbleBean bean = (BubbleBean) activity.beanList.get(i);
		Intent localIntent = new Intent();
		localIntent.setClass(activity.baseContext, BubbleDetailActivity.class);
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("bubble_bean", bean);
		localIntent.putExtras(localBundle);
		activity.startActivity(localIntent); 
	}

}
