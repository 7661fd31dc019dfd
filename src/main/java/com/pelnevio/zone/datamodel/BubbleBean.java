/*
 * Holds one bubble post as a plain data record of Strings. Other code fills it through the setters
 * or, since the fields are also public, by direct assignment, and reads it back the same way. A
 * block of forward-prefixed fields sits alongside the post's own content, comments, turns, images,
 * topic, topic id, address, publish time and nick, so one instance carries both sets of values. No
 * method checks or converts anything: each getter returns exactly what was last stored, which is
 * null until set for every field except err1 and err2.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

/**
 * 气泡气泡
 * 
 */
public class BubbleBean extends BaseModel implements Serializable {
	public String getBlogTopicId() {
		return blogTopicId;
	}

	public String getComments() {
		return comments;
	}

	public String getContent() {
		return content;
	}

	public String getForwardAddress() {
		return forwardAddress;
	}

	public String getForwardBlogTopicId() {
		return forwardBlogTopicId;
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

	public String getForwardPublishTime() {
		return forwardPublishTime;
	}

	public String getForwardSmallImgUrl() {
		return forwardSmallImgUrl;
	}

	public String getForwardTopic() {
		return forwardTopic;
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
	 * Returns the flag as stored text. Nothing here interprets its values, so callers compare the
	 * string themselves.
	 */
	public String getIsForward() {
		return isForward;
	}

	public String getOriginalId() {
		return originalId;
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

	public String getTopic() {
		return topic;
	}

	public String getTurns() {
		return turns;
	}

	public String getUserName() {
		return userName;
	}

	public void setBlogTopicId(String blogTopicId) {
		this.blogTopicId = blogTopicId;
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

	public void setForwardBlogTopicId(String forwardBlogTopicId) {
		this.forwardBlogTopicId = forwardBlogTopicId;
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

	public void setForwardPublishTime(String forwardPublishTime) {
		this.forwardPublishTime = forwardPublishTime;
	}

	public void setForwardSmallImgUrl(String forwardSmallImgUrl) {
		this.forwardSmallImgUrl = forwardSmallImgUrl;
	}

	public void setForwardTopic(String forwardTopic) {
		this.forwardTopic = forwardTopic;
	}

	public void setForwardTurns(String forwardTurns) {
		this.forwardTurns = forwardTurns;
	}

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

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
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

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setTurns(String turns) {
		this.turns = turns;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The fields are public and also wrapped by getters and setters. Direct assignment and the
	 * setters change the same storage, and direct assignment skips nothing because no setter does
	 * more than store.
	 */
	public String blogTopicId;
	public String comments;
	public String content;
	public String forwardAddress;
	/**
	 * The forward-prefixed fields below hold a second block of values beside the post's own;
	 * forwardAddress sits beside publishAddress and forwardNick beside nick.
	 */
	public String forwardBlogTopicId;
	public String forwardComments;
	public String forwardContent;
	public String forwardImgUrl;
	public String forwardNick;
	public String forwardPublishTime;
	public String forwardSmallImgUrl;
	public String forwardTopic;
	public String forwardTurns;
	public String headPic;
	public String id;
	public String imgUrl;
	public String isForward;
	/**
	 * nick is declared with the other fields, but its getter and setter come after the field
	 * block, next to those for err1, err2 and famosId.
	 */
	public String nick;
	public String originalId;
	public String publishAddress;
	public String publishTime;
	public String smallImgUrl;
	public String title;
	public String topic;
	public String turns;
	public String userName;
	/**
	 * err1 and err2 start as the string "0" rather than null, so an instance whose setters were
	 * never called still reports "0" for both.
	 */
	public String err1 = "0";
	public String err2 = "0";
	public String famosId;

	public String getErr1() {
		return err1;
	}

	public void setErr1(String err1) {
		this.err1 = err1;
	}

	public String getErr2() {
		return err2;
	}

	public void setErr2(String err2) {
		this.err2 = err2;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	@Override
	public String getFamosId() {
		return famosId;
	}

	/**
	 * Overrides the inherited setter in the same way, so setting famosId through a BaseModel
	 * reference writes this field.
	 */
	@Override
	public void setFamosId(String famosId) {
		this.famosId = famosId;
	}

}
