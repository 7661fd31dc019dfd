/*
 * Pairs an id with a search key; both fields are public, so callers can bypass the getters and
 * setters.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class KeywordBean implements Serializable {

	public String id;

	public String searchKey;

	public String getId() {
		return id;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
}
