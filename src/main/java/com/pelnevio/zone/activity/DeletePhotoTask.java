package com.pelnevio.zone.activity;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.util.StorageUtils;

final class DeletePhotoTask implements Runnable{

    final PhotoBigViewTrue outer;

    DeletePhotoTask(PhotoBigViewTrue photoactivity){
        outer = photoactivity;
    }

    public void run() {
        ApiClient http = new ApiClient();
        http.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        // The index is read once for the request, and the list is checked again after the reply.
        http.addParam("photoId", ((PhotoBean) outer.photoList.get(outer.currentIndex)).getId());

        // 返回码为0表示删除成功
        if (http.fetch("http://app.example/ipaoba/photo_photoDel.action", null).getStatus() == 0) {
            // If the index no longer fits the list, nothing is removed, but 99 is still sent.
            if (outer.photoList != null && outer.photoList.size() > outer.currentIndex) {
                outer.removeCurrentPhoto();
            }
            // 99 means the server returned code 0; any other code sends -99.
            outer.sendMsg(99);
        } else {
            outer.sendMsg(-99);
        }
    }
}
