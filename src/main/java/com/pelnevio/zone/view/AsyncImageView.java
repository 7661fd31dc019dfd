package com.pelnevio.zone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that loads its image from a URL off the UI thread through ImageCache (memory, then
 * disk, then network), telling the load listener when the load starts, succeeds or fails.
 */
public class AsyncImageView extends ImageView {

    String url;
    Bitmap bitmap;
    ImageLoadListener loadListener;
    // Whether a loaded bitmap is kept in ImageCache's memory cache.
    boolean cacheMem = true;

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
        new ImageLoadAsyncTask(this).execute();
    }

    public void setCacheMem(boolean cacheMem) {
        this.cacheMem = cacheMem;
    }

    public void setOnImageViewLoadListener(ImageLoadListener listener) {
        loadListener = listener;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.url = url;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.url != null) {
            setUrl(savedState.url);
        }
    }

    /**
     * Keeps the URL, so a restored view loads its image again.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        String url;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(url);
        }
    }
}
