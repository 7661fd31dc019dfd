/*
 * Holds one nearby person found for viewing: age, autograph, distance, head picture, online flag,
 * login time, sex, nick and famosId. They are private Strings behind getters and setters.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

/**
 * 查看和发现的附近的朋友
 * 
 */
public class FindPeople extends BaseModel implements Serializable {

	public String getAge() {
		return age;
	}

	public String getAutograph() {
		return autograph;
	}

	public String getDistance() {
		return distance;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getIsOnline() {
		return isOnline;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public String getSex() {
		return sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAutograph(String autograph) {
		this.autograph = autograph;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Also passes the value to setHeadUrl from the superclass, so whatever that method keeps
	 * follows each head-picture change. BubbleUserRecomment has the same fields but skips this
	 * call.
	 */
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
		setHeadUrl(headPic);
	}

	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * age, distance and loginTime are text, so ordering people by distance or age needs the caller
	 * to parse them and handle null.
	 */
	private String age;
	private String autograph;
	private String distance;
	private String headPic;
	private String isOnline;
	private String loginTime;
	private String sex;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * Overrides the getFamosId that BaseModel's hierarchy declares, so a FindPeople held as a
	 * BaseModel returns this field.
	 */
	public String getFamosId() {
		return famosId;
	}

	public void setFamosId(String famosId) {
		this.famosId = famosId;
	}

	private String nick;
	private String famosId;

}
