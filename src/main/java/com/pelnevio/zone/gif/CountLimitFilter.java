package com.pelnevio.zone.gif;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects input once the view holds the limit count, except text ending with "]".
 */

final class CountLimitFilter implements InputFilter
{
	final GifEditTextView view;
	private int limit;
	
	public CountLimitFilter(GifEditTextView owner, int limit)
	{
		view = owner;
		this.limit = limit;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		if ((view.countText(true) >= limit) && (!source.toString().endsWith("]")))
		{
			return "";
		}
		else
		{
			return source;
		}
	}
}
