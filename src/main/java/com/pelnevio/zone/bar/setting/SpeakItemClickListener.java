/*
 * Turns a tap on MySpeakActivity's list into navigation for the current tab: bubble detail for tab
 * 0, the bar leave-word reply screen for tab 1, and the meeting title list for tab 2. The first
 * pass checks the position and stores the item in the activity's matching selected field; the
 * second builds the intent with that item as a serializable extra and clears the field after
 * startActivity.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.bubble.BubbleDetailActivity;
import com.pelnevio.zone.bar.meeting.MeetingTitleListActivity;
import com.pelnevio.zone.bar.winebar.WinebarLeavewordReplyActivity;
import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.MeetingViewListBean;
import com.pelnevio.zone.net.UserSession;

final class SpeakItemClickListener implements AdapterView.OnItemClickListener{

	final MySpeakActivity activity;
	
	SpeakItemClickListener(MySpeakActivity speakActivity)
	{
		super();   
		activity = speakActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int posotion, long paramLong) {
		// Positions are shifted by one, so position 3 reads index 2; position 0 or one past the
		// list's end returns with no navigation.
		int i = posotion -1 ;
		if (activity.currentTab == 0) {
			if (activity.beanList == null||i<0||activity.beanList.size()<=i
					||(activity.beanList.size()<=0))
				 return;
			activity.selectedBubble = (BubbleBean) activity.beanList.get(i);
			if (activity.selectedBubble == null) 
				return;
		} else if (activity.currentTab == 1) {
			if (activity.leaveWordList == null||i<0||activity.leaveWordList.size()<=i
					||(activity.leaveWordList.size()<=0))
				return;
			activity.selectedLeaveWord = (BarLeavewordListBean) activity.leaveWordList.get(i);
			if (activity.selectedLeaveWord == null)
				return;
			
		} else if (activity.currentTab == 2) {
			// Tab 2 also reads from beanList, casting to MeetingViewListBean, so beanList must
			// hold meetings while that tab is shown.
			if (activity.beanList == null||i<0||activity.beanList.size()<=i
					||(activity.beanList.size()<=0))
				return;
			activity.selectedMeeting = (MeetingViewListBean) activity.beanList.get(i);
			if (activity.selectedMeeting == null)
				return;
			// The session person's user name, or "" when there is no session person, is written
			// onto the meeting before it is passed on.
			String str2 = "";
			if(UserSession.getCurrentPerson()!=null) {
				str2 = UserSession.getCurrentPerson().getUserName();
			}
			activity.selectedMeeting.setUserName(str2);
		}
		if (activity.currentTab == 0) {
			Intent localIntent = new Intent();
			localIntent.setClass(activity.baseContext, BubbleDetailActivity.class);
			Bundle localBundle = new Bundle();
			localBundle.putSerializable("bubble_bean", activity.selectedBubble);
			localIntent.putExtras(localBundle);
			activity.startActivity(localIntent);
			// SpeakDeleteRunnable reads these same selected fields, so after a tap-through they
			// stay null until set again.
			activity.selectedBubble = null;
		} else if (activity.currentTab == 1) {
			Intent localIntent = new Intent();
			localIntent.setClass(activity.baseContext, WinebarLeavewordReplyActivity.class);
			Bundle localBundle = new Bundle();
			localBundle.putSerializable("leaveword_bean", activity.selectedLeaveWord);
			// The reply screen also gets the leave word's getName value as "barName".
			localBundle.putString("barName", activity.selectedLeaveWord.getName());
			localIntent.putExtras(localBundle);
			activity.startActivity(localIntent);
			activity.selectedLeaveWord = null;
		} else if (activity.currentTab == 2) {
			Intent localIntent = new Intent();
			localIntent.setClass(activity.baseContext, MeetingTitleListActivity.class);
			Bundle localBundle = new Bundle();
			localBundle.putSerializable("meeting_public_list", activity.selectedMeeting);
			localIntent.putExtras(localBundle);
			activity.startActivity(localIntent);
			activity.selectedMeeting = null;
		}
	}
}
