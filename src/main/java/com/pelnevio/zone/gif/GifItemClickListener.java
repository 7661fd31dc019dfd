/*
 * Forwards grid item clicks to the owner's GifClickListener, if set, passing a new GifItem that
 * copies the clicked item's code, label and kind but not its tag or drawable.
 */
package com.pelnevio.zone.gif;

import android.view.View;
import android.widget.AdapterView;

final class GifItemClickListener implements AdapterView.OnItemClickListener
{
	final GifView owner;
	
	GifItemClickListener(GifView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Check if a listener is registered.
		if (owner.listener != null)
		{
			final GifItem data = (GifItem) owner.scrollLayout.getCurrentGrid().getItemAtPosition(position);
			
			owner.listener.onGifClick(new GifItem(data.code, data.label, data.kind));
		}
	}
}
