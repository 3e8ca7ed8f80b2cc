/*
 * Fragment base for MVP screens. It toasts errors with the code on a new line and turns SDK result
 * codes into text through DeviceHelper.
 */
package com.taltalia.ubell.publico.base;

import com.velvelix.mvpart.base.QvFragment;
import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.qvlib.util.QvToastUtil;
import com.taltalia.ubell.publico.sdk.DeviceHelper;

public abstract class BaseFragment<P extends IPresenter> extends QvFragment<P> {
    @Override
    public void showError(int code, String msg) {
        QvToastUtil.showS(msg + "\n" + code);
    }

    @Override
    public void showResult(int sdkCode) {
        showMessage(DeviceHelper.getInstance().getSdkResult(sdkCode));
    }
}
