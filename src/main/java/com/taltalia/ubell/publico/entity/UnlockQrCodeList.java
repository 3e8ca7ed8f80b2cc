/*
 * Keeps one static list of unlock QR codes shared across the app, searched by QR content.
 */
package com.taltalia.ubell.publico.entity;

import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.util.ArrayList;
import java.util.List;

public class UnlockQrCodeList {
    public static List<QvDeviceUnlockQrCodeInfo.QrCode> qrCodeList = new ArrayList<>();

    /**
     * Returns the first entry whose getQrCodeInfo equals the argument. A null argument or no match
     * returns null.
     */
    public static QvDeviceUnlockQrCodeInfo.QrCode getQvDeviceUnlockQrCode(String qrCodeInfo) {
        if(qrCodeInfo == null) {
            return null;
        }
        for(QvDeviceUnlockQrCodeInfo.QrCode qrCode : qrCodeList) {
            if (qrCodeInfo.equals(qrCode.getQrCodeInfo())) {
                return qrCode;
            }
        }
        return null;
    }
}
