/*
 * Holds one comment on an activity and extends BaseModel, so it also carries the inherited head
 * image URL. Its own err, nick and famosId fields hide the BaseModel fields of the same names, and
 * the accessors here override BaseModel's, so they work on the subclass copies.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

/**
 * 活动评论
 */
public class ActivityCommentBean extends BaseModel implements Serializable{
	
	public String replyId ;//评论id
	public String replyTime ;//评论时间
	public String headPic ;//评论头像
	public String content ;//评论内容
	public String userName ;
	public String err="0" ;
	public String nick ;
	public String famosId ;

	/**
	 * Sets only the id, time and content; the other fields stay null except err, which starts as
	 * "0".
	 */
	public ActivityCommentBean(String replyId, String replyTime, String content) {
		super();
		this.replyId = replyId;
		this.replyTime = replyTime;
		this.content = content;
	}
	public ActivityCommentBean() {
		super();
	}
	public String getReplyId() {
		return replyId;
	}
	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public String getHeadPic() {
		return headPic;
	}
	/**
	 * Also copies the URL into BaseModel's headUrl, so afterwards getHeadUrl and getHeadPic return
	 * the same value.
	 */
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
		setHeadUrl(headPic);
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getErr() {
		return err;
	}
	public void setErr(String err) {
		this.err = err;
	}
	/**
	 * Overrides BaseModel.getNick without its null check, so an unset nick comes back as null
	 * rather than "".
	 */
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getFamosId() {
		return famosId;
	}
	public void setFamosId(String famosId) {
		this.famosId = famosId;
	}
	
	
}
