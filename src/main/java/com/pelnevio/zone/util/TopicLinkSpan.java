/*
 * A clickable text span for a topic: setTopic builds an Intent to BubbleThemeActivity carrying a
 * ThemeBean with the topic id and text, and a click starts it only if that Intent and its bean
 * exist. Until setTopic is called, clicks do nothing.
 */
package com.pelnevio.zone.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.bubble.BubbleThemeActivity;
import com.pelnevio.zone.datamodel.ThemeBean;

/**
 * 话题Span
 */
public final class TopicLinkSpan extends ClickableSpan {

	private Context context;
	private int color = -1;
	private Intent intent;

	public TopicLinkSpan(Context context) {
		this.context = context;
		color = -1;
	}

	public final void setTopic(String blogTopicId, String topic) {
		intent = null;
		ThemeBean themeBean = new ThemeBean();
		themeBean.blogTopicId = blogTopicId;
		themeBean.topic = topic;
		intent = new Intent(this.context, BubbleThemeActivity.class);
		intent.putExtra("bubble_theme_bean", themeBean);
	}

	public final void onClick(View widget) {
		if (intent != null &&
				(ThemeBean) intent.getSerializableExtra("bubble_theme_bean") != null) {
			this.context.startActivity(intent);
		}
	}

	public final void updateDrawState(TextPaint ds) {
		// A color of -1 selects the mention_someone resource color; underline is always turned
		// off.
		if (color == -1) {
			ds.setColor(this.context.getResources().getColor(R.color.mention_someone));
		} else {
			ds.setColor(color);
		}

		ds.setUnderlineText(false);
	}
}
