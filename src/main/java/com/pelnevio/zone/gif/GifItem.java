/*
 * Holds a GIF entry's code, label, kind and tag, with an optional animation drawable.
 */
package com.pelnevio.zone.gif;

import java.util.ArrayList;

/**
 * Utility class representing a GIF item.
 */

public final class GifItem
{
	/**
	 * Null if either array is null; otherwise pairs by index up to the shorter length, so 3 codes
	 * and 2 values give 2 items of kind 0.
	 */
	public static ArrayList fromArrays(int[] codes, CharSequence[] values)
	{
		ArrayList list = null;
		
		if ((codes != null) && (values != null))
		{
			int min = Math.min(codes.length, values.length);
			
			list = new ArrayList();
			for (int i = 0; i < min; i++)
			{
				list.add(new GifItem(codes[i], values[i]));
			}
		}
		
		return list;
	}
	
	public int code;
	public String label;
	public int kind;
	public int tag = 0;
	public GifAnimationDrawable drawable;
	
	private GifItem(int code, CharSequence label)
	{
		this.code = code;
		this.label = label.toString();
		this.kind = 0;
	}
	
	public GifItem(int code, String label, int kind)
	{
		this.code = code;
		this.label = label;
		this.kind = kind;
	}
}
