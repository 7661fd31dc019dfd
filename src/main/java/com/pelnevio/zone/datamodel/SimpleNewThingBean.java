/*
 * Serializable holder for one short post record: the poster's id, nickname, sex, age, address and
 * head image URL, the relation value, the body, its image URLs, the reply count, add time, mainId
 * and terminal. Every field is a String with a plain getter and setter.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class SimpleNewThingBean implements Serializable {
	/**
	 * A fixed UID keeps stored instances loadable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 105L;
	private String userId;
	private String address;
	private String age;
	private String relation;
	/**
	 * Explicit null is the same as the default, so getAddTime returns null until set.
	 */
	private String addTime = null;
	private String mainId;
	private String nickname;
	/**
	 * Kept as a String, so callers must parse it before doing arithmetic and handle null or
	 * non-numeric values.
	 */
	private String reply_count;
	private String headImgUrl;
	private String body;
	private String smallUrl;
	private String bigUrl;
	/**
	 * Starts as "", so getImgUrl returns an empty string before it is set, while smallUrl and
	 * bigUrl return null.
	 */
	private String imgUrl = "";
	private String sex;
	private String terminal;

	public String getAddTime() {
		return addTime;
	}

	public String getAddress() {
		return address;
	}

	public String getAge() {
		return age;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public String getBody() {
		return body;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getMainId() {
		return mainId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRelation() {
		return relation;
	}

	public String getReply_count() {
		return reply_count;
	}

	public String getSex() {
		return sex;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public String getTerminal() {
		return terminal;
	}

	public String getUserId() {
		return userId;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setMainId(String mainId) {
		this.mainId = mainId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
