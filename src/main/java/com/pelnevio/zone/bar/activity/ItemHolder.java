/*
 * Holds one row's CheckBox and TextView together in one object.
 */
package com.pelnevio.zone.bar.activity;

import android.widget.CheckBox;
import android.widget.TextView;

final class ItemHolder {
    CheckBox checkBox;
    TextView textView;
}
