package com.pelnevio.zone.datamodel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared. Adding or removing any of the many fields changes the
 * JVM-derived value and breaks old serialized copies.
 */
public class MsgSysBean implements Serializable {

	/** 消息编号 */
	private int id = -1;

	/** 消息类型1 */
	private int msgType1;
	/**
	 * Public field with accessors as well. Direct writes and setMsgType2 change the same value.
	 */
	public int msgType2;

	// 存储route
	private int pId;

	// 消息发送时间戳
	private String msgTime;

	/**
	 * content is separate from oContent. Setting one never changes the other.
	 */
	private String content;

	private String famosId;

	private String nick;

	private String headPic;

	/**
	 * err starts at "0", so an unparsed bean reports "0", not null.
	 */
	private String err = "0";

	/**
	 * These two are public with no accessors, so they are reached only as fields. setNick and
	 * setFamosId never touch them.
	 */
	public String ownerNick;
	public String ownerFamosId;

	private String barName;

	private String originalId;

	/**
	 * As an int, urlType reads 0 until set.
	 */
	private int urlType;

	// 活动对象时
	private String oId;

	private String oAddress;

	private String oComments;

	private String oContent;

	private String oDatingAddress;

	private String oDatingTime;

	private String oImgUrl;
	
	private String oSmallImgUrl;
	
	private String oMidImgUrl;

	private String oPlayTime;

	private String oPublishTime;

	private String oTurns;

	/**
	 * Getter for property 'barName'.
	 * 
	 * @return Value for property 'barName'.
	 */
	public String getBarName() {
		return barName;
	}

	/**
	 * Getter for property 'content'.
	 * 
	 * @return Value for property 'content'.
	 */
	public String getContent() {
		return content;
	}

	/**
	 * Getter for property 'err'.
	 * 
	 * @return Value for property 'err'.
	 */
	public String getErr() {
		return err;
	}

	/**
	 * Getter for property 'famosId'.
	 * 
	 * @return Value for property 'famosId'.
	 */
	public String getFamosId() {
		return famosId;
	}

	/**
	 * Getter for property 'headPic'.
	 * 
	 * @return Value for property 'headPic'.
	 */
	public String getHeadPic() {
		return headPic;
	}

	/**
	 * Getter for property 'id'.
	 * 
	 * @return Value for property 'id'.
	 */
	public int getId() {
		// Returns -1 until setId is called, because the field starts at -1 rather than 0.
		return id;
	}

	/**
	 * Getter for property 'msgTime'.
	 * 
	 * @return Value for property 'msgTime'.
	 */
	public String getMsgTime() {
		return msgTime;
	}

	/**
	 * Getter for property 'msgType1'.
	 * 
	 * @return Value for property 'msgType1'.
	 */
	public int getMsgType1() {
		return msgType1;
	}

	public int getMsgType2() {
		return msgType2;
	}

	/**
	 * Getter for property 'nick'.
	 * 
	 * @return Value for property 'nick'.
	 */
	public String getNick() {
		return nick;
	}

	/**
	 * Getter for property 'originalId'.
	 * 
	 * @return Value for property 'originalId'.
	 */
	public String getOriginalId() {
		return originalId;
	}

	/**
	 * Getter for property 'urlType'.
	 * 
	 * @return Value for property 'urlType'.
	 */
	public int getUrlType() {
		return urlType;
	}

	/**
	 * Getter for property 'oAddress'.
	 * 
	 * @return Value for property 'oAddress'.
	 */
	public String getoAddress() {
		// With a lowercase letter after get, JavaBeans introspection names the property oAddress.
		// A getOAddress would introspect as OAddress. The other o-prefixed accessors follow the
		// same rule.
		return oAddress;
	}

	/**
	 * Getter for property 'oComments'.
	 * 
	 * @return Value for property 'oComments'.
	 */
	public String getoComments() {
		return oComments;
	}

	/**
	 * Getter for property 'oContent'.
	 * 
	 * @return Value for property 'oContent'.
	 */
	public String getoContent() {
		return oContent;
	}

	/**
	 * Getter for property 'oDatingAddress'.
	 * 
	 * @return Value for property 'oDatingAddress'.
	 */
	public String getoDatingAddress() {
		return oDatingAddress;
	}

	/**
	 * Getter for property 'oDatingTime'.
	 * 
	 * @return Value for property 'oDatingTime'.
	 */
	public String getoDatingTime() {
		return oDatingTime;
	}

	/**
	 * Getter for property 'oId'.
	 * 
	 * @return Value for property 'oId'.
	 */
	public String getoId() {
		return oId;
	}

	/**
	 * Getter for property 'oImgUrl'.
	 * 
	 * @return Value for property 'oImgUrl'.
	 */
	public String getoImgUrl() {
		return oImgUrl;
	}
	
	public String getoMidImgUrl() {
		return oMidImgUrl;
	}

	/**
	 * Getter for property 'oPlayTime'.
	 * 
	 * @return Value for property 'oPlayTime'.
	 */
	public String getoPlayTime() {
		return oPlayTime;
	}

	/**
	 * Getter for property 'oPublishTime'.
	 * 
	 * @return Value for property 'oPublishTime'.
	 */
	public String getoPublishTime() {
		return oPublishTime;
	}

	public String getoSmallImgUrl() {
		return oSmallImgUrl;
	}

