// Stand-in for the maker's device model of a created unlock QR code (QvDeviceCreateUnlockQrCodeInfoResp).
package com.taltalia.qvweb.device.entity;

public class QvDeviceCreateUnlockQrCodeInfoResp {
    private String qrCodeInfo;
    private String url;

    public String getQrCodeInfo() { return qrCodeInfo; }
    public void setQrCodeInfo(String qrCodeInfo) { this.qrCodeInfo = qrCodeInfo; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
