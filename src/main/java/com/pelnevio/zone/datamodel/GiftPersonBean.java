/*
 * Holds one person entry as text fields: fan count, city, id, nick, head picture, join time,
 * message and an error field. Setters store values as given, with no checks.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class GiftPersonBean implements Serializable {

	/**
	 * Fixed version id, so serialized instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 101L;

	/**
	 * Starts as "0" rather than null, and it is kept as text, so callers parse it to use it as a
	 * number.
	 */
	private String fans = "0";

	private String currCity;

	private String famosId;

	private String nick;

	private String headPic;

	/** 加入时间 */
	private String addTime;

	/** 留言 */
	private String content;

	/**
	 * Starts as "0" until setErr overwrites it.
	 */
	private String err = "0";

	public String getAddTime() {
		return addTime;
	}

	public String getContent() {
		return content;
	}

	public String getCurrCity() {
		return currCity;
	}

	public String getErr() {
		return err;
	}

	public String getFamosId() {
		return famosId;
	}

	public String getFans() {
		return fans;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getNick() {
		return nick;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCurrCity(String currCity) {
		this.currCity = currCity;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public void setFamosId(String famosId) {
		this.famosId = famosId;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

}
