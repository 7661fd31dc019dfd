/*
 * Holds one page of data: a raw list of beans, with an area code, a name and an update date. The
 * getters return the stored references themselves, so changes to the returned list or Date also
 * change this model.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class PageDataModel implements Serializable {

	/**
	 * Raw ArrayList, so elements of any type are accepted; it is null until setBeanList is called.
	 */
	private ArrayList beanList = null;

	private String areaCode;
	
	/**
	 * Mutable Date, stored and returned as the same object.
	 */
	private Date upDate;

	private String name;

	public String getAreaCode() {
		return areaCode;
	}

	public ArrayList getBeanList() {
		return beanList;
	}

	public String getName() {
		return name;
	}

	public Date getUpDate() {
		return upDate;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setBeanList(ArrayList beanList) {
		this.beanList = beanList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUpDate(Date upDate) {
		this.upDate = upDate;
	}

}
