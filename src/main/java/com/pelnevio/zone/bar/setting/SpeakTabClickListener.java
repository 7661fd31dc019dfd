/*
 * Handles the back button and the two tab buttons of MySpeakActivity. Each tab click resets all
 * three page indices and highlights its own button. It then re-attaches the footer hidden and
 * unclickable with its click wired to loadRunnable, and sets the tab and its has-more flag. On the
 * tab's first visit it creates the adapter and starts a load unless one is running; then it
 * installs the adapter on the list.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.bubble.BubbleIndexAdapter;
import com.pelnevio.zone.bar.winebar.WinebarLeaveWordAdapter;

import java.util.ArrayList;

//标签点击事件监听器
final class SpeakTabClickListener implements View.OnClickListener{
	
	final MySpeakActivity activity;
	
	SpeakTabClickListener(MySpeakActivity speakActivity)
	{
		super();
		activity = speakActivity;
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			return;
		case R.id.btitle_view_back1:
			activity.finish();
			return;
		case R.id.bubbleSpeak_btn:
			MySpeakActivity.resetMeetingPage(activity);
			MySpeakActivity.resetLeaveWordPage(activity);
			MySpeakActivity.resetBubblePage(activity);
			activity.bubbleSpeakButton.setBackgroundResource(R.drawable.switch_txt_press);
			activity.barMessageButton.setBackgroundDrawable(null);
			activity.dateButton.setBackgroundDrawable(null);
			// Removing before adding leaves one footer attached, whatever the list held before.
			activity.listView.removeFooterView(activity.footerView);
			activity.listView.addFooterView(activity.footerView);
			activity.footerView.setClickEvent(activity.loadRunnable);
			activity.footerView.setVisibility(View.GONE);
			activity.footerView.refreshFooter();
			activity.footerView.setViewType(1);
			activity.footerView.setDisClick();
			activity.bubbleHasMore = true;
			// currentTab is set before any load thread starts, so a load that reads it picks this
			// tab.
			activity.currentTab = 0;
			
			// The adapter, and with it a load, is created only on the first visit; later visits
			// reuse the adapter without fetching.
			if (activity.bubbleAdapter == null) {
				activity.bubbleAdapter = new BubbleIndexAdapter(activity.baseContext, 
						activity.beanList, activity.mAnimationView);
				if (!activity.loading) {
					Thread localThread = new Thread(activity.loadRunnable);
					localThread.start();
				}
			}
			activity.listView.setAdapter(activity.bubbleAdapter);
			// baseAdapter is pointed at the same adapter the list now shows.
			activity.baseAdapter = activity.bubbleAdapter;

			break;
		case R.id.barMessage_btn:
			MySpeakActivity.resetMeetingPage(activity);
			MySpeakActivity.resetLeaveWordPage(activity);
			MySpeakActivity.resetBubblePage(activity);
			activity.bubbleSpeakButton.setBackgroundDrawable(null);
			activity.barMessageButton.setBackgroundResource(R.drawable.switch_txt_press);
			activity.dateButton.setBackgroundDrawable(null);
			activity.listView.removeFooterView(activity.footerView);
			activity.listView.addFooterView(activity.footerView);
			activity.footerView.setClickEvent(activity.loadRunnable);
			activity.footerView.setVisibility(View.GONE);
			activity.footerView.refreshFooter();
			activity.footerView.setDisClick();
			activity.footerView.setViewType(1);
			// An empty list is created first so the new adapter, the scroll listener and the
			// bitmap thread get a non-null leaveWordList.
			if (activity.leaveWordList==null) {
				activity.leaveWordList = new ArrayList<>();
			}
			activity.currentTab = 1;
			activity.leaveWordHasMore = true;
			if(activity.winebarAdapter==null) {
				activity.winebarAdapter = new WinebarLeaveWordAdapter(activity.baseContext, activity.leaveWordList, activity.mAnimationView);
				if(!activity.loading) {
					Thread localThread = new Thread(activity.loadRunnable);
					localThread.start();
				}
			}
			activity.baseAdapter = activity.winebarAdapter;
			activity.listView.setAdapter(activity.winebarAdapter);
			break;
		}
	}
}
