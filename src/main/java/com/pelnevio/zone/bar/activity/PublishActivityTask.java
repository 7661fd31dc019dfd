/*
 * Runs on a worker thread after validation. It sends the user id, bar ids, title, intro and times,
 * then reports status 0 as message 1 and any other status as message 2.
 */
package com.pelnevio.zone.bar.activity;

import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.UserSession;

final class PublishActivityTask implements Runnable{
	final ActivityCreateActivity activity;
	private final String startTime;
	private final String endTime;
	private final String title;
	private final String intro;

	PublishActivityTask(ActivityCreateActivity activityCreateActivity, String theAtyTheme, String theContent, String startTime, String endTime) {
		this.activity = activityCreateActivity;
		this.title = theAtyTheme;
		this.intro = theContent;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public final void run() {
		this.activity.request = new ApiClient();
		this.activity.request.addParam("famosId", UserSession.getUserId());
		this.activity.request.addParam("barIdList", this.activity.barIds);
		this.activity.request.addParam("title", title);
		this.activity.request.addParam("intro", intro);
		// The minute-level text gains seconds, so " 09:05" after the date becomes " 09:05:00".
		this.activity.request.addParam("startTime", startTime+":00");
		this.activity.request.addParam("endTime", endTime+":00");
		this.activity.request.setTimeout(30);
		// With no prepared image a plain request is sent; otherwise the bytes go to the same
		// endpoint through fetchBytes.
		if(this.activity.imageBytes == null) {
			this.activity.response = this.activity.request.fetch("http://app.barhost.example/barapp/publishActivity.action", ActivityBean.class);
		} else {
			this.activity.response = this.activity.request.fetchBytes("http://app.barhost.example/barapp/publishActivity.action", this.activity.imageBytes, ActivityBean.class);
		}

		if (0 == activity.response.getStatus()) {
			this.activity.sendMsg(1);
        } else {
        	this.activity.sendMsg(2);
        }
	}
}
