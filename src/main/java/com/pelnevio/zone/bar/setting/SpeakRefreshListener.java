package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

final class SpeakRefreshListener implements OnRefreshListener{

	final MySpeakActivity activity;
	
	
	SpeakRefreshListener(MySpeakActivity speakActivity)
	{
		super();
		activity = speakActivity;
	}

	@Override
	public void onRefresh() {
		// Refresh only runs from the top of the list with a network. Otherwise the spinner is just
		// closed.
		if ((!DeviceUtil.isNetworkAvailable(activity.baseContext))
		|| (activity.listView.getFirstVisiblePosition() > 0)) {
			activity.listView.finishRefresh();
			return;
		}
		activity.footerView.refreshFooter();
		activity.footerView.setViewType(1);
		activity.footerView.setDisClick();
		switch(activity.currentTab) {
		// Tab 0 loads only through loadRunnable. Tabs 1 and 2 also call their own load method
		// first.
		case 0:
			activity.resetBubbles();
			activity.bubbleMaxId = "0";
			activity.bubbleHasMore = false;
			break;
		case 1:
			activity.resetLeaveWords();
			activity.leaveWordMaxId ="0";
			activity.loadLeaveWords();
			break;
		case 2:
			activity.resetMeetings();
			activity.meetingMaxId = "0";
			activity.loadMeetings();
			break;
		}
		// Skipped if a load is already running.
		if (!activity.loading) {
			Thread localThread = new Thread(activity.loadRunnable);
			localThread.start();
		}
	}

}
