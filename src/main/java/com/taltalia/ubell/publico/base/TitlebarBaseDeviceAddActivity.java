/*
 * Base for the device-add screens that carries one DeviceAddInfo from screen to screen.
 * processLogic reads it from the incoming intent under "device_add_info", and both startActivity
 * overloads put that same object back under that key, so each step in the flow starts with the
 * info left by the step before. showCancelAddDialog asks before leaving the flow: confirm closes
 * the dialog and calls backToMain, and cancel only closes the dialog.
 */
package com.taltalia.ubell.publico.base;

import android.content.Intent;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.publico.widget.MyDialog;

/**
 * 设备添加模块的各个页面通用基类
 */
public abstract class TitlebarBaseDeviceAddActivity<P extends IPresenter> extends TitlebarBaseActivity<P> {

    protected DeviceAddInfo deviceAddInfo;

    @Override
    public void processLogic() {
        super.processLogic();
        // Runs after the parent's processLogic; deviceAddInfo stays null until then, and also
        // stays null when the intent has no such extra.
        deviceAddInfo = getIntent().getParcelableExtra("device_add_info");
    }

    protected void showCancelAddDialog() {
        MyDialog dialog = new MyDialog(mContext);
        dialog.setMessage(getString(R.string.key_device_add_cancel));
        dialog.setPositiveClickListener(
                getString(R.string.key_confirm),
                () -> {
                    dialog.dismiss();
                    backToMain();
                }
        );
        dialog.setNegativeClickListener(getString(R.string.key_cancel), dialog::dismiss);
        dialog.show();
    }

    @Override
    public void startActivity(Class clazz) {
        Intent activityIntent = new Intent(this, clazz);
        activityIntent.putExtra("device_add_info", deviceAddInfo);
        startActivity(activityIntent);
    }

    public void startActivity(final Class clazz, final Interceptor interceptor) {
        Intent activityIntent = new Intent(this, clazz);
        activityIntent.putExtra("device_add_info", deviceAddInfo);
        // The interceptor gets the intent after the extra is set, so it can add more extras;
        // whatever intent it returns is the one started.
        startActivity(interceptor.onInterceptor(activityIntent));
    }

    public interface Interceptor {
        Intent onInterceptor(Intent intent);
    }
}
