/*
 * Holds references to the views of one bubble list row, along with the adapter that owns it. Every
 * view field starts null until assigned.
 */
package com.pelnevio.zone.bar.bubble;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.gif.GifTextView;

final class BubbleIndexViewHolder {

    final BubbleIndexAdapter adapter;
    ImageView headImage;//头像
    TextView nameView;// 昵称
    TextView timeView;// 时间
    TextView sourceView;// 来自哪个客户端发的
    TextView dateView;// 具体时期

    GifTextView bodyText;// 内容

    TextView countView;// 数量

    ImageView picImage;// 图片

    TextView contentView;// 来自哪里

    ImageView forwardImage;// 原创微博图片

    GifTextView forwardText;// 原创微博内容

    BubbleIndexViewHolder(BubbleIndexAdapter adapter) {
        this.adapter = adapter;
    }

}
