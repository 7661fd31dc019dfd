/*
 * Carries the details of one bar: id, name, address, area code, coordinates, distance, type, fans,
 * mobile number, an in-bar flag, an application description and a data version, all as Strings. It
 * extends BaseModel, and setLogourl also copies the logo address into the inherited headUrl. Code
 * that shows a BaseModel's head image therefore gets the bar logo. mobile and barAmplyInfo are
 * public, so they can also be assigned without their setters.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class BarIndexBean extends BaseModel implements Serializable {
    private String id;
    private String name;
    private String address;// 地址
    private String areaCode;
    private String logourl;
    /**
     * Latitude and longitude keep the text they were given and are never parsed; a caller needing
     * numbers must convert them and handle null or malformed values.
     */
    private String latitude;
    private String longitude;
    private String distance;
    private String barType;
    private String fans;
    public String mobile;
    private String isInBar;
    public String barAmplyInfo;// 申请酒吧信息描述

    private String dataVersion;
    /**
     * The user who manages the bar. Declared here, as the other beans declare theirs, so that
     * JsonBeanParser (declared fields only) fills it; it hides the BaseModel field.
     */
    private String famosId;

    /**
     * These accessors override BaseModel's getFamosId and setFamosId, so both reach the subclass
     * field; the inherited protected field is not written by any code shown here.
     */
    public String getFamosId() {
        return famosId;
    }

    public void setFamosId(String famosId) {
        this.famosId = famosId;
    }

    public String getAddress() {
        return address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getBarAmplyInfo() {
        return barAmplyInfo;
    }

    public String getBarType() {
        return barType;
    }


    public String getDataVersion() {
        return dataVersion;
    }

    public String getDistance() {
        return distance;
    }

    public String getFans() {
        return fans;
    }

    public String getId() {
        return id;
    }

    public String getIsInBar() {
        return isInBar;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBarAmplyInfo(String barAmplyInfo) {
        this.barAmplyInfo = barAmplyInfo;
    }

    public void setBarType(String barType) {
        this.barType = barType;
    }


    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsInBar(String isInBar) {
        this.isInBar = isInBar;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * After this call getHeadUrl returns the same value as getLogourl, so the logo takes the place
     * another bean would fill with a user's picture.
     */
    public void setLogourl(String logourl) {
        this.logourl = logourl;
        super.setHeadUrl(logourl);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }


}
