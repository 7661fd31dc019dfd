/*
 * Callback with a single onRefresh method, invoked to refresh the screen.
 */
package com.pelnevio.zone.view;

public interface OnRefreshListener {

	/**
	 * 界面刷新
	 */
	public void onRefresh();
}
