/*
 * Sends either a forward or a reply request for an existing bubble, chosen by the kind string: "0"
 * posts to the forward endpoint and "1" to the comment endpoint. Both kinds share the common
 * fields, and the client and response are kept on the shared holder. A status 0 response with a
 * body credits its score to the user session and reports success. Other responses report failure
 * with score 0. Any other kind sends nothing and never calls back.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.BubbleReplyBean;

import java.util.HashMap;

final class BubbleTurnsRunnable implements Runnable {
  BubbleTurnsRunnable(BubbleRequestHolder holder, HashMap params,
      String turnsOrReply, BubbleTurnsCallback callback) {
    this.holder = holder;
    this.params = params;
    this.kind = turnsOrReply;
    this.callback = callback;
  }

  final BubbleRequestHolder holder;
  private final HashMap params;
  private final String kind;
  private final BubbleTurnsCallback callback;

  @Override
  public final void run() {
	// A missing key becomes an empty string. A present value must be a String, or the cast throws
	// ClassCastException.
	holder.request = new ApiClient();
	holder.request
			.addParam("famosId",
					params.get("famosId") == null ? "" : ((String) params
							.get("famosId")).toString());
	holder.request.addParam("blogId",
			params.get("blogId") == null ? "" : ((String) params.get("blogId"))
					.toString());
    holder.request
        .addParam("content",
            params.get("content") == null ? "" : ((String) params
                .get("content")).toString());
    holder.request.addParam("blogTopicId", params.get("blogTopicId") == null ? ""
			: ((String) params.get("blogTopicId"))
					.toString());
    holder.request
        .addParam("topic",
            params.get("topic") == null ? "" : ((String) params
                .get("topic")).toString());

    // Location fields are added only for a forward. A reply carries just famosId, blogId, content,
    // blogTopicId and topic.
    if ("0".equals(kind)) {
      holder.request
          .addParam("longitude",
              params.get("longitude") == null ? "" : ((String) params
                  .get("longitude")).toString());
      holder.request
          .addParam("latitude",
              params.get("latitude") == null ? "" : ((String) params
                  .get("latitude")).toString());
      holder.request
          .addParam("publishAddress",
              params.get("publishAddress") == null ? "" : ((String) params
                  .get("publishAddress")).toString());
      // BubbleBean is requested here, and the cast of the body result below depends on it.
      holder.response = holder.request.fetch(
          "http://app.example/app/blog_forwardBlog.action", BubbleBean.class);
      // Success needs both status 0 and a non-null body. The score goes to the session and the
      // callback only then, and each failure passes the server message with score 0.
      if (this.holder.response.getStatus() == 0) {
        ResultBody body = this.holder.response.getBody();
        if (body != null) {
          BubbleBean bubble = (BubbleBean) body.getResult();
          UserSession.addIntegral(this.holder.response.getScore());
          callback.onBubbleResult(bubble, true,
              this.holder.response.getMsg(), this.holder.response.getScore());
        } else {
          callback.onBubbleResult(null, false,
              this.holder.response.getMsg(), 0);
        }
      } else
        callback.onBubbleResult(null, false, this.holder.response.getMsg(),
            0);
    } else if ("1".equals(kind)) {
      // Replies request BubbleReplyBean, which matches the cast below, and report through
      // onReplyResult instead of onBubbleResult.
      holder.response = holder.request.fetch(
          "http://app.example/app/blog_addComment.action", BubbleReplyBean.class);
      if (this.holder.response.getStatus() == 0) {
        ResultBody body = this.holder.response.getBody();
        if (body != null) {
          BubbleReplyBean reply = (BubbleReplyBean) body.getResult();
          UserSession.addIntegral(this.holder.response.getScore());
          callback.onReplyResult(reply, true,
              this.holder.response.getMsg(), this.holder.response.getScore());
        } else {
          callback.onReplyResult(null, false, this.holder.response.getMsg(),
              0);
        }
      } else
        callback.onReplyResult(null, false, this.holder.response.getMsg(), 0);
    }
  }
}
