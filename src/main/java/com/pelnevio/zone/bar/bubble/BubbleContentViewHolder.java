/*
 * Plain holder for the avatar, name, time, GIF-capable content and image views of one bubble row.
 */
package com.pelnevio.zone.bar.bubble;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.gif.GifTextView;

final class BubbleContentViewHolder {
  ImageView avatarView;
  TextView nameView;
  TextView timeView;
  GifTextView contentView;
  ImageView imageView;
}
