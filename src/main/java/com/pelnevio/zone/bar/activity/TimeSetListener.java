/*
 * Mirrors DateSetListener for the time picker. It stores hour and minute in the activity's shared
 * fields and rewrites the field chosen by target: 1 and 3 take " HH:mm", and 2 and 4 the stored
 * date.
 */
package com.pelnevio.zone.bar.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final ActivityCreateActivity activity;
	private final int target;

	TimeSetListener(ActivityCreateActivity activityCreateActivity, int target) {
		this.activity = activityCreateActivity;
		this.target = target;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.hour = hourOfDay;
		activity.minute = minute;
		switch (target) {
			case 1:
				// The leading space separates the time when it is appended to the date text; hour
				// 9 and minute 5 give " 09:05".
				activity.startTimeEdit.setText(" "+ActivityCreateActivity.padTwoDigits(activity.hour)+":"+ActivityCreateActivity.padTwoDigits(activity.minute));
				break;
			case 2:
				activity.startDateEdit.setText(activity.year+"-"+ActivityCreateActivity.padTwoDigits(activity.month+1)+"-"+ActivityCreateActivity.padTwoDigits(activity.day));
				break;
			case 3:
				activity.endTimeEdit.setText(" "+ActivityCreateActivity.padTwoDigits(activity.hour)+":"+ActivityCreateActivity.padTwoDigits(activity.minute));
				break;
			case 4:
				activity.endDateEdit.setText(activity.year+"-"+ActivityCreateActivity.padTwoDigits(activity.month+1)+"-"+ActivityCreateActivity.padTwoDigits(activity.day));
				break;
			default:
				break;
		}
	}
}
