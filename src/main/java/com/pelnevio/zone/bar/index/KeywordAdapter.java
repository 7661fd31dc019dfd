package com.pelnevio.zone.bar.index;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.db.KeywordDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字历史记录的Adapter
 */
public class KeywordAdapter extends BaseAdapter implements Filterable
{

    /**
     * The entries shown by the adapter.
     */
    List                 items;

    /**
     * If it is not already in the history, loadHistory() puts it first in the list.
     */
    private String       keyword;       // 当前输入的关键字

    private KeywordDao     historyStore; // 历史记录数据持有者

    private Filter         filter;

    private LayoutInflater inflater;

    /**
     * The constructor accepts the keyword store from which history entries are read.
     */
    public KeywordAdapter(Context context, KeywordDao store, String str)
    {
        // The adapter starts empty; loadHistory() fills it from the store.
        historyStore = store;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        keyword = str;
        items = new ArrayList();
    }

    /**
     * Replaces the items with the "_name" column of hotKeywords(); duplicates from the cursor are
     * kept. A non-null cursor is closed on both branches.
     */
    public final void loadHistory()
    {
        if (items == null)
        {
            items = new ArrayList();
        }
        else
        {
            items.clear();
        }

        Cursor cur = historyStore.hotKeywords();
        if (cur != null && cur.getCount() > 0)
        {
            int index = cur.getColumnIndex("_name");
            while (cur.moveToNext())
            {
                items.add(cur.getString(index));
            }

            cur.close();
        }
        else if (cur != null) cur.close();

        // 如果有输入的关键字且与历史记录不相同则添加它!
        if (!TextUtils.isEmpty(keyword) && !items.contains(keyword))
        {
            items.add(0, keyword);
        }
    }

    /**
     * Unlike loadHistory(), this appends at the end. The keyword field is updated even when an
     * empty or duplicate value is ignored.
     */
    public final void addKeyword(String str)
    {
        keyword = str;
        if (!TextUtils.isEmpty(keyword) && !items.contains(keyword)) items.add(str);
    }

    public int getCount()
    {
        return (items != null) ? items.size() : 0;
    }

    /**
     * Use the array index as a unique id.
     */
    public long getItemId(int position)
    {
        // Ids are positions, so they change whenever filtering changes the list.
        return position;
    }

    /**
     * @param position
     * @param convertView
     * @param parent
     * @return A new TextView for each item referenced by the Adapter
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView textView = (TextView)inflater.inflate(R.layout.email_item, null);
        textView.setText((String)items.get(position));
        return textView;
    }

    public Filter getFilter()
    {
        if (filter == null) filter = new com.pelnevio.zone.bar.index.KeywordFilter(this, (byte) 0);

        return filter;
    }

    /**
     * Matches history entries case-insensitively by prefix, keeping their original order.
     */
    private class KeywordFilter extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence prefix)
        {

            // Initiate our results object
            FilterResults results = new FilterResults();

            // Runs on the filter's worker thread. An empty prefix returns the live items list
            // itself, not a copy.
            if (prefix == null || prefix.length() == 0)
            {
                results.values = items;
                results.count = items.size();
            }
            else
            {
                String prefixString = prefix.toString().toLowerCase();
                // Iterates over a copy, because publishResults may replace items on the UI thread
                // while this runs.
                ArrayList newValues = new ArrayList(items);

                // Calculate the number of suggestions in the previously
                // returned set
                // Its possible that another thread has reduced this value
                int count = newValues.size();

                // This new array will hold potential suggestions
                ArrayList newValuesFromIndex = new ArrayList();

                for (int index = 0; index < count; index++)
                {
                    // We're going to have to iterate
                    String item = newValues.get(index).toString();
                    // If this one matches, keep it
                    if (item.toLowerCase().startsWith(prefixString))
                    {
                        newValuesFromIndex.add(item);
                    }
                }

                // Set and return
                results.values = newValuesFromIndex;
                results.count = newValuesFromIndex.size();
            }

            return results;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // update the adapter
            items = (ArrayList)results.values;
            // Items now holds only the filtered entries, so a later, shorter prefix searches this
            // subset; loadHistory() restores the full history.
            notifyDataSetChanged();
        }
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

}
