/*
 * Represents one message left on a bar's board: text or media URL, content type and flag, creation
 * time, comment count, status and author fields. It extends BaseModel and implements IBaseBean,
 * whose getUrlErr and setUrlErr it overrides against a field preset to "0". setHeadPic also fills
 * the inherited headUrl. setPlayTime keeps the current value when given null or an empty string.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class BarLeavewordListBean extends BaseModel implements IBaseBean,Serializable  {
    private String address;
    private String comments;
    private String content;
    private String contentflag;
    private String contenttype;
    private String createtime;
    private String url;
    private String headPic;
    private String id;
    private String name;
    private String status;
    private String userName;
    private String famosId;
    private String nick;
    /**
     * Private and preset to "0", and setPlayTime rejects null, so getPlayTime never returns null.
     */
    private String playTime = "0";
    /**
     * Starts as "0"; unlike playTime, setUrlErr stores any value, including null or "".
     */
    private String urlErr ="0";
    
    public String getAddress() {
        return address;
    }

    public String getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public String getContentflag() {
        return contentflag;
    }

    public String getContenttype() {
        return contenttype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getFamosId() {
        return famosId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Overrides BaseModel.getNick without its null-to-empty mapping, so an unset nick returns
     * null.
     */
    public String getNick() {
        return nick;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getUrlErr() {
        return urlErr;
    }
 

    public String getUserName() {
        return userName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentflag(String contentflag) {
        this.contentflag = contentflag;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setFamosId(String famosId) {
        this.famosId = famosId;
    }

    /**
     * Mirrors the picture into BaseModel's headUrl so getHeadUrl and getHeadPic agree after this
     * call.
     */
    public void setHeadPic(String headPic) {
        this.headPic = headPic;
        super.setHeadUrl(headPic);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Null or "" leaves the value unchanged. On a fresh bean setPlayTime("") leaves "0", and after
     * setPlayTime("15") a later setPlayTime(null) still leaves "15"; a blank string such as " " is
     * stored.
     */
    public void setPlayTime(String playTime) {
        if(playTime ==null || "".equals(playTime) ){
            
        }else{
            this.playTime = playTime;            
        }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setUrlErr(String urlErr) {
        this.urlErr=urlErr;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
