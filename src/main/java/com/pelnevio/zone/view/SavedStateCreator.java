/*
 * Parcelable.Creator that rebuilds AsyncImageView.SavedState from a Parcel and allocates typed
 * SavedState arrays when unparceling.
 */
package com.pelnevio.zone.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 创建 AsyncImageView 的 SavedState
 */
final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new AsyncImageView.SavedState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AsyncImageView.SavedState[size];
    }
}
