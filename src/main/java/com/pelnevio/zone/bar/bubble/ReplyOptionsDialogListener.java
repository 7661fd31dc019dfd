/*
 * Acts on the choice made in a reply's options dialog. Index 0 deletes one's own reply or opens
 * another user's profile, and index 1 starts a reply addressed to that reply's author.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.BubbleReplyBean;
import com.pelnevio.zone.util.StringUtil;

final class ReplyOptionsDialogListener implements DialogInterface.OnClickListener {

    final BubbleReplyActivity activity;
    private final boolean isSelf;
    private final BubbleReplyBean data;

    ReplyOptionsDialogListener(BubbleReplyActivity bubbleReplyActivity, boolean isMySelf, BubbleReplyBean source) {
        super();
        activity = bubbleReplyActivity;
        isSelf = isMySelf;
        data = source;
    }

    public final void onClick(DialogInterface dialog, int i) {
        switch (i) {
            case 0:
                if (isSelf) {
                    // A reply with a server id on a bubble with an id is deleted remotely through
                    // startReplyTask. The row is removed later by ReplyHandler once the server
                    // confirms.
                    if (!StringUtil.isEmpty(activity.bubbleBean.getId())
                            && !StringUtil.isEmpty(data.getId())) {
                        BubbleReplyActivity.startReplyTask(activity, activity.bubbleBean
                                .getId(), data.getId());
                        return;
                    }
                    // A reply with no id of its own is removed only from the local list at
                    // pendingIndex, with no server call. The size check keeps the index within
                    // range.
                    if (StringUtil.isEmpty(data.getId())
                            && activity.beanList != null
                            && activity.beanList.size() > activity.pendingIndex) {
                        activity.beanList.remove(activity.pendingIndex);
                        if (activity.baseAdapter != null) {
                            activity.baseAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Intent intent = new Intent(activity.baseContext, OtherMainActivity.class);
                    intent.putExtra("targetId", data.getFamosId());
                    activity.startActivity(intent);
                }
                return;
            case 1:
                // Sets the reply target to the author's famosId before the editor opens, so
                // openReplyEditor can use it.
                activity.replyUsername = data.getFamosId();
                activity.openReplyEditor();
                return;
        }
    }
}
