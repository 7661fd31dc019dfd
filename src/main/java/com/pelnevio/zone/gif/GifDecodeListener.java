package com.pelnevio.zone.gif;

/**
 * GIF decoding completion event listener interface.
 */

public interface GifDecodeListener
{
	/**
	 * Called when the GIF is finished decoding.
	 */
	public void onDecodeFinished();
}
