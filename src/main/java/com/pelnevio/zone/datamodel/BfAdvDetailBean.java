/*
 * Holds the details of one advertisement: detail URL, intro, type, two ids, detail text and title,
 * each a String behind plain accessors. It extends BaseModel for the shared head URL, nickname and
 * error code but never writes them itself. err therefore stays "0" and headUrl stays null unless
 * callers set them.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class BfAdvDetailBean extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String adetailUrl;
    private String advIntro;
    private String adviseType;
    private String aid;
    private String detail;
    private String paid;
    private String title;

    public String getAdetailUrl() {
        return adetailUrl;
    }

    public String getAdvIntro() {
        return advIntro;
    }

    public String getAdviseType() {
        return adviseType;
    }

    public String getAid() {
        return aid;
    }

    public String getDetail() {
        return detail;
    }

    public String getPaid() {
        return paid;
    }

    public String getTitle() {
        return title;
    }

    public void setAdetailUrl(String adetailUrl) {
        this.adetailUrl = adetailUrl;
    }

    public void setAdvIntro(String advIntro) {
        this.advIntro = advIntro;
    }

    public void setAdviseType(String adviseType) {
        this.adviseType = adviseType;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
