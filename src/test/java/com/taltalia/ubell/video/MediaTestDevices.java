package com.taltalia.ubell.video;

import com.taltalia.core.QvCore;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DevicePermissionInfo;

import org.robolectric.shadows.ShadowLooper;

import butterknife.internal.ClickDebounce;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.device.DeviceStandIn;
import standin.device.SimDevice;

/** A bound doorbell in the app's device list, backed by the device stand-in. */
final class MediaTestDevices {
    static final String AUTH_CODE = "auth1234";

    private MediaTestDevices() {
    }

    /** Abilities: video in; unlock and frame rate change; SHA-256 passwords. */
    static Device bound(String uid) {
        ClickDebounce.reset();
        DeviceStandIn.add(uid, AUTH_CODE);
        Device device = new Device();
        device.setCid(uid);
        device.setDeviceName("Door " + uid);
        device.setUsername("adminapp2");
        device.setPassword(SimDevice.encode(AUTH_CODE));
        device.setAuthCode(AUTH_CODE);
        device.setDefaultOutAuthcode("factory0");
        device.setPasswordExpired(QvDateUtil.getUtcDateToString(System.currentTimeMillis() + 3_600_000L));
        device.setDataEncodeKey("0123456789abcdef");
        device.setTransparentBasedata(QvBase64.encode(new byte[]{1, 6, 1, 0, 3, 1, 0, 0}));
        device.setPermission(DevicePermissionInfo.ALL);
        device.save();
        List<Device> list = new ArrayList<>(DeviceList.mList);
        list.add(device);
        DeviceList.setDeviceList(list);
        return device;
    }

    /** Takes the test's devices out of the app's list, its database and the SDK's online queries. */
    static void forget() {
        for (Device device : new ArrayList<>(DeviceList.mList)) {
            QvCore.getInstance().removeQuery(device.getCid());
            device.delete();
        }
        DeviceList.mList.clear();
        DeviceStandIn.clear();
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        return await(condition, 300);
    }

    static boolean await(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
