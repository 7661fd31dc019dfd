/*
 * Holds one reply to a bubble post: reply time, post id, text, id, nick, user name, head picture
 * and famosId as private Strings, plus an int isSuccess flag.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

/**
 * 回复气泡评论
 * 
 */
public class BubbleReplyBean extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String addTime;// 回复时间
	private String blogId;
	private String content;// 回复内容
	private String id;
	private String nick;
	private String userName;
	private String headPic;// 用户头像
	private String famosId;
	public String getFamosId() {
		return famosId;
	}

	public void setFamosId(String famosId) {
		this.famosId = famosId;
	}

	/**
	 * isSuccess is an int starting at 0, unlike the String flags in the neighbouring beans; only
	 * setIsSuccess changes it.
	 */
	private int isSuccess = 0;

	public String getAddTime() {
		return addTime;
	}

	public String getBlogId() {
		return blogId;
	}

	public String getContent() {
		return content;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getId() {
		return id;
	}

	public int getIsSuccess() {
		return isSuccess;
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

	public void setBlogId(String blogId) {
		this.blogId = blogId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Besides storing headPic, passes the same value to setHeadUrl from the superclass, so
	 * whatever that method keeps follows every head-picture change. Assigning the field alone
	 * would skip that call.
	 */
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
		setHeadUrl(headPic);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
