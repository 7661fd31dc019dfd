/*
 * Reschedules the keep-alive alarm for any broadcast received, without checking the intent's
 * action. It uses the same request code and service as BarMainActivity, so the cancel replaces
 * that alarm. The first run is immediate, then every five minutes.
 */
package com.pelnevio.zone.bar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机自启动广播
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmManager alarmManager =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context,KeepAliveService.class);
    	PendingIntent alarmIntent = PendingIntent.getService(context, 9254, i, 0);
    	alarmManager.cancel(alarmIntent);
    	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), TIMER_TASK_PERIOD, alarmIntent);
	}
	private static final long TIMER_TASK_PERIOD = 60*5*1000;

}
