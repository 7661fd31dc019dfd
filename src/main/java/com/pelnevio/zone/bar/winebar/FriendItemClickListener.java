/*
 * Opens another user's profile when a friend row is tapped. It first checks the network, then maps
 * the row position onto the activity's beanList. Taps on the current user, on blank ids, or on
 * positions outside the list do nothing.
 */
package com.pelnevio.zone.bar.winebar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.BarFriendListBean;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DeviceUtil;

/**
 * Friend item click listener
 * <br/>
 */
final class FriendItemClickListener implements
    AdapterView.OnItemClickListener
{
    final WinebarIndexActivity activity;
    
    /**
     * Constructor
     * @param activity WinebarIndexActivity
     */
    FriendItemClickListener(WinebarIndexActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
        long id)
    {
        // Without a connection, the activity's setNetwork is called and the tap goes no further.
        if (!DeviceUtil.isNetworkConnected(activity.baseContext))
        {
            activity.setNetwork();
            return;
        }
        
        boolean flag = false;
        // List positions are one ahead of beanList indices. Position 3 reads index 2, and position
        // 0 gives -1 and is rejected.
        int i = position - 1;
        if (i < 0
            || null == activity.beanList
            || activity.beanList.size() <= 0
            || i >= activity.beanList.size())
        {
            flag = true;
        }
        
        if (!flag)
        {
            String famosID = ((BarFriendListBean) activity.beanList.get(i)).getFamosId();
            if (famosID != null && !"".equals(famosID.trim()))
            {
                String userId = UserSession.getUserId();
                // Tapping the current user's own entry is ignored, so no profile screen is opened
                // for them.
                if (!famosID.equals(userId))
                {
                    Intent intent = new Intent(activity,
                        OtherMainActivity.class);
                    intent.putExtra("targetId", famosID);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
