/*
 * Holds one chat message and its send state. The sender and target ids, time, type codes and
 * content are kept as strings, and the status int runs through the STATUS_* constants. Some fields
 * start with non-null defaults, and two setters guard their input: setMsgContent turns null into
 * an empty string, and setMsgRecTime ignores null or empty text. The other setters store values as
 * given. The bean is Serializable with a fixed version id.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class MessageBean extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	// 消息发送，准备发送中
	public static final int STATUS_NO = 0;

	// 消息发送，正在发送中
	public static final int STATUS_SENDING = 1;

	// 消息发送，发送成功
	public static final int STATUS_SEND_SUCC = 2;

	// 消息发送，发送失败
	public static final int STATUS_SEND_FAIL = 3;

	private int id;

	private String mineId;

	private String targetId;

	private String msgTime;

	/**
	 * Type codes default to "2" and "1" when the sender does not set them.
	 */
	private String msgType = "2";

	private String smlType = "1";

	/**
	 * Starts as empty text, and setMsgContent turns null into empty text, so getMsgContent does
	 * not return null through this class's methods.
	 */
	private String msgContent = "";

	private String pending;

	/**
	 * Starts at STATUS_NO (0); each STATUS_* constant names one send state.
	 */
	private int status = 0;

	/** 消息接收时间 */
	private String msgRecTime = "0";

	/**
	 * Starts at -1 rather than 0 until setNtId is called.
	 */
	private int ntId = -1;

	private String filePath;

	// 路径
	private String url;

	private String err1;

	private String userType;

	// 未读数
	private int noRead = -1;

	public String getErr1() {
		return err1;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getId() {
		return id;
	}

	public String getMineId() {
		return mineId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgRecTime() {
		return msgRecTime;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public String getMsgType() {
		return msgType;
	}

	public int getNoRead() {
		return noRead;
	}

	public int getNtId() {
		return ntId;
	}

	public String getPending() {
		return pending;
	}

	public String getSmlType() {
		return smlType;
	}

	/**
	 * 获取消息发送状态
	 * 
	 * @return 返回消息发送状态码：<br>
	 *         0：准备发送<br>
	 *         1：正在发送<br>
	 *         2：发送成功<br>
	 *         3：发送失败<br>
	 */
	public int getStatus() {
		return status;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getUrl() {
		return url;
	}

	public String getUserType() {
		return userType;
	}

	public void setErr1(String err1) {
		this.err1 = err1;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMineId(String mineId) {
		this.mineId = mineId;
	}

	/**
	 * Null and empty text both end up stored as an empty string, so callers can call string
	 * methods on the result without a null check.
	 */
	public void setMsgContent(String content) {

		if (content == null || "".equals(content)) {
			content = "";
		}

		msgContent = content;
	}

	/**
	 * Null or empty input is ignored, so the previous value stays; for example, setMsgRecTime("")
	 * after setMsgRecTime("123") leaves "123", and a new bean keeps "0".
	 */
	public void setMsgRecTime(String msgRecTime) {
		if (msgRecTime != null && !"".equals(msgRecTime)) {
			this.msgRecTime = msgRecTime;
		}
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setNoRead(int noRead) {
		this.noRead = noRead;
	}

	public void setNtId(int ntId) {
		this.ntId = ntId;
	}

	public void setPending(String pending) {
		this.pending = pending;
	}

	public void setSmlType(String smlType) {
		this.smlType = smlType;
	}

	/**
	 * 设置消息发送状态
	 * 
	 * @param status
	 *            消息发送状态码：<br>
	 *            0：准备发送<br>
	 *            1：正在发送<br>
	 *            2：发送成功<br>
	 *            3：发送失败<br>
	 */
	public void setStatus(int status) {
		// Any int is stored; nothing checks that it is one of STATUS_NO to STATUS_SEND_FAIL.
		this.status = status;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
