package com.pelnevio.zone.bar.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnevio.zone.bar.BarMainActivity;

public class AutoLoginBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * Starts auto-login and posts 10004 when Wi-Fi (type 1) or mobile data (type 0) is connected.
	 * Otherwise it does nothing.
	 */
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager localConnectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
		boolean isWifiConnected = (localConnectivityManager.getNetworkInfo(1) != null && NetworkInfo.State.CONNECTED == localConnectivityManager.getNetworkInfo(1).getState());
		boolean gpressConnected = (localConnectivityManager.getNetworkInfo(0) != null && NetworkInfo.State.CONNECTED == localConnectivityManager.getNetworkInfo(0).getState());
		if(!isWifiConnected)
		{
			isWifiConnected = gpressConnected;
		}
		if(isWifiConnected)
		{
			new AutoLoginTask(this, context).execute(new Void[0]);
			BarMainActivity.sendUiMessage(10004);
		}
	}
}
