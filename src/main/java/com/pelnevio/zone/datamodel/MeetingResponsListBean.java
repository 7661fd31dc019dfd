/*
 * Holds one response to a meeting post: ids, names, head picture, content, response time and an
 * int send-result flag. It overrides the BaseModel famosId and nick accessors, and setHeadPic also
 * pushes the value into BaseModel's head URL.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class MeetingResponsListBean extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String famosId;

	private String userName;

	private String nick;

	private String headPic;

	private String content;

	private String responseTime;

	// 是否发送成功
	private int isSuccess = 0;

	public String getContent() {
		return content;
	}

	/**
	 * Getter and setter are both overridden, so calls made through a BaseModel reference also read
	 * and write this class's own field.
	 */
	@Override
	public String getFamosId() {
		return famosId;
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

	@Override
	public String getNick() {
		return nick;
	}

	public String getResponseTime() {
		return responseTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void setFamosId(String famosId) {
		this.famosId = famosId;
	}

	/**
	 * Stores the value and passes it on to the inherited setHeadUrl, so headPic and the head URL
	 * match after this call.
	 */
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
		setHeadUrl(headPic);
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Any int is stored with no range check; the value is 0 until this is called.
	 */
	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	@Override
	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
