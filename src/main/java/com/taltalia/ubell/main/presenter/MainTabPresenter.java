/*
 * Runs the main tab screen. The constructor starts a new-version check using the view's activity.
 * checkPermission shows the lock-screen display permission dialog on MIUI 9 or later, unless the
 * model already holds a true check state. checkMIUIVersion gets the version by running getprop and
 * parsing its output. setLockDisplayPermissionCheckState stores the state that checkPermission
 * reads.
 */
package com.taltalia.ubell.main.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.main.contract.MainTabContract;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.publico.version.AppVersionManager;
import com.wuhenzhizao.titlebar.statusbar.OSUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MainTabPresenter extends BasePresenter<MainTabContract.Model, MainTabContract.View> implements MainTabContract.Presenter {
    public MainTabPresenter(MainTabContract.Model model, MainTabContract.View view) {
        super(model, view);
        // Calls the view straight after construction, so the view must already be usable here.
        AppVersionManager.getInstance().checkNewVersion(getV().getActivity());
    }

    /**
     * 读取miui系统版本号
     *
     * @return miui版本号, 读取失败返回0
     */
    private int checkMIUIVersion() {
        BufferedReader bufferedReader = null;
        int result = 0;
        // Reads the first output line of getprop, drops its first character and parses the rest,
        // so "V10" gives 10. A failed read or parse leaves the result at 0.
        try {
            // Starts a getprop process and reads only its standard output; the exit status is not
            // checked.
            Process process = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");//通过getprop读取系统属性
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = bufferedReader.readLine();//读取输出的第一行
            String miui = line.substring(1);//去掉开头的字符
            LogUtil.i("MIUI=" + line + "changdu" + miui);
            result = Integer.valueOf(miui);
        } catch (IOException | NullPointerException | IndexOutOfBoundsException | NumberFormatException e) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }


    @Override
    public void checkPermission() {
        // The log reads SpUtil directly, while the decision below goes through the model.
        LogUtil.i("miui is first=" + SpUtil.getInstance().getLockDisplayPermissionCheckState());
        // The dialog is considered only while the stored check state is false.
        if (!getM().getLockDisplayPermissionCheckState()) {
            // isMiui short-circuits before any process is started; a failed version read returns
            // 0, which is below 9, so no dialog appears.
            if (OSUtils.isMiui() && checkMIUIVersion() >= 9) {
                getV().showLockDisplayPermissionDialog();
            }
        }
    }

    @Override
    public void setLockDisplayPermissionCheckState(boolean isFirst) {
        // The value is stored as given and becomes what checkPermission reads next time.
        getM().setLockDisplayPermissionCheckState(isFirst);
    }
}
