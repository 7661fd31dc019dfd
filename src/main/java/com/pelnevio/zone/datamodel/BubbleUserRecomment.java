/*
 * Holds one recommended user for display: age, autograph, distance, head picture, online flag,
 * login time, sex, nick and famosId. All are public Strings, also wrapped by getters and setters.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class BubbleUserRecomment extends BaseModel implements Serializable {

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
	 * Stores headPic only. Unlike FindPeople.setHeadPic, it does not call setHeadUrl, so any value
	 * that method keeps is left as it was.
	 */
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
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
	 * The fields are public, so code may assign them directly instead of using the setters; both
	 * routes reach the same storage.
	 */
	public String age;
	public String autograph;
	public String distance;
	public String headPic;
	public String isOnline;
	public String loginTime;
	public String sex;
	public String nick;
	public  String getNick() {
		return nick;
	}

	public  void setNick(String nick) {
		this.nick = nick;
	}

	public String getFamosId() {
		return famosId;
	}

	/**
	 * The parameter is spelled famoId, but it writes famosId, the same field that getFamosId
	 * returns.
	 */
	public void setFamosId(String famoId) {
		this.famosId = famoId;
	}

	public String famosId;

}
