package com.pelnevio.zone.view;

import android.graphics.Bitmap;

/**
 * 图片加载的几种状态
 */
public interface ImageLoadListener {

    /**
     * 加载开始时调用
     */
    void onLoadStart();

    /**
     * 加载成功时调用
     */
    void onLoadSuccess(Bitmap bitmap);

    /**
     * 加载失败：加载图像失败时调用
     */
    void onLoadFailed();
}
