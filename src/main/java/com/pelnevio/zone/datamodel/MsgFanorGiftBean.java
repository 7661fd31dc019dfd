/*
 * Holds one fan or gift notice: an int id, gift fields kept as text, and three int type or read
 * markers that read 0 until set. Setters store values as given.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class MsgFanorGiftBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private String giftId;

	private String giftName;

	private String amount;

	private String unread;

	/**
	 * The field name starts with a capital letter. Because of that, the setter's parameter
	 * imageUrl does not shadow it, and the plain assignment in setImageUrl reaches this field.
	 */
	private String ImageUrl;
	
	private String smallImgUrl;

	private String remark;

	/**
	 * These markers are ints with no allowed range checked here, and they read 0 until set.
	 */
	private int msgType1;

	private int msgType2;

	private int readType;

	public String getAmount() {
		return amount;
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

	public String getImageUrl() {
		return ImageUrl;
	}

	public int getMsgType1() {
		return msgType1;
	}

	public int getMsgType2() {
		return msgType2;
	}

	public int getReadType() {
		return readType;
	}

	public String getRemark() {
		return remark;
	}

	public String getSmallImgUrl() {
		return smallImgUrl;
	}

	public String getUnread() {
		return unread;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public void setMsgType1(int msgType1) {
		this.msgType1 = msgType1;
	}

	public void setMsgType2(int msgType2) {
		this.msgType2 = msgType2;
	}

	public void setReadType(int readType) {
		this.readType = readType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

}
