/*
 * Holds the views of one bar row: a logo image plus title, address, area and time texts.
 */
package com.pelnevio.zone.bar.index;

import android.widget.ImageView;
import android.widget.TextView;

final class BarItemHolder2 {

    ImageView logoView;
    TextView titleView;
    TextView addressView;
    TextView areaView;
    TextView timeView;

}
