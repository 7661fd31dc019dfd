/*
 * Performs a bubble publish request and reports the outcome through the write callback, on
 * whatever thread runs it. It puts a fresh API client on the publisher and copies the expected
 * keys from the parameter map into it. It then sends either a plain request or a form request
 * carrying the image file, depending on whether an image path was given, and stores the response
 * back on the publisher. A status 0 response with a body credits the returned score to the user
 * session before calling back with success. Every other outcome reports failure with a score of 0.
 */
package com.pelnevio.zone.bar.bubble;

import android.text.TextUtils;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.datamodel.BubbleBean;

import java.util.HashMap;

final class BubblePublishRunnable implements Runnable {
  BubblePublishRunnable(BubblePublisher publisher, HashMap params,
      String picFile, BubbleWriteCallback callback) {
    this.publisher = publisher;
    this.params = params;
    this.picFile = picFile;
    this.callback = callback;
  }

  final BubblePublisher publisher;
  private final HashMap params;
  private final String picFile;
  private final BubbleWriteCallback callback;

  @Override
  public final void run() {
	// A missing key is sent as an empty string rather than omitted, so the server receives all
	// nine fields. Each present value must be a String, or the cast throws ClassCastException.
	publisher.request = new ApiClient();
	publisher.request
			.addParam("famosId",
					params.get("famosId") == null ? "" : ((String) params
							.get("famosId")).toString());
    publisher.request
        .addParam("content",
            params.get("content") == null ? "" : ((String) params
                .get("content")).toString());
    publisher.request.addParam("blogTopicId", params.get("blogTopicId") == null ? ""
			: ((String) params.get("blogTopicId"))
					.toString());
    publisher.request
        .addParam("topic",
            params.get("topic") == null ? "" : ((String) params
                .get("topic")).toString());
    publisher.request
        .addParam("longitude",
            params.get("longitude") == null ? "" : ((String) params
                .get("longitude")).toString());
    publisher.request
        .addParam("latitude",
            params.get("latitude") == null ? "" : ((String) params
                .get("latitude")).toString());
    publisher.request.addParam("publishAddress",
        params.get("publishAddress") == null ? "" : ((String) params.get("publishAddress")).toString());
    publisher.request
        .addParam("qqFlag",
            params.get("qqFlag") == null ? "" : ((String) params
                .get("qqFlag")).toString());
    publisher.request
        .addParam("sinaFlag",
            params.get("sinaFlag") == null ? "" : ((String) params
                .get("sinaFlag")).toString());
    publisher.request.setTimeout(30);

    // TextUtils.isEmpty treats null and "" alike, so either value selects the plain fetch. Any
    // other path is handed to fetchForm together with the fields.
    if (TextUtils.isEmpty(picFile)) {
      publisher.response = publisher.request.fetch(
          "http://app.example/app/publishBlog.action", BubbleBean.class);
    } else {
      publisher.response = publisher.request.fetchForm(
          "http://app.example/app/publishBlog.action", picFile, BubbleBean.class);
    }
    // Only status 0 with a non-null body counts as success. A null body reports failure but still
    // passes the server message on, and failures always carry score 0 and a null bubble.
    if (publisher.response.getStatus() == 0) {
      ResultBody body = publisher.response.getBody();
      if (body != null) {
        BubbleBean bubble = (BubbleBean) body.getResult();
        UserSession.addIntegral(publisher.response.getScore());
        callback.onWriteResult(bubble, true, publisher.response.getMsg(),
            publisher.response.getScore());
      } else {
        callback.onWriteResult(null, false, publisher.response.getMsg(), 0);
      }
    } else
      callback.onWriteResult(null, false, publisher.response.getMsg(), 0);
  }
}
