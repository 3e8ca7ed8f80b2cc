/*
 * A plain mutable holder for four strings, apName, uid, authCode and model, set through the
 * constructor or the setters with no checks or parsing.
 */
package com.taltalia.ubell.publico.entity;

public class DeviceQrCodeInfo {
    private String apName;
    private String uid;
    private String authCode;
    private String model;

    /**
     * Stores the arguments exactly as given; any of them may be null.
     */
    public DeviceQrCodeInfo(String apName, String uid, String authCode, String model) {
        this.apName = apName;
        this.uid = uid;
        this.authCode = authCode;
        this.model = model;
    }

    public String getApName() {
        return apName;
    }

    public String getUid() {
        return uid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getModel() {
        return model;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
