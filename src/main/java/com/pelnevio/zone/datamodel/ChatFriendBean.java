/*
 * Holds one chat friend entry: fId, message body, time and sex as Strings, plus an int id and an
 * int unread count.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

/**
 * 聊天好友
 * 
 */
public class ChatFriendBean extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fId;
	
	private String fbody;

	public String getFbody() {
		return fbody;
	}

	public void setFbody(String fbody) {
		this.fbody = fbody;
	}

	public String getFtime() {
		return ftime;
	}

	public void setFtime(String ftime) {
		this.ftime = ftime;
	}

	private String ftime;

	public String getfId() {
		return fId;
	}

	public void setfId(String fId) {
		this.fId = fId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	private String sex;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Starts at -1 rather than 0, so an entry whose id was never set can be told apart from one
	 * set to 0.
	 */
	private int id = -1;

	public int getNoReadNum() {
		return noReadNum;
	}

	public void setNoReadNum(int noReadNum) {
		this.noReadNum = noReadNum;
	}

	/**
	 * Starts at 0. setNoReadNum replaces the count outright; nothing here adds to it or keeps it
	 * from going negative.
	 */
	private int noReadNum = 0;

}
