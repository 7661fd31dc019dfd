/*
 * Holds references to one focus-bar list row's four text views and avatar image, together with the
 * owning adapter given at construction.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.ImageView;
import android.widget.TextView;

final class FocusbarViewHolder
{
    TextView nameView;
    TextView contentView;
    TextView countView;
    TextView timeView;
    ImageView avatarView;
    final FocusbarAdapter adapter;

    FocusbarViewHolder(final FocusbarAdapter adapter)
    {
        this.adapter = adapter;
    }
}
