// Stand-in for the maker's device capability reader (QvDevice.getQvDeviceAbility()). The
// Base64 blob is laid out as the app's DeviceAbility reads it: command, length, then capability
// bytes; device shadow support is bit 6 of capability byte 2.
package com.taltalia.publico.entity;

import android.text.TextUtils;

import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvlib.util.QvDataUtil;

public class QvDeviceAbility {
    private final byte[] result = new byte[14];

    public QvDeviceAbility(String transparentBasedata) {
        if (TextUtils.isEmpty(transparentBasedata)) return;
        try {
            byte[] data = QvBase64.decode(transparentBasedata);
            for (int i = 2; i < data.length && i - 2 < result.length; i++) result[i - 2] = data[i];
        } catch (IllegalArgumentException ignored) {
        }
    }

    public boolean isSupportDeviceShadow() {
        return QvDataUtil.getBooleanArray(result[2])[6] == 1;
    }
}
