package com.pelnevio.zone.bar;

import static org.junit.Assert.assertEquals;

import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;

/**
 * Not a test: the bars and events the bar screens' tests start from, posted by the signed-in user
 * as the app's own requests post them (the add-bar form, the operator's directory, the event form).
 */
public final class Listings {

	private Listings() {
	}

	/** A bar added as the add-bar form sends it, as the server gives it back. */
	public static BarIndexBean addBar(String name) {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("bar.areaCode", "0755");
		client.addParam("bar.name", name);
		client.addParam("bar.linkman", "Ann");
		client.addParam("bar.linkmanPhone", "555-0100");
		client.addParam("bar.address", "1 Harbour Road");
		ApiResponse response = client.fetch("http://app.service.example/api/bar_addBar.action", BarIndexBean.class);
		assertEquals(response.getMsg(), 0, response.getStatus());
		return (BarIndexBean) response.getBody().getResult();
	}

	/** Lists a bar in the stand-in's directory, managed by the user logged in; gives its id. */
	public static String listBar(String name, String areaCode, double latitude, double longitude) {
		ApiClient client = new ApiClient();
		client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		client.addParam("bar.name", name);
		client.addParam("bar.address", "1 " + name + " Street");
		client.addParam("bar.areaCode", areaCode);
		client.addParam("bar.latitude", String.valueOf(latitude));
		client.addParam("bar.longitude", String.valueOf(longitude));
		ApiResponse response = client.fetch("http://app.example/standin/standin_publishBar.action", BarIndexBean.class);
		assertEquals(response.getMsg(), 0, response.getStatus());
		return ((BarIndexBean) response.getBody().getResult()).getId();
	}

	/** Publishes an event in the bar as the event form does (publishActivity.action); gives its id. */
	public static String publishEvent(String barId, String title, String endTime) {
		ApiClient client = new ApiClient();
		client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		client.addParam("barIdList", barId + ",");
		client.addParam("title", title);
		client.addParam("intro", "All about " + title);
		client.addParam("startTime", "2020-01-01 20:00:00");
		client.addParam("endTime", endTime);
		ApiResponse response = client.fetch("http://app.barhost.example/barapp/publishActivity.action",
				ActivityBean.class);
		assertEquals(response.getMsg(), 0, response.getStatus());
		return ((ActivityBean) response.getBody().getResult()).id;
	}
}
