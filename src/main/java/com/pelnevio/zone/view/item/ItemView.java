package com.pelnevio.zone.view.item;

/**
 * item视图接口
 *
 */
public interface ItemView {

	/**
	 * 初始化视图
	 */
	void findViews();

	/**
	 * 判断是否适用于此item
	 */
	boolean accepts(Item item);

	/**
	 * 设置item内容
	 *
	 * @param item
	 *            包含内容的item
	 */
	void setObject(Item item);

}
