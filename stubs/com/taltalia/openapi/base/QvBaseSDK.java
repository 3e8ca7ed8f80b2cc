// Stand-in for the maker's open-API base (QvBaseSDK): checks that a user is logged in (-10005
// otherwise) and that the account has the device (-10006 otherwise) before a call.
package com.taltalia.openapi.base;

import com.taltalia.openapi.QvUserHelper;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvUser;

public class QvBaseSDK {
    public static final int ERROR_NOT_LOGIN = -10005;
    public static final int ERROR_NO_DEVICE = -10006;

    public interface CheckUserCallBack {
        void onCheck(QvUser user);
    }

    public interface CheckUserDeviceCallBack {
        void onCheck(QvDevice device, QvUser user);
    }

    protected void checkUser(SimpleLoadListener onError, CheckUserCallBack onOk) {
        QvUser user = QvUserHelper.getInstance().getUser();
        if (user == null) {
            onError.onResult(ERROR_NOT_LOGIN);
        } else {
            onOk.onCheck(user);
        }
    }

    protected void checkUserAndDevice(String deviceSN, SimpleLoadListener onError, CheckUserDeviceCallBack onOk) {
        checkUser(onError, user -> {
            QvDevice device = QvUserHelper.getInstance().getDevice(deviceSN);
            if (device == null) {
                onError.onResult(ERROR_NO_DEVICE);
            } else {
                onOk.onCheck(device, user);
            }
        });
    }
}
