/*
 * Holds one fan entry: famosId, nick, head picture, isFans flag, current city and fans count, all
 * as Strings. The fans count starts as "0".
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

/**
 * 粉丝
 * 
 */
public class FansBean extends BaseModel implements Serializable {

	/**
	 * serialVersionUID is 101L. Changing it makes instances serialized with the old value fail to
	 * load with an InvalidClassException.
	 */
	private static final long serialVersionUID = 101L;

	/**
	 * famosId and nick are protected rather than private, so subclasses can read and write them
	 * directly without the accessors.
	 */
	protected String famosId;
	protected String nick;
	private String headPic;
	private String isFans;
	private String currCity;

	public String getCurrCity() {
		return currCity;
	}

	public void setCurrCity(String currCity) {
		this.currCity = currCity;
	}

	public String getIsFans() {
		return isFans;
	}

	public void setIsFans(String isFans) {
		this.isFans = isFans;
	}

	private String fans = "0";

	/**
	 * Overrides the getFamosId that BaseModel's hierarchy declares, so a FansBean held as a
	 * BaseModel returns this field.
	 */
	public String getFamosId() {
		return famosId;
	}

	public void setFamosId(String famosId) {
		this.famosId = famosId;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

}
