/*
 * Serializable holder for one photo record: an id, three image URLs at different sizes, an add
 * time and an err value, each a String with a plain getter and setter.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class PhotoBean implements Serializable {
	/**
	 * 	//图片id “miniphoto”：{ “id”:”图片id”, “photoUrl”:”图片URL”, “smallPhotoUrl”:”图片小图URL”, 
	 *	"middPhotoUrl":"图片中图地址“, “addTime”:”图片投稿日期” }
	 */
	private String id;
	private String photoUrl;
	private String smallPhotoUrl;
	private String middPhotoUrl;
	private String addTime;
	/**
	 * Starts as "0" and changes only through setErr; the other fields start null.
	 */
	private String err = "0";

	public String getAddTime() {
		return addTime;
	}

	public String getErr() {
		return err;
	}

	public String getId() {
		return id;
	}

	public String getMiddPhotoUrl() {
		return middPhotoUrl;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getSmallPhotoUrl() {
		return smallPhotoUrl;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMiddPhotoUrl(String middPhotoUrl) {
		this.middPhotoUrl = middPhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setSmallPhotoUrl(String smallPhotoUrl) {
		this.smallPhotoUrl = smallPhotoUrl;
	}

}
