/*
 * Holds one friend-list entry as plain String fields with paired getters and setters, added to
 * whatever BaseModel supplies. Every value, including age, times and the record count, is kept as
 * text and stored exactly as given, with no parsing, trimming or checks, so callers must convert
 * numbers and dates themselves. Each field is null until its setter is called. The class is
 * Serializable with a fixed serialVersionUID, so written instances can be read back as long as the
 * field set stays compatible.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class FriendMain extends BaseModel implements Serializable{

	/**
	 * Fixed version id; changing it, or the type of a field, makes instances serialized earlier
	 * fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	private String friendId;

	private String userName;

	/**
	 * Kept as a String, so no numeric range is enforced here; code that reads it must parse it and
	 * handle null or non-numeric text.
	 */
	private String age;

	private String sex;

	private String addTime;

	/** 客户端 */
	private String comefrom;

	private String lastbody;

	/** 翻页总记录数 */
	private String recordCount;

	private String evnotecId;

	private String relation;

	private String friendType;

	private String bid;

	/**
	 * Raw text flag; no set of allowed values is checked, and it stays null until setRead is
	 * called.
	 */
	private String read;

	private String terminal;
	private String friendTime;

	/**
	 * 获取添加时间
	 * 
	 * @return
	 */

	public String getAddTime() {
		return addTime;
	}

	public String getAge() {
		return age;
	}

	/**
	 * 获取社区ID
	 * 
	 * @return
	 */

	public String getBid() {
		return bid;
	}


	public String getComefrom() {
		return comefrom;
	}

	/**
	 * 获取伙伴ID
	 * 
	 * @return
	 */

	public String getFriendId() {
		return friendId;
	}

	public String getFriendTime() {
		return friendTime;
	}

	/**
	 * 获取伙伴类型
	 * 
	 * @return
	 */

	public String getFriendType() {
		return friendType;
	}

	public String getEvnotecId() {
		return evnotecId;
	}

	public String getLastbody() {
		return lastbody;
	}

	/**
	 * 获取阅读标识
	 * 
	 * @return
	 */

	public String getRead() {
		return read;
	}

	/**
	 * 获取所有的总记录数
	 * 
	 * @return
	 */
	public String getRecordCount() {
		// Returns the stored text unchanged; it is null until setRecordCount is called, because
		// the field has no initializer.
		return recordCount;
	}

	public String getRelation() {
		return relation;
	}

	public String getSex() {
		return sex;
	}

	public String getTerminal() {
		return terminal;
	}

	/**
	 * 获取伙伴昵称
	 * 
	 * @return
	 */

	public String getUserName() {
		return userName;
	}

	/**
	 * 设置添加时间
	 * 
	 * @param addTime
	 */
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * 设置社区ID
	 * 
	 * @param bid
	 */

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	/**
	 * 设置伙伴ID
	 * 
	 * @param friendId
	 */

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setFriendTime(String friendTime) {
		this.friendTime = friendTime;
	}

	/**
	 * 设置伙伴类型
	 * 
	 * @param friendType
	 */

	public void setFriendType(String friendType) {
		this.friendType = friendType;
	}

	public void setEvnotecId(String evnotecId) {
		this.evnotecId = evnotecId;
	}

	public void setLastbody(String lastbody) {
		this.lastbody = lastbody;
	}

	/**
	 * 设置阅读标识
	 * 
	 * @param read
	 */

	public void setRead(String read) {
		this.read = read;
	}

	/**
	 * 设置总记录数
	 * 
	 * @param recordCount
	 */

	public void setRecordCount(String recordCount) {
		// Accepts any string, including null or non-numeric text; such a value only fails later,
		// where a caller parses it.
		this.recordCount = recordCount;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	/**
	 * 设置伙伴昵称
	 * 
	 * @param userName
	 */

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
