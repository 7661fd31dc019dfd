/*
 * Plays a Movie by redrawing on every frame. Each onDraw picks the frame from the uptime elapsed
 * since the first draw, modulo the movie's duration, and then invalidates again, so the movie
 * loops for as long as one is set.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class MyselfGifView extends View {

	private Movie movie;
	private long movieStart;

	public MyselfGifView(Context context) {
		super(context);
	}

	public MyselfGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();

		// 第一次播放
		if (movieStart == 0) {
			movieStart = now;
		}
		if (movie != null) {
			// 取出动画的时长
			int dur = movie.duration();
			// A zero duration would make the modulo below throw, so 1000 ms is used in its place.
			if (dur == 0) {
				dur = 1000;
			}
			// 算出需要显示第几帧
			int relTime = (int) ((now - movieStart) % dur);
			movie.setTime(relTime);
			// 在(0,0)开始绘制动画
			movie.draw(canvas, 0, 0);
			invalidate();
		}
	}
}
