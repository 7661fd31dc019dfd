/*
 * Publishes a meeting to the server from a worker thread started by WriteClickListener. It
 * resolves the current address and area code and sends the form fields through ApiClient. On
 * success it fills the returned MeetingViewListBean with local values so WriteHandler can add it
 * to the shared list. The outcome goes back to WriteHandler as message 100 or 101.
 */
package com.pelnevio.zone.bar.meeting;

import com.pelnevio.common.LocationSource;
import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.datamodel.MeetingViewListBean;
import com.pelnevio.zone.db.DbOperate;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.StringUtil;

final class PublishMeetingTask implements Runnable {
	final MeetingWriteActivity activity;
	private final String content;
	private final String datingTime;
	private final String address;
	
	PublishMeetingTask(MeetingWriteActivity activity, String content, String datingTime, String address) {
		this.activity = activity;
		this.content = content;
		this.datingTime = datingTime;
		this.address = address;
	}

	@Override
	public final void run() {
		DbOperate db = new DbOperate(activity.baseContext);
    	// The address from this location is looked up in the local database to get the area code.
    	activity.loc = BarMainActivity.waitForLocation();
		String currentAddr = LocationSource.getAddress(activity.loc);
    	String areaCode = db.queryAreaCode(currentAddr);
		
		activity.request = new ApiClient();
		activity.request.addParam("famosId", UserSession.getUserId());
		activity.request.addParam("dating.content", content);
		activity.request.addParam("dating.datingTime", datingTime);
		// A picked bar's city,name text wins over the typed address, and barId is sent as an empty
		// string when no bar was picked.
		activity.request.addParam("dating.datingAddress", !StringUtil.isEmpty(activity.barName) ? 
															activity.barName : address);
		activity.request.addParam("dating.barId", !StringUtil.isEmpty(activity.barId) ? 
													activity.barId : "");
		activity.request.addParam("dating.areaCode", areaCode);

    	// Coordinates are added only when a location is present; otherwise publishAddress is sent
    	// empty.
    	activity.loc = BarMainActivity.waitForLocation();
    	if (activity.loc != null) {
    		activity.request.addParam("dating.longitude", String.valueOf(activity.loc.getLongitude()));
    		activity.request.addParam("dating.latitude", String.valueOf(activity.loc.getLatitude()));
    		activity.request.addParam("dating.publishAddress", currentAddr);
    	} else {
    		activity.request.addParam("dating.publishAddress", "");
    	}

		activity.request.setTimeout(10);
		ApiResponse apiResponse = activity.request.fetch(
				"http://app.dating-service.example/barapp/dating_sponsorDating.action", MeetingViewListBean.class);

		if (apiResponse.getStatus() == 0) {
			ResultBody resultBody = apiResponse.getBody();
			if (resultBody != null) {
				// Local content, time and address overwrite the server fields, so the entry
				// matches what the user typed.
				activity.meetingBean = (MeetingViewListBean) resultBody.getResult();
				if (activity.meetingBean != null) {
					MeetingViewListBean model = activity.meetingBean;
					model.setContent(content);
					model.setDatingTime(datingTime);
					model.setDatingAddress(!StringUtil.isEmpty(activity.barName) ? activity.barName : address);
					model.setContent(content);
					model.setNick(UserSession.getNick());
					model.setHeadPic(UserSession.getCurrentPerson() != null ? 
							UserSession.getCurrentPerson().getHeadUrl() : "");
					model.setFamosId(UserSession.getUserId());
					model.setResponses("0");
					model.setUserName(UserSession.getCurrentPerson() != null ? 
									UserSession.getCurrentPerson().getUserName() : "");
					model.setPublishAddress(currentAddr);
					model.setPublishTime(DateTextUtil.currentTimeString());
	
					activity.maxId = model.getId();
				}
				// Points are credited only when a result body arrived, but message 100 is sent
				// either way, with the score as its extra.
				UserSession.addIntegral(apiResponse.getScore());
			}
			activity.sendMsg(100, apiResponse.getMsg(), apiResponse.getScore());
		} else {
			activity.sendMsg(101, apiResponse.getMsg());

		}

	}
}
