/*
 * Opens BubbleThemeActivity for the tapped topic, passing its ThemeBean as the bubble_theme_bean
 * extra.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.ThemeBean;

final class TopicListItemClickListener implements AdapterView.OnItemClickListener {

    private final TopicListActivity activity;

    TopicListItemClickListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so position 3 opens topic 2. Out-of-range positions and null
        // entries open nothing.
        int index = position - 1;
        if (index >= 0 && activity.topics != null && activity.topics.size() > 0 && index < activity.topics.size()) {
            ThemeBean theme = (ThemeBean) activity.topics.get(index);
            if (theme != null) {
                Intent intent = new Intent(activity.baseContext, BubbleThemeActivity.class);
                intent.putExtra("bubble_theme_bean", theme);
                activity.startActivity(intent);
            }
        }
    }
}
