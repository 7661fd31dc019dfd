/*
 * The base class for the social beans: it holds a user id, a nickname, a head image URL and an
 * error code that starts as "0". Several subclasses route their own picture setters into
 * setHeadUrl.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

/**
 * 社交数据模型基类
 */
public class BaseModel implements Serializable {
    protected String famosId;
    protected String nick;
    /**头像地址*/
    private String headUrl;
    private String err="0";

    public String getErr() {
        return err;
    }

    public String getFamosId() {
        return famosId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNick() {
        // Maps an unset nick to "", so code calling this version can display or concatenate the
        // result without a null check.
        if(nick ==null){
            return "";
        }
        return nick;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public void setFamosId(String famosId) {
        this.famosId = famosId;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }


}
