/*
 * Holds one entry of a butterfly set list as private Strings: expiry flag, caught count, status
 * code, stype, id, name and total count in the set. Each value is only stored and returned.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

/**
 * 蝴蝶 查看ShangJia的蝴蝶集列表
 */

public class ButterflyListBean extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 是否已经过期 0表示已过期1表示未过期
	 */
	private String isExpired;
	/**
	 * 捉到的蝴蝶数量
	 */
	private String scatchNum ;
	/**
	 * 蝴蝶的状态 0表示已领取 1表示已抓取 2表示未 3表示过期
	 */
	private String status;
	/**
	 * stype has no doc comment and nothing here reads or checks it; it is stored and returned
	 * unchanged.
	 */
	private String stype;
	/**
	 * ID
	 */
	private String sId;
	/**
	 * 蝴蝶名
	 */
	private String sName;
	/**
	 * 本套蝴蝶的总数
	 */
	private String sSumNum;
	
	
	public String getIsExpired() {
		return isExpired;
	}
	public String getScatchNum() {
		return scatchNum;
	}
	public String getStatus() {
		return status;
	}
	public String getStype() {
		return stype;
	}
	/**
	 * The accessors for sId, sName and sSumNum keep the field's lowercase s (getsId, setsName,
	 * setsSumNum), so callers must use that exact spelling.
	 */
	public String getsId() {
		return sId;
	}
	public String getsName() {
		return sName;
	}
	public String getsSumNum() {
		return sSumNum;
	}
	public void setIsExpired(String isExpired) {
		this.isExpired = isExpired;
	}
	public void setScatchNum(String scatchNum) {
		this.scatchNum = scatchNum;
	}
	/**
	 * status and isExpired are text codes, so compare them as strings; nothing here rejects a
	 * value outside the codes listed in the field comments.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStype(String stype) {
		this.stype = stype;
	}
	public void setsId(String sId) {
		this.sId = sId;
	}
	public void setsName(String sName) {
		this.sName = sName;
	}
	public void setsSumNum(String sSumNum) {
		this.sSumNum = sSumNum;
	}
	
	
}
