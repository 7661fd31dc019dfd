/*
 * Holds a bubble post as a standalone record whose private String fields are reachable only
 * through the getters and setters. It covers content, title, comments, turns, images, publish time
 * and place, nick, head picture, id, and a parallel block of forward-prefixed values. It extends
 * nothing, so it has no famosId or setHeadUrl, and it has no topic, blog-topic id or user name
 * fields. Each getter returns the last stored value, or null until that value has been set.
 */
package com.pelnevio.zone.datamodel;

/**
 * 气泡气泡
 * 
 */
public class BubbleSpeak {
	public String getComments() {
		return comments;
	}

	public String getContent() {
		return content;
	}

	public String getForwardAddress() {
		return forwardAddress;
	}

	public String getForwardComments() {
		return forwardComments;
	}

	public String getForwardContent() {
		return forwardContent;
	}

	public String getForwardImgUrl() {
		return forwardImgUrl;
	}

	public String getForwardNick() {
		return forwardNick;
	}

	public String getForwardSmallImgUrl() {
		return forwardSmallImgUrl;
	}

	public String getForwardTurns() {
		return forwardTurns;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * The flag is plain text and is not checked here; callers compare the string to decide which
	 * case applies.
	 */
	public String getIsForward() {
		return isForward;
	}

	public String getNick() {
		return nick;
	}

	public String getPublishAddress() {
		return publishAddress;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getSmallImgUrl() {
		return smallImgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTurns() {
		return turns;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setForwardAddress(String forwardAddress) {
		this.forwardAddress = forwardAddress;
	}

	public void setForwardComments(String forwardComments) {
		this.forwardComments = forwardComments;
	}

	public void setForwardContent(String forwardContent) {
		this.forwardContent = forwardContent;
	}

	public void setForwardImgUrl(String forwardImgUrl) {
		this.forwardImgUrl = forwardImgUrl;
	}

	public void setForwardNick(String forwardNick) {
		this.forwardNick = forwardNick;
	}

	public void setForwardSmallImgUrl(String forwardSmallImgUrl) {
		this.forwardSmallImgUrl = forwardSmallImgUrl;
	}

	public void setForwardTurns(String forwardTurns) {
		this.forwardTurns = forwardTurns;
	}

	/**
	 * Only stores the value. With no superclass there is no setHeadUrl to call, unlike the reply
	 * bean's setter.
	 */
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsForward(String isForward) {
		this.isForward = isForward;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPublishAddress(String publishAddress) {
		this.publishAddress = publishAddress;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTurns(String turns) {
		this.turns = turns;
	}

	private static final long serialVersionUID = 1L;
	/**
	 * The forward-prefixed fields pair with the plain ones of the same suffix (comments, content,
	 * imgUrl, nick, smallImgUrl, turns), and forwardAddress sits beside publishAddress. A value
	 * set on one of a pair leaves the other unchanged.
	 */
	private String comments;
	private String content;
	private String forwardAddress;
	private String forwardComments;
	private String forwardContent;
	private String forwardImgUrl;
	private String forwardNick;
	private String forwardSmallImgUrl;
	private String forwardTurns;
	private String headPic;
	private String id;
	private String imgUrl;
	private String isForward;
	private String nick;
	private String publishAddress;
	private String publishTime;
	private String smallImgUrl;
	private String title;
	private String turns;

}
