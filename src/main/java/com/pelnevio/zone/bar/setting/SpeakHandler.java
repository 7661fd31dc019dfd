/*
 * Runs MySpeakActivity's UI reactions to load and delete results posted by background work. -55
 * and 55 report a delete, -44 and 44 a failed or successful page load, and 1 runs loadingHead.
 * After both load outcomes clearLoading releases the loading flag, which lets the refresh and tab
 * listeners start another load.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

final class SpeakHandler extends Handler{

	final MySpeakActivity activity;
	
	SpeakHandler(MySpeakActivity speakActivity)
	{
		super();
		activity = speakActivity;
	}
	
	public void handleMessage(Message paramMessage) {
		if (Thread.currentThread().isInterrupted())
			return;
		switch (paramMessage.what) {
		case -55:
			// Server text is preferred; with none the generic del_fail message is shown.
			if (paramMessage.obj != null && !"".equals(paramMessage.obj.toString())) {
				GToast.showTextToast(activity.baseContext, paramMessage.obj.toString());
			}else{
				GToast.showToast(activity.baseContext, R.string.del_fail);
			}
			break;
		case -44:
			if (activity.footerView != null)
				activity.footerView.refreshFooter();
			MySpeakActivity.finishListRefresh(activity);
			// arg1 carries the loader's outcome: 1 is a data error, 0 an empty result, and
			// anything else a system error.
			if (paramMessage.obj != null&&!paramMessage.obj.toString().equals("")){
				GToast.showTextToast(activity.baseContext, paramMessage.obj.toString());
			}else{
				if(paramMessage.arg1==1) {
					GToast.showToast(activity.baseContext, R.string.dataError);
				}else if(paramMessage.arg1==0) {
					// nothinginfo shows only when the current tab's page index is below 2, i.e.
					// its first page came back empty.
					switch(activity.currentTab) {
					case 0:
						if(activity.bubblePageIndex < 2){
							GToast.showToast(activity.baseContext, R.string.nothinginfo);
						}
						break;
					case 1:
						if(activity.leaveWordPageIndex < 2){
							GToast.showToast(activity.baseContext, R.string.nothinginfo);
						}
						break;
					case 2:
						if(activity.meetingPageIndex < 2) {
							GToast.showToast(activity.baseContext, R.string.nothinginfo);
						}
						break;
					}
					if(activity.listView!=null){
						activity.listView.removeFooterView(activity.footerView);
					}
				}else {
					GToast.showToast(activity.baseContext, R.string.systemError);
				}
			}
			MySpeakActivity.clearLoading(activity);
			break;
		case 44:
			if (activity.footerView != null)
				activity.footerView.refreshFooter();
			MySpeakActivity.finishListRefresh(activity);
			activity.changeUi();
			// Posting 1 after changeUi makes loadingHead run on a later pass through the queue.
			activity.sendMsg(1);
			switch(activity.currentTab) {
			case 0:
				// With no more pages and a footer attached, the footer is removed; otherwise it is
				// shown. Each tab's flag is then reset, so the next result must set it again.
				if ((!activity.bubbleHasMore)
						&& activity.listView.getFooterViewsCount() > 0) {
					activity.listView.removeFooterView(activity.footerView);
				} else if (activity.footerView != null)
					activity.footerView.setVisibility(View.VISIBLE);
				activity.bubbleHasMore = false;
				break;
			case 1:
				if ((!activity.leaveWordHasMore)
						&& activity.listView.getFooterViewsCount() > 0) {
					activity.listView.removeFooterView(activity.footerView);
				} else if (activity.footerView != null)
					activity.footerView.setVisibility(View.VISIBLE);
				MySpeakActivity.clearLeaveWordHasMore(activity);
				break;
			case 2:
				if ((!activity.meetingHasMore)
						&& activity.listView.getFooterViewsCount() > 0) {
					activity.listView.removeFooterView(activity.footerView);
				} else if (activity.footerView != null)
					activity.footerView.setVisibility(View.VISIBLE);
				MySpeakActivity.clearMeetingHasMore(activity);
				break;
			}
			MySpeakActivity.clearLoading(activity);
			break;
		case 55:
			if(paramMessage.obj != null && !"".equals(paramMessage.obj.toString())) {
				GToast.showTextToast(activity.baseContext, paramMessage.obj.toString());
			}else {
				GToast.showToast(activity.baseContext, R.string.del_success);
			}
			// The deleted row at selectedPosition is removed only for tabs 0 and 1 and only if
			// that index is within the list; for tab 2 just the toast and changeUi run.
			if (activity.currentTab == 0) {
				if (activity.beanList != null&&activity.beanList.size()>activity.selectedPosition
						&& activity.selectedPosition>=0) {
					activity.beanList.remove(activity.selectedPosition);
				}
			} else if (activity.currentTab == 1) {
				if (activity.leaveWordList != null&&activity.leaveWordList.size()>activity.selectedPosition
						&& activity.selectedPosition>=0) {
					activity.leaveWordList.remove(activity.selectedPosition);
				}
			}
			activity.changeUi();
			break;
		case 1:
			activity.loadingHead();
			break;
		}
	}
}
