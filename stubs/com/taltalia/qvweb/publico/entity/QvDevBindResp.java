// Stand-in for the maker's "bind device" reply (QvDevBindResp).
package com.taltalia.qvweb.publico.entity;

public class QvDevBindResp {
    private String dynamicPassword;
    private String passwordExpired;
    private String dataEncodeKey;
    private String transparentBasedata;
    private int isDefaultOutAuthcode;
    private String defaultOutAuthCode;

    public String getDynamicPassword() { return dynamicPassword; }
    public String getPasswordExpired() { return passwordExpired; }
    public String getDataEncodeKey() { return dataEncodeKey; }
    public String getTransparentBasedata() { return transparentBasedata; }
    public int getIsDefaultOutAuthcode() { return isDefaultOutAuthcode; }
    public String getDefaultOutAuthCode() { return defaultOutAuthCode; }
}
