/*
 * Holds the title TextView of one row; the field starts null.
 */
package com.pelnevio.zone.bar.bubble;

import android.widget.TextView;

final class TitleHolder {

    TextView titleView;
}
