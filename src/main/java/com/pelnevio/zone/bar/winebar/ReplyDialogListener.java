/*
 * Acts on the item picked in a reply's dialog. Item 0 passes the reply id to requestReplyAction
 * when the reply is the user's own, and otherwise opens the replier's profile. Item 1 inserts a
 * mention of the replier into the input view unless the user is blocked. The reply and the
 * ownership flag are fixed when the listener is built.
 */
package com.pelnevio.zone.bar.winebar;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.CurrentPerson;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.BarLeavewordReplyBean;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;

/**
 * Dialog OnClickListener for reply item
 * <br/>
 */
final class ReplyDialogListener implements
    android.content.DialogInterface.OnClickListener
{
    final WinebarLeavewordReplyActivity activity;
    /**
     * Set by the caller, and decides which of the two actions item 0 performs.
     */
    private final boolean isOwnReply;
    private final BarLeavewordReplyBean replyBean;

    /**
     * Constructor
     * @param activity WinebarLeavewordReplyActivity
     * @param isOwnReply boolean
     * @param replyBean BarLeavewordReplyBean
     */
    ReplyDialogListener(WinebarLeavewordReplyActivity activity,
        boolean isOwnReply, BarLeavewordReplyBean replyBean)
    {
        this.activity = activity;
        this.isOwnReply = isOwnReply;
        this.replyBean = replyBean;
    }
    
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case 0:
            if (isOwnReply)
            {
                // An empty reply id skips the request, so item 0 does nothing for own replies that
                // have no id.
                if (!StringUtil.isEmpty(replyBean.getId()))
                {
                    WinebarLeavewordReplyActivity.requestReplyAction(activity, replyBean.getId());
                }
            }
            else
            {
                Intent intent = new Intent(activity.baseContext, OtherMainActivity.class);
                intent.putExtra("targetId", replyBean.getFamosId());
                activity.startActivity(intent);
            }
            break;
            
            case 1:
            // A blocked user gets a toast, and the callback returns without inserting anything.
            if (CurrentPerson.isBlocked())
            {
                GToast.showToast(activity.baseContext, R.string.str_black_chat);
                return;
            }
            
            StringUtil.insertMention(activity.inputView, replyBean.getFamosId());
            break;
            
            default:
            break;
        }
    }
}
