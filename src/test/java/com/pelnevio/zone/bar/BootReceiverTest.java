package com.pelnevio.zone.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pelnevio.zone.net.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

/** After a reboot (the manifest's BOOT_COMPLETED receiver) the keep-alive alarm runs again. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void aRebootArmsTheKeepAliveAlarmAgain() {
		Application app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Harness.idle();

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
		assertTrue(alarm.getTriggerAtMs() >= now && alarm.getTriggerAtMs() < now + 60 * 1000);
		ShadowPendingIntent operation = shadowOf(alarm.operation);
		assertTrue(operation.isServiceIntent());
		assertEquals(KeepAliveService.class.getName(), operation.getSavedIntent().getComponent().getClassName());
	}
}
