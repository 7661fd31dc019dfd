/*
 * Holds one mentionable user: ids, names, head picture, fan count and city, all kept as text. The
 * famosId and nick accessors override BaseModel.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class MentionBean extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String famosId;

	private String userName;

	private String nick;

	private String headPic;

	private String fans;

	private String currCity;

	public String getCurrCity() {
		return currCity;
	}

	@Override
	public String getFamosId() {
		return famosId;
	}

	public String getFans() {
		return fans;
	}

	public String getHeadPic() {
		return headPic;
	}

	@Override
	public String getNick() {
		return nick;
	}

	public String getUserName() {
		return userName;
	}

	public void setCurrCity(String currCity) {
		this.currCity = currCity;
	}

	@Override
	public void setFamosId(String famosId) {
		this.famosId = famosId;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	/**
	 * Unlike the meeting beans, this does not forward to setHeadUrl, so the inherited head URL
	 * keeps any value that was set separately.
	 */
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	@Override
	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
