/*
 * A callback with one no-argument method, onStopRecord, for implementers.
 */
package com.pelnevio.zone.net;

public interface RecordStopListener{
    void onStopRecord();
}
