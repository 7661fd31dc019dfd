/*
 * Holds one meeting post for a list: poster ids, names and head picture, content, publish time and
 * place, meeting time and place, and a responses value kept as text. The famosId and nick
 * accessors override BaseModel, and setHeadPic also updates the inherited head URL.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class MeetingViewListBean extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String famosId;

	private String userName;

	private String nick;

	private String headPic;

	private String content;

	private String publishTime;

	private String datingAddress;

	/**
	 * Time values are plain strings, so no format is checked here.
	 */
	private String datingTime;

	private String publishAddress;

	/**
	 * Kept as a String, so callers must parse it and handle null when they need a number.
	 */
	private String responses;

	public String getContent() {
		return content;
	}

	public String getDatingAddress() {
		return datingAddress;
	}

	public String getDatingTime() {
		return datingTime;
	}

	/**
	 * Overridden together with setFamosId, so both calls use this class's field, even through a
	 * BaseModel reference.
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

	@Override
	public String getNick() {
		return nick;
	}

	public String getPublishAddress() {
		return publishAddress;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getResponses() {
		return responses;
	}

	public String getUserName() {
		return userName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDatingAddress(String datingAddress) {
		this.datingAddress = datingAddress;
	}

	public void setDatingTime(String datingTime) {
		this.datingTime = datingTime;
	}

	@Override
	public void setFamosId(String famosId) {
		this.famosId = famosId;
	}

	/**
	 * Also calls the inherited setHeadUrl with the same value, so code that reads the head URL
	 * through BaseModel sees the new picture.
	 */
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
		setHeadUrl(headPic);
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPublishAddress(String publishAddress) {
		this.publishAddress = publishAddress;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setResponses(String responses) {
		this.responses = responses;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
