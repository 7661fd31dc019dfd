/*
 * Broadcast receiver that restarts the login flow once a network is available. The intent's
 * contents are ignored; only the current connectivity state decides.
 */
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
	 * Starts auto-login and posts 10004 when Wi-Fi or mobile data is connected.
	 * Otherwise it does nothing.
	 */
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device may lack a network type, so each getNetworkInfo result is null-checked before
		// its state is read.
		boolean isWifiConnected = (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && NetworkInfo.State.CONNECTED == connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState());
		boolean mobileConnected = (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && NetworkInfo.State.CONNECTED == connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState());
		// From here on, isWifiConnected means either network is connected.
		if(!isWifiConnected)
		{
			isWifiConnected = mobileConnected;
		}
		if(isWifiConnected)
		{
			new AutoLoginTask(this, context).execute(new Void[0]);
			BarMainActivity.sendUiMessage(10004);
		}
	}
}
