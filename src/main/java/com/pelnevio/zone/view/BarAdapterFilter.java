/*
 * Filter for BarAdapter that ignores the constraint and always reports the adapter's full items
 * list. Publishing the result refreshes the adapter, or invalidates it when that list is empty.
 */
package com.pelnevio.zone.view;

import android.widget.Filter;

/**
 * BarAdapter 的过滤器，直接返回全部数据。
 *
 */
final class BarAdapterFilter extends Filter {

	final BarAdapter adapter;

	BarAdapterFilter(BarAdapter barAdapter) {
        adapter = barAdapter;
    }

	/**
	 * @see android.widget.Filter#performFiltering(java.lang.CharSequence)
	 */
	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults = new FilterResults();
		filterResults.values = adapter.items;
		filterResults.count = adapter.items.size();
		return filterResults;
	}

	/**
	 * @see android.widget.Filter#publishResults(java.lang.CharSequence,
	 * Filter.FilterResults)
	 */
	@Override
	protected final void publishResults(CharSequence constraint, FilterResults results) {
		// Zero items, as with an empty list, takes the invalidate path instead of a plain refresh.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		}
		else {
			adapter.notifyDataSetInvalidated();
		}
	}

}
