/*
 * Callback with a single onRefreshFinish method, for the end of a refresh.
 */
package com.pelnevio.zone.view;

public interface OnCompleteListener {

    void onRefreshFinish();
}
