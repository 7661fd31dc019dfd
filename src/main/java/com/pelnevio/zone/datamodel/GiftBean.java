/*
 * Describes one gift as a serializable record: an int id, text fields for the gift id, name, image
 * links, remark, amount and price, and two String fields with non-null defaults. Setters store
 * values exactly as given.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class GiftBean implements Serializable {

	/**
	 * Primitive int, so it reads 0 until set, while the String fields without initializers read
	 * null.
	 */
	private int id;

	private String giftId;

	private String giftName;

	private String imgUrl;

	private String smallImgUrl;

	private String remark;

	/**
	 * Amount and price are text; no number format is enforced.
	 */
	private String amount;

	private String price;

	/**
	 * Starts as "0", so a new bean reports that value until setErr replaces it; setErr also
	 * accepts null.
	 */
	private String err = "0";

	/**
	 * Starts as an empty string rather than null.
	 */
	private String noReadAmount = "";

	public String getAmount() {
		return amount;
	}

	public String getErr() {
		return err;
	}

	public String getGiftId() {
		return giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getNoReadAmount() {
		return noReadAmount;
	}

	public String getPrice() {
		return price;
	}

	public String getRemark() {
		return remark;
	}

	public String getSmallImgUrl() {
		return smallImgUrl;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setNoReadAmount(String noReadAmount) {
		this.noReadAmount = noReadAmount;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}

}
