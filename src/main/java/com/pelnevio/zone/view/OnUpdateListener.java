/*
 * Callback with a single onRefreshStart method, for the start of a refresh.
 */
package com.pelnevio.zone.view;

public interface OnUpdateListener {

    void onRefreshStart();
}
