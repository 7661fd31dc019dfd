/*
 * Uploads one photo file as a multipart request for the session user and merges the JSON reply
 * into MyMainActivity.beanList. onPreExecute puts a blank PhotoBean placeholder at index 0,
 * doInBackground sends the file, and onPostExecute replaces or removes the placeholder according
 * to status. Results are reported with code 22 on success or -22 on failure through
 * MyMainActivity's static message senders.
 */
package com.pelnevio.zone.bar.setting;

import android.os.AsyncTask;

import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.MultipartUploader;
import com.pelnevio.zone.util.StorageUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PhotoUploadTask extends AsyncTask
{  
	/**
	 * The placeholder is found again with indexOf and remove, which match by equals.
	 */
	PhotoBean photo=null;
	final MyMainActivity activity;
    String filePath;
    String fileName;
	public PhotoUploadTask(MyMainActivity myMainActivity,String paramString1,String paramString2){
		super();
		this.activity=myMainActivity;
		this.filePath = paramString1;
		this.fileName= paramString2;
		this.photo= new PhotoBean();
	}

	protected Object doInBackground(Object[] paramArrayOfObject) {
		MultipartUploader localMultipartUploader = new MultipartUploader(
				"http://app.service.example/api/headPicUpload.action");
		
		localMultipartUploader.setReadTimeout(40);
		
		// The user id is sent as a form field under StorageUtils.FAMOS_ID_KEY; the returned string
		// is parsed as JSON in onPostExecute.
		localMultipartUploader.addParam(StorageUtils.FAMOS_ID_KEY,
				UserSession.getUserId());
		String string2 = localMultipartUploader.uploadFiles(
				"http://app.service.example/api/photoUpload.action",
				filePath, fileName);
		return string2;
	};
	protected void onPostExecute(Object paramObject) {
		String str1 = (String) paramObject;
		try {
			JSONObject localJSONObject = new JSONObject(str1);
			int i = localJSONObject.getInt("status");
			String localObject = localJSONObject.getString("msg");
			if (i==0) {
				// score is optional; when it is missing, 0 is credited.
				int j = 0;
				try {
					j = localJSONObject.getInt("score");
				} catch (Exception localException) {
				}
				if (this.activity.beanList != null) {
					if (localJSONObject.has("body")) {
						// With a body, the parsed bean replaces the placeholder at its index and
						// the early return skips the score credit; a failed parse removes the
						// placeholder and falls through to credit the score.
						int k = this.activity.beanList.indexOf(this.photo);
						PhotoBean parsedPhoto = MyMainActivity.parsePhotoBean(localJSONObject);
						if (parsedPhoto != null) {
							this.activity.beanList.set(k, parsedPhoto);
						} else {
							this.activity.beanList.remove(this.photo);
						}
						this.photo = parsedPhoto;
						if (this.photo != null) {
							this.activity.applyUploadedPhoto(this.photo);
							MyMainActivity.sendStringMessage(22, localObject, 0);
							this.photo = null;
							return;
						}
					} else {
						// Status 0 without a body, e.g. score 5, removes the placeholder, adds 5
						// to the integral and sends 22 with arg 5.
						this.activity.beanList.remove(this.photo);
					}	
					
					UserSession.addIntegral(j);
					MyMainActivity.sendStringMessage(22, localObject, j);
				}
			} else if (1 == i) {
				// Status 1 sends -22 with arg1 1; any other status sends the server text as the
				// message object.
				MyMainActivity.sendStringMessage(-22, localObject, 1);
				this.activity.beanList.remove(this.photo);
			} else {
				MyMainActivity.sendObjectMessage(-22, localObject);
				this.activity.beanList.remove(this.photo);
			}
		} catch (JSONException localJSONException) {
			// Unparseable JSON removes the placeholder and reports the exception text with -22.
			if (this.activity.beanList != null)
				this.activity.beanList.remove(this.photo);
			MyMainActivity.sendObjectMessage(-22, localJSONException.getMessage());
		}
	};
	protected void onPreExecute() {
		if (this.activity.beanList != null)
			this.activity.beanList.add(0, this.photo);
		if (this.activity.photoAdapter != null) {
			// photoNotifying is false only for the duration of the redraw.
			this.activity.photoNotifying = false;
			this.activity.photoAdapter.notifyDataSetChanged();
			this.activity.photoNotifying = true;
		}
	};
}
