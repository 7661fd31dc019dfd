/*
 * Fetches one page of posts for OtherSpeakActivity on a background thread, building the request
 * from the session user, targetId, pageIndex, pageSize and maxId. List changes are posted to the
 * UI thread, while outcomes go through sendMsg to the activity's handler: -44 for failure or
 * empty, 44 for success. Loading is set true here and cleared by the handler when it processes the
 * result.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;

final class OtherSpeakLoadRunnable implements Runnable {

	final OtherSpeakActivity activity;

	OtherSpeakLoadRunnable(OtherSpeakActivity otherSpeakActivity) {
		super();
		activity = otherSpeakActivity;
	}

	@Override
	public void run() {
		// While loading is true, OtherSpeakRefreshListener refuses to start another load.
		activity.loading = true;
		activity.httpRequest = new ApiClient();
		activity.httpRequest.addParam("famosId",UserSession.getUserId());
		activity.httpRequest.addParam("targetId", activity.targetId);
		activity.httpRequest.addParam("accessToken", UserSession.getAccessToken());
		activity.httpRequest.addParam("pageBean.pageIndex", String.valueOf(activity.pageIndex));
		activity.httpRequest.addParam("pageBean.pageSize", String.valueOf(activity.pageSize));
		activity.httpRequest.addParam("pageBean.maxId", activity.maxId);
		ApiResponse localApiResponse = activity.httpRequest.fetch("http://app.service.example/api/blog_myList.action",BubbleBean.class);
		if (localApiResponse == null) {
			// A null response becomes -44 with arg1 1, which the handler shows as dataError; this
			// branch skips the pageCount reset and updateUi below.
			activity.sendMsg(-44,"", 1);
		} else {
			final ResultBody body = localApiResponse.getBody();
			// pageCount 1 is set by a pull-to-refresh; the clear is queued on the UI thread before
			// the addAll below, so old rows are dropped before the new page lands.
			if (activity.pageCount == 1&&activity.beanList != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity.beanList != null) activity.beanList.clear();
					}
				});
			}
			if ((localApiResponse.getStatus() == 0) && (body != null) && (body.getList() != null)) {
				// A short page, e.g. 7 items with pageSize 10, marks the list fully loaded so the
				// handler removes the footer.
				if (body.getList().size() < activity.pageSize) {
					activity.loaded = true;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity.beanList != null) activity.beanList.addAll(body.getList());
					}
				});
				activity.sendMsg(44);
				activity.pageIndex++;
				if(activity.listView!=null){
					activity.listView.setWhichState(3);
				}
			} else {
				// Status 1 gives arg1 1 (dataError unless the server sent text), status 0 with no
				// list gives arg1 0 (empty) plus footer type 2, and any other status sends
				// PagedListApi.message.
				if(localApiResponse.getStatus()==1){
					activity.sendMsg(-44,localApiResponse.getMsg(), 1);
				}else if(localApiResponse.getStatus()==0) {
					activity.sendMsg(-44,localApiResponse.getMsg(), 0);
					activity.footerView.setViewType(2);
				}else{
					activity.sendMsg(-44, PagedListApi.message);
				}
				if(activity.listView!=null){
					activity.listView.setWhichState(1);
				}
			}
			// Reset so later pages append instead of clearing the list.
			activity.pageCount = 0;
			OtherSpeakActivity.updateUi(activity);
			activity.httpRequest = null;
		}
	}
}
