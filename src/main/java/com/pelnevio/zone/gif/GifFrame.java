package com.pelnevio.zone.gif;

import android.graphics.Bitmap;

/**
 * A decoded GIF frame and its display time.
 */

public final class GifFrame
{
	public Bitmap bitmap;
	public int duration;
	
	public GifFrame(Bitmap image, int ms)
	{
		bitmap = image;
		duration = ms;
	}
}
