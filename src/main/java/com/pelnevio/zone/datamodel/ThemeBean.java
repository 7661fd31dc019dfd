/*
 * Serializable holder for one topic entry: its text, blogTopicId, id, isAttented flag and
 * blogCount, all Strings.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class ThemeBean implements Serializable {
	/**
	 * "topic":{ 话题相关数据 “topic”:”话题”, "blogTopicId":”话题ID”, “isAttented”:”是否是已关注” }
	 */
	public String topic;
	/**
	 * Every field is public and also has an accessor, so direct writes and setter calls change the
	 * same state; blogTopicId and id are separate values.
	 */
	public String blogTopicId;
	public String id;
	public String isAttented;// 是否是已关注1表示是，0表示否
	public String blogCount;

	public String getBlogCount() {
		return blogCount;
	}

	public String getBlogTopicId() {
		return blogTopicId;
	}

	public String getId() {
		return id;
	}

	public String getIsAttented() {
		return isAttented;
	}

	public String getTopic() {
		return topic;
	}

	public void setBlogCount(String blogCount) {
		this.blogCount = blogCount;
	}

	public void setBlogTopicId(String blogTopicId) {
		this.blogTopicId = blogTopicId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsAttented(String isAttented) {
		this.isAttented = isAttented;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}
}
