/*
 * Filter that ignores the typed text and always shows the whole keyword history. performFiltering
 * runs on the filter's worker thread: it reloads the history into the adapter's items and returns
 * that list with its size. publishResults then runs on the UI thread, where a non-empty history
 * redraws the list and an empty one invalidates it.
 */
package com.pelnevio.zone.bar.index;

import android.widget.Filter;

final class KeywordFilter extends Filter {

    final KeywordAdapter adapter;

    private KeywordFilter(KeywordAdapter adp) {
        adapter = adp;
    }

    KeywordFilter(KeywordAdapter adp, byte unused) {
        this(adp);
    }

    @Override
    protected final FilterResults performFiltering(CharSequence arg0) {
        FilterResults results = new FilterResults();
        adapter.loadHistory();
        results.values = adapter.items;
        results.count = adapter.items.size();
        return results;
    }

    @Override
    protected final void publishResults(CharSequence arg0, FilterResults result) {
        if (result.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

}
