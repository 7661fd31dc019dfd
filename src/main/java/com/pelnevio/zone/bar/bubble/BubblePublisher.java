/*
 * Starts each publish on a new thread. The runnable writes the client and the response it uses
 * into this publisher's two package fields, replacing those of any earlier call.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;

import java.util.HashMap;

public final class BubblePublisher {
  public BubblePublisher() {
    this.request = null;
    this.response = null;
  }

  ApiClient request;
  ApiResponse response;

  public final void publish(HashMap params, String picFile,
      BubbleWriteCallback callback) {
    new Thread(new BubblePublishRunnable(this, params,
        picFile, callback)).start();
  }
}
