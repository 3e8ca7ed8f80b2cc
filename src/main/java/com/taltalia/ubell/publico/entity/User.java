package com.taltalia.ubell.publico.entity;

import com.taltalia.qvweb.publico.entity.QvUser;

/**
 * The account the app logs in with. toQvUser gives the SDK's form of it for login.
 */
public class User {
    private String name;
    private String password;
    private String authCode;
    private int type;
    private int deviceCount;

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public QvUser toQvUser() {
        return new QvUser(name, password);
    }
}
