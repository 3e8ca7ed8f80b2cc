// Stand-in for the maker's device model of an unlock QR code rename (QvDeviceModifyUnlockQrCodeName).
package com.taltalia.qvweb.device.entity;

public class QvDeviceModifyUnlockQrCodeName {
    private String qrCodeInfo;
    private String name;

    public String getQrCodeInfo() { return qrCodeInfo; }
    public void setQrCodeInfo(String qrCodeInfo) { this.qrCodeInfo = qrCodeInfo; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
