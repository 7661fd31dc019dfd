/*
 * Empty interface; ApiClient only checks its listener for null before polling.
 */
package com.pelnevio.zone.net;

public interface ClientListener {
}
