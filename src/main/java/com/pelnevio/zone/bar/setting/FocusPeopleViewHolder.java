/*
 * Holds one followed-person row's avatar and text views, plus the adapter passed to its
 * constructor.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.ImageView;
import android.widget.TextView;

final class FocusPeopleViewHolder
{
	final FocusPeopleAdapter adapter;
	ImageView avatarView;
	TextView nameView;
	TextView infoView;
	TextView timeView;

	FocusPeopleViewHolder(FocusPeopleAdapter focuspeopleadapter)
	{
		adapter = focuspeopleadapter;
	}
}
