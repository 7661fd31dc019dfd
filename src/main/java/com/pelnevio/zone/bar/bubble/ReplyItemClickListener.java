package com.pelnevio.zone.bar.bubble;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.BubbleReplyBean;
import com.pelnevio.zone.net.UserSession;

/**
 * Opens the options dialog for a tapped reply and remembers its index. The dialog's delete choice
 * and ReplyHandler both act on that index later.
 */
final class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    final BubbleReplyActivity activity;

    ReplyItemClickListener(BubbleReplyActivity bubbleReplyActivity) {
        super();
        activity = bubbleReplyActivity;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Position 0 is the list header, so position 1 maps to index 0. For example, position 5 on
        // a 4-item list gives p 4, which fails size > p and is ignored.
        int p = position - 1;
        if (activity.beanList != null && p >= 0 && activity.beanList.size() > 0
                && activity.beanList.size() > p) {
            BubbleReplyBean replyBean = (BubbleReplyBean) activity.beanList
                    .get(p);
            if (replyBean != null) {
                activity.pendingIndex = p;
                boolean isMySelf = UserSession.getUserId().equals(
                        replyBean.getFamosId());
                BubbleReplyActivity.showOptionsDialog(activity, replyBean, isMySelf);
            }
        }
    }
}
