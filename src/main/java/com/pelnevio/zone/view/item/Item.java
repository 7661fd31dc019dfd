/*
 * Base class for list entries. Each subclass supplies createView, usually through the shared
 * inflate helper, and a matching ItemView renders it. The enabled flag, position and an arbitrary
 * tag travel with the item.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * item基类
 *
 */
public abstract class Item {

	private Object tag;
	public boolean enabled = true;
	public int position;

	public Item() {
	}

	// creates a disabled item
	public Item(byte marker) {
		enabled = false;
	}

	public abstract ItemView createView(Context context);

	/**
	 * Inflates with no parent, so the layout's root must itself implement ItemView or the cast
	 * throws.
	 */
	protected static ItemView inflate(Context context, int resourceId) {
		return (ItemView) LayoutInflater.from(context).inflate(resourceId,
				null, false);
	}

	public final Object getTag() {
		return tag;
	}

	public final void setTag(Object tag) {
		this.tag = tag;
	}

}
