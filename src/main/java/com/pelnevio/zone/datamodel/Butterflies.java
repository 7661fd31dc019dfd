/*
 * Holds one butterfly collection entry as private Strings: id, name, score, activity period, catch
 * count, creation and shop-arrival times, start flag and placement address. It extends nothing and
 * is Serializable with a fixed serialVersionUID of 1L. A serialized instance therefore still loads
 * after changes that Java serialization treats as compatible.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

/**
 * 蝴蝶类
 * 
 */
public class Butterflies implements Serializable {
	public String getBfcolId() {
		return bfcolId;
	}

	public String getBfcolName() {
		return bfcolName;
	}

	public String getBfcolNum() {
		return bfcolNum;
	}

	public String getBfcolPeriod() {
		return bfcolPeriod;
	}

	public String getCatchBfNum() {
		return catchBfNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getIsStart() {
		return isStart;
	}

	public String getPutinAddress() {
		return putinAddress;
	}

	public String getUpTime() {
		return upTime;
	}

	public void setBfcolId(String bfcolId) {
		this.bfcolId = bfcolId;
	}

	public void setBfcolName(String bfcolName) {
		this.bfcolName = bfcolName;
	}

	public void setBfcolNum(String bfcolNum) {
		this.bfcolNum = bfcolNum;
	}

	public void setBfcolPeriod(String bfcolPeriod) {
		this.bfcolPeriod = bfcolPeriod;
	}

	public void setCatchBfNum(String catchBfNum) {
		this.catchBfNum = catchBfNum;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Stored as text and never validated here, so callers compare it with the strings "0" and "1"
	 * rather than parsing a number.
	 */
	public void setIsStart(String isStart) {
		this.isStart = isStart;
	}

	public void setPutinAddress(String putinAddress) {
		this.putinAddress = putinAddress;
	}

	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}

	private static final long serialVersionUID = 1L;
	private String bfcolId;// 蝴蝶ID

	private String bfcolName;// 蝴蝶name

	/**
	 * Counts and scores such as bfcolNum and catchBfNum are kept as text. A caller doing
	 * arithmetic must parse them and deal with null first.
	 */
	private String bfcolNum;// 分数

	private String bfcolPeriod;// 活动期数

	private String catchBfNum;// 捕捉数量

	private String createTime;// 蝴蝶到shop创建时间

	private String isStart;// 0表示已开始，1表示为开始

	private String putinAddress;// 蝴蝶放入的位置

	private String upTime;// 蝴蝶到Shop时间

}
