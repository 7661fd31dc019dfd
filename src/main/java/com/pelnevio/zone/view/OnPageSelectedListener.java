package com.pelnevio.zone.view;

/**
 * 图片翻页时响应事件
 *
 */
public interface OnPageSelectedListener {

    /**
     * 图片翻页加载图片时响应
     */
    void onPageSelected(int current);
}
