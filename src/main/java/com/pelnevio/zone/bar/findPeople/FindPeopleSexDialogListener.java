/*
 * Click handler for the sex dialog of the search screen. It stores the picked index, maps it to a
 * code through StorageUtils.resultCodes, and shows the matching label.
 */
package com.pelnevio.zone.bar.findPeople;

import android.content.DialogInterface;

import com.pelnevio.zone.util.StorageUtils;

final class FindPeopleSexDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final FindPeopleSearchActivity activity;

	FindPeopleSexDialogListener(FindPeopleSearchActivity findpeoplesearchactivity) {
		activity = findpeoplesearchactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.sexIndex = i;
		// Index i is read from both resultCodes and sexOptions, so it must be in range for each.
		activity.selectedSex = StorageUtils.resultCodes[i];
		activity.sexText.setText(activity.sexOptions[i]);
		dialoginterface.dismiss();
	}
}
