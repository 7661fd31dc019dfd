/*
 * Serializable holder for one comment: its id, famosId, the commenter's userName, nick and
 * headPic, the content and add time, plus an err value, each a String with a plain getter and
 * setter.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class PhotoCommentBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps older serialized instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * "comment":{ “id”:”id”, “famosId”:”歌手或明星对应的id”,
	 * 
	 * 
	 * 
	 * “nick”:”评论者昵称id”, “headPic”:”评论者头像”, “userName”:”评论者id”,
	 * 
	 * “addTime”:”评论添加时间” }
	 */
	private String id;
	private String famosId;
	private String headPic;
	private String addTime;
	private String userName;
	private String nick;
	private String content;
	/**
	 * Starts as "0" and changes only through setErr; all other fields start null.
	 */
	private String err = "0";

	public String getAddTime() {
		return addTime;
	}

	public String getContent() {
		return content;
	}

	public String getErr() {
		return err;
	}

	public String getFamosId() {
		return famosId;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getId() {
		return id;
	}

	public String getNick() {
		return nick;
	}

	public String getUserName() {
		return userName;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public void setFamosId(String famosId) {
		this.famosId = famosId;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
