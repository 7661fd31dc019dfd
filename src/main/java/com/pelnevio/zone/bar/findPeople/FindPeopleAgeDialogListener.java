/*
 * Click handler for the age dialog of the search screen. It stores the picked index, maps it to a
 * code through StorageUtils.typeCodes, and shows the matching label.
 */
package com.pelnevio.zone.bar.findPeople;

import android.content.DialogInterface;

import com.pelnevio.zone.util.StorageUtils;

final class FindPeopleAgeDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final FindPeopleSearchActivity activity;

	FindPeopleAgeDialogListener(FindPeopleSearchActivity findpeoplesearchactivity) {
		activity = findpeoplesearchactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.ageIndex = i;
		// Index i is read from both typeCodes and ageOptions, so it must be in range for each.
		activity.selectedAge = StorageUtils.typeCodes[i];
		activity.ageText.setText(activity.ageOptions[i]);
		dialoginterface.dismiss();
	}
}
