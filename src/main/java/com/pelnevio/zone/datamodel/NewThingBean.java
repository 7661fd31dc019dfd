/*
 * Holds one news-feed item as text fields, added to what BaseModel supplies. getBeam copies a
 * chosen item's fields, including the head URL and nick read through BaseModel, into a new
 * SimpleNewThingBean. It also keeps that copy in a field. Setters store values as given.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class NewThingBean extends BaseModel implements Serializable{
	
	/**
	 * Fixed version id for serialized instances.
	 */
	private static final long serialVersionUID = 105L;

	private String mainId;
	
	private String body;
	
	private String smallUrl;
	
	private String addTime = null;
	
	/**
	 * Defaults to empty text, and err1 defaults to "0". These are the only String fields here that
	 * start non-null.
	 */
	private String imgUrl="";
	
	private String err1 = "0";
	
	private String terminal;
	
	private String userId;
	
	private String age;
	
	private String reply_count;
	
	private String relation;
	
	private String sex;
	
	/**
	 * Holds the last result of getBeam; each call with a non-null argument replaces it with a new
	 * object.
	 */
	private SimpleNewThingBean simpleBean = null;
	
	/**
	 * Copies fields from the argument b, not from this bean, into a new SimpleNewThingBean. It
	 * stores the copy here and returns it, so x.getBeam(y) copies y but stores the copy in x. A
	 * null argument returns null and leaves the stored copy unchanged.
	 */
	public SimpleNewThingBean getBeam(NewThingBean b){
		SimpleNewThingBean result = null;
		if(b !=null){
			if(simpleBean != null)simpleBean = null;
			simpleBean = new SimpleNewThingBean();
			// Head URL and nickname come from BaseModel accessors, so they must be set on b before
			// this call.
			simpleBean.setHeadImgUrl(b.getHeadUrl());
			simpleBean.setNickname(b.getNick());
			simpleBean.setBody(b.getBody());
			simpleBean.setMainId(b.getMainId());
			simpleBean.setReply_count(b.getReply_count());
			simpleBean.setSmallUrl(b.getSmallUrl());
			simpleBean.setImgUrl(b.getImgUrl());
			simpleBean.setAddTime(b.getAddTime());
			simpleBean.setUserId(b.getUserId());
			simpleBean.setSex(b.getSex());
			simpleBean.setAge(b.getAge());
			// The same imgUrl is copied as both the image URL and the big URL.
			simpleBean.setBigUrl(b.getImgUrl());
			simpleBean.setRelation(b.getRelation());
			result = simpleBean;
		}
		return result;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getAge() {
		return age;
	}

	public String getBody() {
		return body;
	}

	public String getErr1() {
		return err1;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getMainId() {
		return mainId;
	}

	public String getRelation() {
		return relation;
	}

	public String getReply_count() {
		return reply_count;
	}

	public String getSex() {
		return sex;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public String getTerminal() {
		return terminal;
	}

	public String getUserId() {
		return userId;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setErr1(String err1) {
		this.err1 = err1;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setMainId(String mainId) {
		this.mainId = mainId;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
