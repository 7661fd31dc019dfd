/*
 * Holds one gift giver row's count, name and time text views and avatar image, plus the adapter
 * that created it.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftPeopleViewHolder
{
    TextView countView;
    TextView nameView;
    TextView timeView;
    ImageView avatarView;
    final GiftPeopleAdapter adapter;

    GiftPeopleViewHolder(final GiftPeopleAdapter adapter)
    {
        this.adapter = adapter;
    }
}
