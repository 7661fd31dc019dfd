package com.pelnevio.zone.bar;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;

final class FirstRunStatTask extends AsyncTask {
	final ZoneHomeMain owner;

	FirstRunStatTask(ZoneHomeMain owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		ApiClient client = new ApiClient();
		client.addParam("productCode", "1001");
		client.addParam("channel", owner.getString(R.string.channelNum));
		return client.fetch("http://app.vendor.example/api/statistic_activate.action", null);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResponse response = (ApiResponse) result;
		if (response != null && response.getStatus() == 0) { //成功返回
			owner.preferences.markFlag("first_run_key");
		}
		owner.statisticsDone = true;
		int lastMsg = 99;
		if (lastMsg == -1) {
			Message msg = new Message();
			msg.what = lastMsg;
			Bundle b = new Bundle();
			b.putString("error", owner.getString(R.string.downloadMistakes));
			msg.setData(b);
			if (owner.handler != null)
				owner.handler.sendMessage(msg);
		} else if (owner.handler != null) {
			owner.handler.sendEmptyMessage(lastMsg);
		}
	}
}
