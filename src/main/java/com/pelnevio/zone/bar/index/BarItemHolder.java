/*
 * Caches the image and text views of one bar list row for reuse.
 */
package com.pelnevio.zone.bar.index;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * item表示项的界面元素缓存类
 */
final class BarItemHolder
{
    ImageView actImage, flagImage;
    TextView  nameText, distanceText, contentText;
}
