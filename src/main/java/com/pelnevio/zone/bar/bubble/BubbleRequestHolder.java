/*
 * Shared slot in which a forward or reply runnable keeps its current API client and response.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;

public final class BubbleRequestHolder {
  public BubbleRequestHolder() {
    this.request = null;
    this.response = null;
  }

  ApiClient request;
  ApiResponse response;
}
