package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;

final class FocusbarUnfollowTask implements Runnable {

    /**
     * 泡吧Activity
     */
    private final FocusbarActivity activity;

    FocusbarUnfollowTask(FocusbarActivity myBubble) {
        activity = myBubble;
    }

    @Override
    public final void run() {
        // Without selectedBean, nothing is sent.
        if(activity.selectedBean!=null){
            String url = "http://app.service.example/bar/bar_unFollowBar.action";
            ApiClient client = new ApiClient();
            client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
            client.addParam("bar.barId", activity.selectedBean.getId());
            // Status 0 counts as success. On the UI thread the bean is removed from beanList
            // and then the success message is sent; any other status sends 1213.
            if (client.fetch(url, null).getStatus() == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.beanList != null) activity.beanList.remove(activity.selectedBean);
                        activity.sendMsg(1212);
                    }
                });
            } else {
                activity.sendMsg(1213);
            }
        }
    }
}
