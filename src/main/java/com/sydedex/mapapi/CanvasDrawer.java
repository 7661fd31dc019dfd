package com.sydedex.mapapi;

import android.graphics.Canvas;

/**
 * Draws onto the canvas of a BitmapLayer.
 */
interface CanvasDrawer {
	void onDraw(Canvas canvas);
}
