/*
 * Serializable copy of a subset of Person's account and profile fields, used for conversion in
 * both directions: Person.toSerialPerson fills one, and toPerson builds a new Person from one.
 * toLine renders sex as a single Chinese character.
 */
package com.pelnevio.zone.datamodel;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 个人信息序列化
 * 
 * 账号信息基础类
 * 
 * 
 */
public class SerialPerson extends BaseModel implements Serializable {

	/**
	 * A fixed UID keeps stored instances loadable after recompiling, as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 101L;
	public static final String BOY = "1";
	public static final String GIRL = "0";

	private String pushKey;
	private String userName;
	private String userPwd;

	/**
	 * Same "-1" default as Person, so a Person built from an untouched instance reports isLogin
	 * false.
	 */
	private String accessToken = "-1";
	private String userID;
	private String email;
	private String realName;
	private String currCity;// 所在城市
	private String phone;
	private String sex;
	private String birthday;
	private Integer integral = 0;
	private String level = "LV0";
	private Integer fans = 0;
	private String autograph;
	private String mbId;
	/**
	 * Not copied by toPerson or by Person.toSerialPerson, so it only holds what setBitmap was
	 * given on this instance.
	 */
	private Bitmap bitmap;

	public String getAccessToken() {
		return accessToken;
	}

	public String getAutograph() {
		return autograph;
	}

	public String getBirthday() {
		return birthday;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getCurrCity() {
		return currCity;
	}

	public String getEmail() {
		return email;
	}

	public Integer getFans() {
		return fans;
	}

	public Integer getIntegral() {
		return integral;
	}

	public String getLevel() {
		return level;
	}

	public String getMbId() {
		return mbId;
	}

	public String getPhone() {
		return phone;
	}

	public String getPushKey() {
		return pushKey;
	}

	public String getRealName() {
		return realName;
	}

	public String getSex() {
		return sex;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAutograph(String autograph) {
		this.autograph = autograph;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setCurrCity(String currCity) {
		this.currCity = currCity;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFans(Integer fans) {
		this.fans = fans;
	}

	public void setIntegral(Integer integral) {
		this.integral = integral;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMbId(String mbId) {
		this.mbId = mbId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPushKey(String pushKey) {
		this.pushKey = pushKey;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	/**
	 * Only sex equal to GIRL ("0") gives "女"; "1", null or any other value gives "男".
	 */
	public String toLine() {
		StringBuilder line = new StringBuilder("");

		// Calling equals on the constant keeps a null sex from throwing.
		if (GIRL.equals(sex)) {
			line.append("女");
		} else {
			line.append("男");
		}

		return line.toString();
	}

	/**
	 * Reads from p, not from this, and returns a new Person each call; a null p gives null.
	 */
	public Person toPerson(SerialPerson p) {
		if (p == null) {
			return null;
		}

		Person person = new Person();

		person.setUserName(p.getUserName());
		// userPwd is copied here, but Person.toSerialPerson never sets it, so it is non-null only
		// if set directly on this SerialPerson.
		person.setUserPwd(p.getUserPwd());
		person.setAccessToken(p.getAccessToken());
		person.setPushKey(p.getPushKey());
		person.setUserID(p.getUserID());

		person.setEmail(p.getEmail());
		person.setRealName(p.getRealName());
		person.setCurrCity(p.getCurrCity());
		person.setPhone(p.getPhone());
		person.setSex(p.getSex());

		person.setBirthday(p.getBirthday());
		person.setIntegral(p.getIntegral());
		person.setLevel(p.getLevel());
		person.setFans(p.getFans());
		person.setAutograph(p.getAutograph());
		person.setMbId(p.getMbId());
		// Head URL and nick come from BaseModel on both sides.
		person.setHeadUrl(p.getHeadUrl());
		person.setNick(p.getNick());

		// Fields not copied keep Person's defaults, for example attentions 0 and isRecommend "0".
		return person;
	}

}
