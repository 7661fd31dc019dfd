/*
 * Maps a tapped reply row to its bean and opens the reply options, passing a flag for whether the
 * reply belongs to the current user.
 */
package com.pelnevio.zone.bar.winebar;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.BarLeavewordReplyBean;
import com.pelnevio.zone.net.UserSession;

/**
 * reply item click listener
 * <br/>
 */
final class ReplyItemClickListener implements AdapterView.OnItemClickListener
{
    final WinebarLeavewordReplyActivity activity;

    /**
     * Constructor
     * @param activity WinebarLeavewordReplyActivity
     */
    ReplyItemClickListener(WinebarLeavewordReplyActivity activity)
    {
        this.activity = activity;
    }
    
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Valid positions run from 1 to size, because the index is the position minus one. With 5
        // replies, position 5 reads index 4, while positions 0 and 6 are rejected.
        if (activity.beanList == null 
            || position > activity.beanList.size()
            || position <= 0)
        {
            return;
        }
        
        if (activity.beanList.size() <= 0)
        {
            return;
        }
        
        BarLeavewordReplyBean replyBean = (BarLeavewordReplyBean) activity.beanList.get(position-1);
        if (null == replyBean)
        {
            return;
        }
        
        // selectedReplyIndex is set to the clicked reply's zero-based index before the dialog opens.
        activity.selectedReplyIndex = position - 1;
        String userFamilyId = UserSession.getUserId();
        // Ownership is an exact match between the session user id and the reply's famosId, and the
        // result is passed on to showReplyOptions.
        boolean isOwnReply = userFamilyId.equals(replyBean.getFamosId());
        WinebarLeavewordReplyActivity.showReplyOptions(activity, replyBean, isOwnReply);
    }
}
