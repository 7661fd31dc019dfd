/*
 * A Runnable that asks the server to delete the photo at the activity's current index. On success
 * it removes that photo from the activity's lists and posts message 99; otherwise it posts -99.
 */
package com.pelnevio.zone.activity;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.util.StorageUtils;

final class DeletePhotoTask implements Runnable{

    final PhotoBigViewTrue activity;

    DeletePhotoTask(PhotoBigViewTrue activity){
        this.activity = activity;
    }

    public void run() {
        ApiClient http = new ApiClient();
        http.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        http.addParam("photoId", ((PhotoBean) activity.photoList.get(activity.currentIndex)).getId());

        // 返回码为0表示删除成功
        if (http.fetch("http://app.example/ipaoba/photo_photoDel.action", null).getStatus() == 0) {
            // Checks the list again before removing, because the index was read before the network
            // call returned.
            if (activity.photoList != null && activity.photoList.size() > activity.currentIndex) {
                activity.removeCurrentFromLists();
            }
            activity.sendMsg(99);
        } else {
            activity.sendMsg(-99);
        }
    }
}
