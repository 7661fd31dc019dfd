/*
 * Stores a chosen date in ActivityCreateActivity's shared year, month and day, so the next picker
 * opens on it. It then rewrites the field chosen by target: 2 and 4 get the date as
 * year-month-day, and 1 and 3 get " HH:mm" from the stored time.
 */
package com.pelnevio.zone.bar.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final ActivityCreateActivity activity;
	private final int target;

	DateSetListener(ActivityCreateActivity activityCreateActivity, int target) {
		this.activity = activityCreateActivity;
		this.target = target;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.year = year;
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
		switch (target) {
		case 1:
			activity.startTimeEdit.setText(" "+ActivityCreateActivity.padTwoDigits(activity.hour)+":"+ActivityCreateActivity.padTwoDigits(activity.minute));
			break;
		case 2:
			// The picker's month counts from 0, so month 0 prints as "01".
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
