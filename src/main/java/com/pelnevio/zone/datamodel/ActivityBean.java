/*
 * A serializable record of one activity, such as its title, intro, start and end time, distance,
 * status, image URLs and a cancel reason, with every field a public String. Callers may use the
 * fields directly or through the getters and setters, which only read or assign. It does not
 * extend BaseModel, so it has no head image URL and no "0" default error code: err, err1 and every
 * other field start as null.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ActivityBean implements Serializable {

    public String err;
    /**
     * err1 has no getter or setter, so it can only be read or written through direct field access.
     */
    public String err1;

	public String id;
	public String title;
	public String endTime;
	public String intro;
	public String imgUrl;
	public String distance;
	public String startTime;
	public String status;
	public String smallImgUrl;
	
	
	/**
	 * cancel_reason and famosId are declared further down the class; Java lets these accessors use
	 * fields declared after them.
	 */
	public String getCancel_reason() {
		return cancel_reason;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}

	public String getFamosId() {
		return famosId;
	}

	public void setFamosId(String famosId) {
		this.famosId = famosId;
	}

	public String isFavorites;
    public String cancel_reason;
	public String famosId;
	

	public String getErr() {
		return err;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsFavorites() {
		return isFavorites;
	}

	public void setIsFavorites(String isFavorites) {
		this.isFavorites = isFavorites;
	}

	public String getSmallImgUrl() {
		return smallImgUrl;
	}

	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}
}
