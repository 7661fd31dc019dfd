/*
 * Holds one gift row's image and name views together with the owning adapter.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftViewHolder
{
    ImageView giftImage;
    TextView giftName;
    final GiftAdapter adapter;

    GiftViewHolder(final GiftAdapter adapter)
    {
        this.adapter = adapter;
    }
}
