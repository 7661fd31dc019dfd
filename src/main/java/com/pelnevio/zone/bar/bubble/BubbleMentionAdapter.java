/*
 * Adapts the activity's list of MentionBean rows to a list view, showing each row as its nick
 * followed by its famosId in parentheses. Rows are recycled through a TitleHolder stored as the
 * view tag. As an Observer, update calls changeUi on the context, so the context must be a
 * NewBaseActivity.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.MentionBean;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * bubble mention adapter 
 */
@SuppressWarnings("rawtypes")
public final class BubbleMentionAdapter extends BaseAdapter implements Observer {

    /**
     * Holds the view holder for the row being bound; it is reset at the start of every getView
     * call.
     */
    private TitleHolder viewHolder;
    private Context context = null;
    private ArrayList beanList = null;
    private LayoutInflater inflater = null;

    /**
	 * constructs mention adapter
	 */
    @SuppressWarnings("unchecked")
	public BubbleMentionAdapter(Context c, ArrayList dataList) {
		context = c;
		beanList = dataList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * override method getCount 
	 */
    @Override
	public final int getCount() {
		// A null list gives zero rows, so the list view shows nothing and no getItem call is made.
		return (beanList == null) ? 0 : beanList.size();
	}

	/**
	 * override method getItem 
	 */
    @Override
	public final Object getItem(int position) {
		return beanList.get(position);
	}

	/**
	 * override method getItemId 
	 */
    @Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
     * override method getView
     */
    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		// A new row is inflated and given a holder only when no recycled view comes in; a recycled
		// view brings its holder back through getTag.
		if (convertView == null) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bubble_mention_layout_item, null);
			}
			viewHolder = new TitleHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.bubble_mention_layout_item_textShowMention);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TitleHolder) convertView.getTag();
		}
        MentionBean bean = (MentionBean)beanList.get(position);
        StringBuilder builder = new StringBuilder();
        // A null nick or famosId becomes an empty string; for example nick null and famosId "42"
        // shows "(42)".
        builder.append(bean.getNick() != null ? bean.getNick() : "").append("(")
                .append(bean.getFamosId() != null ? bean.getFamosId() : "").append(")");
        viewHolder.titleView.setText(builder.toString());
		return convertView;
	}

	/**
	 * override method update 
	 */
    @Override
	public final void update(Observable arg0, Object arg1) {
		((NewBaseActivity) context).changeUi();
	}
}
