/*
 * Holds one comment reply, with every String field set to the empty string at creation. Its
 * getters therefore return null only if a setter was passed null. It implements both Parcelable
 * and Serializable and stands outside the BaseModel hierarchy.
 */
package com.pelnevio.zone.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 回复评论
 * 
 */
public class CommentBean implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Empty-string defaults let callers concatenate, measure or compare these values without null
	 * checks on a fresh instance.
	 */
	private String nickname = "";// 回复评论者名字
	private String commentID = "";// 回复评论ID
	private String userid = "";// 回复评论用户ID
	private String cmt_content = "";// 回复评论内容
	private String commentTime = "";// 回复评论
	private String terminal = "";// 回复评论终端
	private String blogId = "";
	private String headImgUrl = "";

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getBlogId() {
		return blogId;
	}

	public void setBlogId(String blogId) {
		this.blogId = blogId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCommentID() {
		return commentID;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCmt_content() {
		return cmt_content;
	}

	public void setCmt_content(String cmt_content) {
		this.cmt_content = cmt_content;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	/**
	 * Returns 0, the Parcelable value meaning the contents include no special objects such as file
	 * descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}

}
