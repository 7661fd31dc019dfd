/*
 * Pull-to-refresh for MySpeakActivity: it resets the footer and the current tab's paging state,
 * then starts loadRunnable on a new thread unless a load is already running.
 */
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
		// The refresh is ended without loading when there is no network or the list is not
		// scrolled to its top.
		if ((!DeviceUtil.isNetworkAvailable(activity.baseContext))
		|| (activity.listView.getFirstVisiblePosition() > 0)) {
			activity.listView.finishRefresh();
			return;
		}
		// While reloading, the footer returns to type 1 and takes no clicks.
		activity.footerView.refreshFooter();
		activity.footerView.setViewType(1);
		activity.footerView.setDisClick();
		switch(activity.currentTab) {
		// Each tab restarts from page 1 with maxId "0" and no has-more flag; the load itself runs
		// through loadRunnable.
		case 0:
			MySpeakActivity.resetBubblePage(activity);
			activity.bubbleMaxId = "0";
			activity.bubbleHasMore = false;
			break;
		case 1:
			MySpeakActivity.resetLeaveWordPage(activity);
			activity.leaveWordMaxId ="0";
			MySpeakActivity.clearLeaveWordHasMore(activity);
			break;
		case 2:
			MySpeakActivity.resetMeetingPage(activity);
			activity.meetingMaxId = "0";
			MySpeakActivity.clearMeetingHasMore(activity);
			break;
		}
		// If a load is running, the reset state is kept but no new thread starts; that load's
		// result reaches the handler, whose finishListRefresh ends the animation.
		if (!activity.loading) {
			Thread localThread = new Thread(activity.loadRunnable);
			localThread.start();
		}
	}

}
