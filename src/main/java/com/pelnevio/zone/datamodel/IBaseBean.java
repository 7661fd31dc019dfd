/*
 * Contract for beans exposing a URL, a content type and a settable URL error string.
 */
package com.pelnevio.zone.datamodel;

public interface IBaseBean {

	public void setUrlErr(String error);

	public String getUrlErr();

	public String getContenttype();

	public String getUrl();

}
