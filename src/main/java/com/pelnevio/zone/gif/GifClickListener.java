package com.pelnevio.zone.gif;

/**
 * GifView click listener interface.
 */

public interface GifClickListener
{
	/**
	 * Called when a Gif Item is clicked.
	 * @param item is the data of the Gif item.
	 */
	public void onGifClick(final GifItem item);
}