	/**
	 * Getter for property 'oTurns'.
	 * 
	 * @return Value for property 'oTurns'.
	 */
	public String getoTurns() {
		return oTurns;
	}

	/**
	 * Getter for property 'pId'.
	 * 
	 * @return Value for property 'pId'.
	 */
	public int getpId() {
		// Same naming rule: getpId introspects as property pId, while getPId would become PId.
		return pId;
	}

	/**
	 * Setter for property 'barName'.
	 * 
	 * @param barName
	 *            Value to set for property 'barName'.
	 */
	public void setBarName(String barName) {
		this.barName = barName;
	}

	/**
	 * Setter for property 'content'.
	 * 
	 * @param content
	 *            Value to set for property 'content'.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Setter for property 'err'.
	 * 
	 * @param err
	 *            Value to set for property 'err'.
	 */
	public void setErr(String err) {
		this.err = err;
	}

	/**
	 * Setter for property 'famosId'.
	 * 
	 * @param famosId
	 *            Value to set for property 'famosId'.
	 */
	public void setFamosId(String famosId) {
		this.famosId = famosId;
	}

	/**
	 * Setter for property 'headPic'.
	 * 
	 * @param headPic
	 *            Value to set for property 'headPic'.
	 */
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	/**
	 * Setter for property 'id'.
	 * 
	 * @param id
	 *            Value to set for property 'id'.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Setter for property 'msgTime'.
	 * 
	 * @param msgTime
	 *            Value to set for property 'msgTime'.
	 */
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	/**
	 * Setter for property 'msgType1'.
	 * 
	 * @param msgType1
	 *            Value to set for property 'msgType1'.
	 */
	public void setMsgType1(int msgType1) {
		this.msgType1 = msgType1;
	}

	/**
	 * Writes the public msgType2 field, which callers may also assign directly.
	 */
	public void setMsgType2(int msgType2) {
		this.msgType2 = msgType2;
	}

	/**
	 * Setter for property 'nick'.
	 * 
	 * @param nick
	 *            Value to set for property 'nick'.
	 */
	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * Setter for property 'originalId'.
	 * 
	 * @param originalId
	 *            Value to set for property 'originalId'.
	 */
	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	/**
	 * Setter for property 'urlType'.
	 * 
	 * @param urlType
	 *            Value to set for property 'urlType'.
	 */
	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}

	/**
	 * Setter for property 'oAddress'.
	 * 
	 * @param oAddress
	 *            Value to set for property 'oAddress'.
	 */
	public void setoAddress(String oAddress) {
		this.oAddress = oAddress;
	}

	/**
	 * Setter for property 'oComments'.
	 * 
	 * @param oComments
	 *            Value to set for property 'oComments'.
	 */
	public void setoComments(String oComments) {
		this.oComments = oComments;
	}

	/**
	 * Setter for property 'oContent'.
	 * 
	 * @param oContent
	 *            Value to set for property 'oContent'.
	 */
	public void setoContent(String oContent) {
		this.oContent = oContent;
	}

	/**
	 * Setter for property 'oDatingAddress'.
	 * 
	 * @param oDatingAddress
	 *            Value to set for property 'oDatingAddress'.
	 */
	public void setoDatingAddress(String oDatingAddress) {
		this.oDatingAddress = oDatingAddress;
	}

	/**
	 * Setter for property 'oDatingTime'.
	 * 
	 * @param oDatingTime
	 *            Value to set for property 'oDatingTime'.
	 */
	public void setoDatingTime(String oDatingTime) {
		this.oDatingTime = oDatingTime;
	}

	/**
	 * Setter for property 'oId'.
	 * 
	 * @param oId
	 *            Value to set for property 'oId'.
	 */
	public void setoId(String oId) {
		this.oId = oId;
	}

	/**
	 * Setter for property 'oImgUrl'.
	 * 
	 * @param oImgUrl
	 *            Value to set for property 'oImgUrl'.
	 */
	public void setoImgUrl(String oImgUrl) {
		this.oImgUrl = oImgUrl;
	}
	
	public void setoMidImgUrl(String oMidImgUrl) {
		this.oMidImgUrl = oMidImgUrl;
	}

	/**
	 * Setter for property 'oPlayTime'.
	 * 
	 * @param oPlayTime
	 *            Value to set for property 'oPlayTime'.
	 */
	public void setoPlayTime(String oPlayTime) {
		this.oPlayTime = oPlayTime;
	}

	/**
	 * Setter for property 'oPublishTime'.
	 * 
	 * @param oPublishTime
	 *            Value to set for property 'oPublishTime'.
	 */
	public void setoPublishTime(String oPublishTime) {
		this.oPublishTime = oPublishTime;
	}

	public void setoSmallImgUrl(String oSmallImgUrl) {
		this.oSmallImgUrl = oSmallImgUrl;
	}

	/**
	 * Setter for property 'oTurns'.
	 * 
	 * @param oTurns
	 *            Value to set for property 'oTurns'.
	 */
	public void setoTurns(String oTurns) {
		this.oTurns = oTurns;
	}

	/**
	 * Setter for property 'pId'.
	 * 
	 * @param pId
	 *            Value to set for property 'pId'.
	 */
	public void setpId(int pId) {
		this.pId = pId;
	}
}
