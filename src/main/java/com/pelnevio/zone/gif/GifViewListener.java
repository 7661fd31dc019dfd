/*
 * Relays update callbacks to the owning GifView's updateIndicators, passing both values unchanged.
 */
package com.pelnevio.zone.gif;

final class GifViewListener implements GifUpdateListener
{
	final GifView owner;
	
	GifViewListener(GifView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onUpdate(int min, int max)
	{
		owner.updateIndicators(min, max);
	}
}
