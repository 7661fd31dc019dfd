/*
 * Holds a single ApiClient reference that starts null.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.net.ApiClient;

/**
 * 请求持有者
 */
public final class RequestHolder2 {
    ApiClient request = null;
}
