/*
 * Copies the chosen preset meeting time into timeEdit.
 */
package com.pelnevio.zone.bar.meeting;

import android.content.DialogInterface;

final class TimeSelectListener implements DialogInterface.OnClickListener {
	final MeetingWriteActivity activity;
	private final String[] options;
	
	TimeSelectListener(MeetingWriteActivity activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// options comes from the same array resource the dialog lists, so which indexes it
		// directly. An index above 4 only moves the cursor to the start.
		switch(which){
			case 0:
				activity.timeEdit.setText(options[0]);
				break;

			case 1:
				activity.timeEdit.setText(options[1]);
				break;

			case 2:
				activity.timeEdit.setText(options[2]);
				break;

			case 3:
				activity.timeEdit.setText(options[3]);
				break;

			case 4:
				activity.timeEdit.setText(options[4]);
				break;
	
			default:
				activity.timeEdit.setSelection(0);	
		}
		
	}

}
