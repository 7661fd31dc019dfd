package com.pelnevio.zone.bar.setting;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one BlacklistAdapter row, the unblock button among them.
 */
final class BlacklistViewHolder
{
	final BlacklistAdapter adapter;
	TextView nameView;
	Button outButton;
	TextView infoView;
	ImageView avatarView;

	BlacklistViewHolder(BlacklistAdapter adapter)
	{
		this.adapter = adapter;
	}
}
