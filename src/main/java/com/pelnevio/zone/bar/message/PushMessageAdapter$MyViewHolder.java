/*
 * Holds the views of one push-message row so the adapter looks them up once per inflated row and
 * then reuses them; the plain fields show the message itself, and the forward_ fields show the
 * quoted original inside forward_layout.
 */
package com.pelnevio.zone.bar.message;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevio.zone.gif.GifTextView;

final class PushMessageAdapter$MyViewHolder {
	RelativeLayout forward_layout;
	ImageView headImg;   // 我的头像
	TextView nick_txt;   // 我的昵称
	TextView forward_nick_txt;
	TextView time_txt;   // 时间
	TextView from_txt;   // 来自于哪里
	TextView forward_from_txt;
	TextView comments_txt;   // 转帖和评论的个数
	TextView forward_time_txt;
	TextView forward_comments_txt;
	GifTextView mySqeak_content_txt;     // 我的呼    
	GifTextView  foward_content_txt; // 转帖的
	ImageView bigImg;   // 图片
	ImageView forward_bigImg;
	
	PushMessageAdapter$MyViewHolder(PushMessageAdapter pushmessageadapter) {
		adapter = pushmessageadapter;
		forward_layout = null;
	}

	final PushMessageAdapter adapter;
}// end class
