/*
 * Describes one entry in a bar's friend list: age, distance, fans, sex, status, login time and
 * similar values, all kept as Strings behind plain getters and setters. It extends BaseModel, and
 * its private famosId and nick fields hide the inherited ones, so the accessors declared here read
 * and write the subclass copies.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class BarFriendListBean extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String age;
    private String distance;
    private String famosId;
    private String fans;
    private String headPic;
    private String inflag;
    private String loginTime;
    private String nick;
    private String sex;
    private String status;
    /**
     * Public and preset to "0", so it reads "0" until setIsEmployee or a direct assignment changes
     * it; the other fields start as null.
     */
    public String isEmployee = "0";
    
    public String getAge() {
        return age;
    }

    public String getDistance() {
        return distance;
    }

    public String getFamosId() {
        return famosId;
    }

    public String getFans() {
        return fans;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getInflag() {
        return inflag;
    }

    public String getIsEmployee() {
        return isEmployee;
    }

    public String getLoginTime() {
        return loginTime;
    }

    /**
     * Overrides BaseModel.getNick and skips its null-to-empty mapping, so an unset nick returns
     * null.
     */
    public String getNick() {
        return nick;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFamosId(String famosId) {
        this.famosId = famosId;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    /**
     * Also stores the URL as BaseModel's headUrl, so code that reads getHeadUrl sees the same
     * picture.
     */
    public void setHeadPic(String headPic) {
        this.headPic = headPic;
        super.setHeadUrl(headPic);
    }

    public void setInflag(String inflag) {
        this.inflag = inflag;
    }

    public void setIsEmployee(String isEmployee) {
        this.isEmployee = isEmployee;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
