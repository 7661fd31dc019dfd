package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class BitmapLayer {
	protected Bitmap bitmap	= null;
	protected Canvas canvas	= null;
	protected Bitmap.Config config;

	/**
	 * @param config	位图的配置
	 */
	public BitmapLayer(Bitmap.Config config) {
		this.config = config;
	}
	/**返回位图
	 * @return scene pixels to be displayed
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * 清除缓存
	 */
	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
		}
		// Both fields are cleared even when no bitmap existed, so draw() needs resize() first.
		bitmap = null;
		canvas = null;
	}

	/**
	 * @param width	宽度
	 * @param height	高度
	 */
	public void resize(int width, int height) {
		recycle();
		// Any previous bitmap is recycled first. Width and height must be positive for
		// createBitmap.
		bitmap = Bitmap.createBitmap(width, height, config);
		canvas = new Canvas(bitmap);
	}

	/**
	 * @param drawer 在位图上绘制的对象
	 */
	public void draw(CanvasDrawer drawer) {
		// The save/restore pair keeps the drawer's matrix changes from carrying into the next
		// draw.
		canvas.save();
		drawer.onDraw(canvas);
		canvas.restore();
	}

}
