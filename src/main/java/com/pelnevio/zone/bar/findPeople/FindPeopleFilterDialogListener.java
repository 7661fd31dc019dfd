/*
 * Handles the choice made in the main screen's filter dialog (dialog 1). Choices 0 to 2 reset
 * every filter, set a sex filter and sexChoice, and start a fresh load in mode 1. Choice 3 opens
 * the search screen for a result with request code 1300.
 */
package com.pelnevio.zone.bar.findPeople;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.bar.R;

final class FindPeopleFilterDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final FindPeopleMainActivity activity;

	FindPeopleFilterDialogListener(
			FindPeopleMainActivity findpeoplemainactivity) {
		activity = findpeoplemainactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// Every choice restarts paging at page 1, including choice 3.
		activity.pageIndex = 1;
		switch (i) {
		case 0:
			// Choice 0 sets sexFilter "1", sexChoice 0 and the find_man icon. Area and name go
			// back to "", and the other filters to "-1".
			activity.areaFilter = "";
			activity.sexFilter = "1";
			activity.ageFilter = "-1";
			activity.distanceFilter = "-1";
			activity.nameFilter = "";
			activity.onlineFilter = "-1";
			activity.loadMode = 1;
			activity.startLoading();
			activity.sexChoice = 0;
            activity.findButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.find_man, 0);

			break;

		// Choice 1 differs from 0 only in sexFilter "0", sexChoice 1 and the find_woman icon.
		case 1:
			activity.areaFilter = "";
			activity.sexFilter = "0";
			activity.ageFilter = "-1";
			activity.distanceFilter = "-1";
			activity.nameFilter = "";
			activity.onlineFilter = "-1";
			activity.sexChoice = 1;
			activity.loadMode = 1;
            activity.startLoading();
            activity.findButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.find_woman, 0);

			break;

		// Choice 2 sets sexFilter "-1" and clears the icon. sexChoice 2 is the value for which
		// FindPeopleHandler does not show the empty layout.
		case 2:
			activity.areaFilter = "";
			activity.sexFilter = "-1";
			activity.ageFilter = "-1";
			activity.distanceFilter = "-1";
			activity.nameFilter = "";
			activity.onlineFilter = "-1";
			activity.sexChoice = 2;
			activity.loadMode = 1;
            activity.findButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            activity.startLoading();
			break;

		case 3:
			Intent intent = new Intent(activity.baseContext,
					FindPeopleSearchActivity.class);
			activity.startActivityForResult(intent, 1300);
            activity.findButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
			break;

		}
		// removeDialog drops the managed dialog, so the activity builds it anew the next time it
		// is shown.
		activity.removeDialog(1);
	}
}
