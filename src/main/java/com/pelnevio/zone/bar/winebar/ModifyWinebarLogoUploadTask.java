/*
 * Uploads the cropped image at the activity's cropPath as the bar's new logo. On success it moves
 * the local file under the returned URL and records that URL on the bar bean. Message 104 follows
 * either way, carrying the parsed JSON, or null when the upload or parsing throws. cropPath is
 * reset to empty on both paths.
 */
package com.pelnevio.zone.bar.winebar;

import android.text.TextUtils;

import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.MultipartUploader;
import com.pelnevio.zone.util.StorageUtils;

import org.json.JSONObject;

final class ModifyWinebarLogoUploadTask implements Runnable {
  final ModifyWinebarActivity modifyActivity;

  ModifyWinebarLogoUploadTask(ModifyWinebarActivity modifyActivity) {
    this.modifyActivity = modifyActivity;
  }

  @Override
  public final void run() {
    MultipartUploader multipartUploader = new MultipartUploader();
    multipartUploader.setReadTimeout(30);
    multipartUploader.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
    multipartUploader.addParam("bar.id",
        this.modifyActivity.barBean.getId());
    try {
      String uploadFile =
          multipartUploader.uploadFile(
              "http://app.service.example/api/bar_modifyLogo.action",
              this.modifyActivity.cropPath, null);
      JSONObject jSONObject = new JSONObject(uploadFile);
      // Only status 0 with a body counts as success, but any reply that parses is still passed to
      // the activity unchanged for it to inspect.
      if (jSONObject.getInt("status") == 0 && jSONObject.has("body")) {
        JSONObject jSONObject2 =
            jSONObject.getJSONObject("body")
                .getJSONObject("result");
        String string = jSONObject2.getString("url");
        // An empty URL leaves both the local file and the bean untouched, though the JSON is still
        // reported.
        if (!TextUtils.isEmpty(string)) {
          StorageUtils.moveToShareDir(this.modifyActivity.cropPath, string);
          if (this.modifyActivity.barBean != null) {
            this.modifyActivity.barBean.setLogourl(string);
          }
        }
      }
      this.modifyActivity.sendMsg(104, jSONObject);
      this.modifyActivity.cropPath = "";
    } catch (Exception arg0) {
      this.modifyActivity.sendMsg(104, null);
      this.modifyActivity.cropPath = "";
    }
  }
}
