package com.pelnevio.zone.view;

/**
 * Bar展示完毕后，触发的事件响应。
 *
 */
public interface OnActionListener {

	/**
	 * 做些动作
	 */
	void onAction();
}
