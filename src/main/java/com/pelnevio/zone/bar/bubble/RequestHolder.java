/*
 * Holds a single ApiClient, which stays null until some caller assigns it.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.net.ApiClient;

public final class RequestHolder {
    ApiClient request = null;
}
