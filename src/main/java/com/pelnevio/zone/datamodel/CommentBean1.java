/*
 * Holds a shorter comment reply record that extends BaseModel and keeps only the comment id,
 * content, time, terminal and blogId. Each field starts as the empty string.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

/**
 * 回复评论
 * 
 */
public class CommentBean1 extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Empty defaults mean a fresh instance returns "" rather than null from every getter here,
	 * until a setter stores something else.
	 */
	private String commentID = "";// 回复评论ID
	private String cmt_content = "";// 回复评论内容
	private String commentTime = "";// 回复评论
	private String terminal = "";// 回复评论终端
	private String blogId = "";

	public String getBlogId() {
		return blogId;
	}

	public void setBlogId(String blogId) {
		this.blogId = blogId;
	}

	public String getCommentID() {
		return commentID;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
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
}
