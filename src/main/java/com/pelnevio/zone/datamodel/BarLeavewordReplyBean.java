/*
 * Holds one reply to a board message: its content, creation time and author fields, plus an int
 * isSuccess flag. It extends BaseModel, but unlike its sibling beans its setHeadPic does not copy
 * the URL into the inherited headUrl. getHeadUrl therefore stays null unless setHeadUrl is called
 * directly.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class BarLeavewordReplyBean extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String createtime;
    private String headPic;
    private String id;
    private String userName;
    private String famosId;
    private String nick;
    /**
     * An int rather than a String like the other flags in these beans; it holds 0 until
     * setIsSuccess assigns another value.
     */
    private int isSuccess = 0;

    public String getContent() {
        return content;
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

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getNick() {
        return nick;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setFamosId(String famosId) {
        this.famosId = famosId;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSuccess(int success) {
        this.isSuccess = success;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
