/*
 * Holds one followed person: famosId, nick, head picture, current city, fans count and err, all
 * Strings. It stands outside the BaseModel hierarchy.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

/**
 * 关注的人
 * 
 */
public class FocusPerson implements Serializable {

	/**
	 * The serialVersionUID is per class, so sharing 101L with FansBean ties nothing between the
	 * two. Changing it breaks loading of instances already serialized.
	 */
	private static final long serialVersionUID = 101L;
	private String famosId;
	private String nick;
	private String headPic;
	private String currCity;

	public String getCurrCity() {
		return currCity;
	}

	public void setCurrCity(String currCity) {
		this.currCity = currCity;
	}

	/**
	 * fans and err start as "0", so an instance whose setters were never called still reports "0"
	 * for both.
	 */
	private String fans = "0";
	private String err = "0";

	public String getErr() {
		return err;
	}

	public void setErr(String err) {
		this.err = err;
	}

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
