/*
 * Handles a tap on a user in the mention picker by returning that user's famosId to the caller as
 * the activity result and closing the picker. The list's row positions are offset by one header
 * row.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.MentionBean;

final class MentionItemClickListener implements AdapterView.OnItemClickListener {
    final BubbleMentionActivity activity;

    MentionItemClickListener(BubbleMentionActivity bubbleMentionActivity) {
        super();
        activity = bubbleMentionActivity;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // position 0 is the list header, so items start at 1
        if (activity.beanList != null && position >= 1 && activity.beanList.size() > 0
                && activity.beanList.size() >= position) {
            MentionBean mentionBean = (MentionBean) activity.beanList
                    .get(position - 1);
            Intent i = new Intent(activity.baseContext, BubbleWriteActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bubble_mention_user", mentionBean.getFamosId());
            i.putExtras(bundle);
            // -1 is Activity.RESULT_OK. The intent carries only the chosen id under
            // bubble_mention_user.
            activity.setResult(-1, i);
            activity.finish();
        }
    }

}
