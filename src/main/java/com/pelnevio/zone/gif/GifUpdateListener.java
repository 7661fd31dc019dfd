/*
 * Callback that receives a count together with its maximum value.
 */
package com.pelnevio.zone.gif;

public interface GifUpdateListener
{
	public void onUpdate(final int count, final int max);
}
