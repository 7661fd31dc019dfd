/*
 * Uploads the cropped head picture for the current user and reports the outcome to UserOperate
 * through sendMsg. Status 0 sends 22 with the message and score. Another status sends 0 with the
 * server's text, or -1 when that text is empty. Anything that throws also sends -1. On success the
 * name returned in body.result.headPic is used to move the cropped file, cache headBitmap under
 * that name, and set the current person's head URL.
 */
package com.pelnevio.zone.bar.user;

import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.MultipartUploader;
import com.pelnevio.zone.util.StorageUtils;

import org.json.JSONObject;

final class HeadPicUploadTask implements Runnable {
	
	final UserOperate operate;

	HeadPicUploadTask(UserOperate operate) {
		this.operate = operate;
	}

	@Override
	public final void run() {
		MultipartUploader mu = new MultipartUploader("http://app.example/api/headPicUpload.action");
		mu.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		// The headPic parameter, taken from tempText, is sent only when defaultGender is 1.
		if(operate.defaultGender == 1){
			mu.addParam("headPic", operate.tempText);
		}
		String ret = null;
		JSONObject jobj = null;
		try {
			ret = mu.uploadFile("http://app.example/api/headPicUpload.action", operate.croppedPath, operate.imageBytes);
			jobj = new JSONObject(ret);
			int retno = jobj.getInt("status");
			if(retno == 0){
				String msg = "";
				if(jobj.has("msg")) {
					msg = jobj.getString("msg");
				}
				int score = 0;
				// A missing or non-integer score leaves score at 0 and skips addIntegral, but the
				// upload still counts as a success.
				try {
					score = jobj.getInt("score");
					UserSession.addIntegral(score);
				}catch (Exception e) {
				}
				if(jobj.has("body")) {
					JSONObject b = jobj.getJSONObject("body");
					if(b != null && b.has("result")) {
						JSONObject pt = b.getJSONObject("result");
						if(pt.has("headPic")) {
							String headPic = pt.getString("headPic");
							StorageUtils.moveToShareDir(operate.croppedPath, headPic);
							ImageCache.putBitmap(headPic, operate.headBitmap);
							if(UserSession.getCurrentPerson() != null) {
								UserSession.getCurrentPerson().setHeadUrl(headPic);
							}
						}
					}
				}
				operate.sendMsg(22, msg, score);
			}else{
				// A missing msg throws here and ends in the catch, which sends -1.
				String retMsg = jobj.getString("msg");
				if(retMsg != null && !"".equals(retMsg)) {
					operate.sendMsg(0, retMsg);
				}else {
					operate.sendMsg(-1);
				}
			}	
		} catch (Exception e) {
			operate.sendMsg(-1);
		}
	}

}
