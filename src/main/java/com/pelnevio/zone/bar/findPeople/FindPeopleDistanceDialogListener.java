/*
 * Click handler for the distance dialog of the search screen. It stores the picked index, maps it
 * to a value through StorageUtils.sizeLimits, and shows the matching label.
 */
package com.pelnevio.zone.bar.findPeople;

import android.content.DialogInterface;

import com.pelnevio.zone.util.StorageUtils;

final class FindPeopleDistanceDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final FindPeopleSearchActivity activity;

	FindPeopleDistanceDialogListener(
			FindPeopleSearchActivity findpeoplesearchactivity) {
		activity = findpeoplesearchactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.distanceIndex = i;
		// Index i is read from both sizeLimits and distanceOptions, so it must be in range for
		// each.
		activity.selectedDistance = StorageUtils.sizeLimits[i];
		activity.distanceText.setText(activity.distanceOptions[i]);
		dialoginterface.dismiss();
	}
}
