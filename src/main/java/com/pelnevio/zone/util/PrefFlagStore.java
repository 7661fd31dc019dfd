/*
 * Keeps named boolean flags in the app's private preferences file named after the package; a flag
 * reads false until markFlag sets it true.
 */
package com.pelnevio.zone.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefFlagStore {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * Leaves preferences and editor null, so markFlag and getFlag need the Context constructor.
	 */
	public PrefFlagStore() {

	}

	public PrefFlagStore(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public final void markFlag(String AFlag) {
		editor.putBoolean(AFlag, true);
		editor.commit();
	}

	public final boolean getFlag(String AFlag) {
		boolean isMarked = preferences.getBoolean(AFlag, false);

		return isMarked;
	}
}
