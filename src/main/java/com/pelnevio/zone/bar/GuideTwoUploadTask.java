/*
 * Runs on a worker thread. It sends the user id, the picture bytes and, for guide type 1, an extra
 * headPic field as a multipart upload, then parses the JSON reply. On status 0 with a returned
 * head url, it caches the bitmap under that url, updates the session person, moves the local photo
 * and saves the user info before sending 22.
 */
package com.pelnevio.zone.bar;

import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.MultipartUploader;
import com.pelnevio.zone.util.StorageUtils;

import org.json.JSONObject;

/**
 * Uploads the head picture and reports the result (22 on success, 0 with a message, -1 on error).
 */
final class GuideTwoUploadTask implements Runnable {

    final InfoGuideTwoActivity activity;

    GuideTwoUploadTask(final InfoGuideTwoActivity guideTwoActivity) {
        activity = guideTwoActivity;
    }

    @Override
    public final void run() {
        MultipartUploader uploader = new MultipartUploader(
            "http://app.example/app/headPicUpload.action");

        uploader.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        if (activity.guideType == 1) {
            uploader.addParam("headPic", activity.unusedText);
        }

        try {
            String response = uploader.uploadFile("http://app.example/app/headPicUpload.action", activity.fileName,
                activity.uploadBytes);
            // A reply that is not JSON or has no integer status throws and ends in -1.
            JSONObject jo = new JSONObject(response);
            int status = jo.getInt("status");

            if (status == 0) {
                String msg = "";
                if (jo.has("msg")) {
                    msg = jo.getString("msg");
                }
                if (jo.has("body")) {
                    JSONObject body = jo.getJSONObject("body");
                    // Without body.result.headPic or a current person, the cache and profile stay
                    // unchanged, but 22 is still sent with the message.
                    if (body != null && body.has("result")) {
                        JSONObject jResult = body.getJSONObject("result");
                        if (jResult.has("headPic") && UserSession.getCurrentPerson() != null) {
                            String headPic = jResult.getString("headPic");
                            ImageCache.putBitmap(headPic, activity.bitmap);
                            UserSession.getCurrentPerson().setHeadUrl(headPic);
                            StorageUtils.moveToShareDir(activity.photoPath, headPic);
                            activity.saveUserInfo();
                        }
                    }
                }
                activity.sendMsg(22, msg);
            } else {
                // getString throws when msg is absent, which also ends in -1; an empty msg sends
                // -1 too, while a non-empty one goes out with 0.
                String msg = jo.getString("msg");
                if (msg != null && !"".equals(msg)) {
                    activity.sendMsg(0, msg);
                } else {
                    activity.sendMsg(-1);
                }
            }
        } catch (Exception e) {
            activity.sendMsg(-1);
        }
    }

}
