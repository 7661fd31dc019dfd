/*
 * Posts the feedback form on a worker thread with the user id, the message text, the contact and
 * fixed app fields. It reports 1 with the server message when status is 0, and 0 otherwise.
 */
package com.pelnevio.zone.bar.setting;

import org.json.JSONObject;

import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.HttpRequester;
import com.pelnevio.zone.util.StorageUtils;

final class FeedbackSubmitRunnable
  implements Runnable
{
  final FeedbackActivity activity;

  FeedbackSubmitRunnable(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    HttpRequester localHttpRequester = new HttpRequester();
    localHttpRequester.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
    // The content is sent exactly as typed, while the contact is trimmed.
    localHttpRequester.addParam("fb.content", this.activity.contentEdit.getText().toString());
    localHttpRequester.addParam("fb.contactWay", this.activity.emailEdit.getText().toString().trim());
    localHttpRequester.addParam("fb.appName", "com.pelnevio.zone.bar");
    localHttpRequester.addParam("fb.terminal", "1");
    localHttpRequester.setUrl("https://api.example/app/feedback_submit.action");
    String str = localHttpRequester.post();
    // A null or empty response is reported as a failure with no message.
    if ((str == null) || ("".equals(str)))
    {
      activity.sendMsg(0);
      return;
    }
    try
    {
      JSONObject localJSONObject = new JSONObject(str);
      // A response without a status key sends no message at all.
      if (localJSONObject.has("status"))
      {
        int i = localJSONObject.getInt("status");
        // getString throws when msg is missing, and the catch then reports a failure without a
        // message.
        String msg = localJSONObject.getString("msg");
        if (i == 0)
          activity.sendMsg(1, msg);
        else
          activity.sendMsg(0, msg);
      }
    }
    catch (Exception localException)
    {
      activity.sendMsg(0);
    }
  }
}
