/*
 * Backs the debug screen by reading and writing debug settings through the SpUtil singleton and
 * pushing the stored values to the view. It also builds a report file and hands the view a send
 * intent that attaches it. Its connectivity test pings the P2P host and then the auth host,
 * delivering each result line to the view on the main thread.
 */
package com.taltalia.ubell.test.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvlib.helper.QvAppReportHelper;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.test.contract.TestInfoContract;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class TestInfoPresenter extends BasePresenter<TestInfoContract.Model, TestInfoContract.View> implements TestInfoContract.Presenter{
    /**
     * Holds the ping subscriptions of the current service test; serviceTest clears it on every
     * call, which cancels a run still in flight.
     */
    private CompositeDisposable compositeDisposableServiceInfo = new CompositeDisposable();

    public TestInfoPresenter(TestInfoContract.Model model, TestInfoContract.View view) {
        super(model, view);
    }

    /**
     * Builds an ACTION_SEND intent for zipName inside zipPath and passes it to the view. The
     * subject drops the last four characters, so a name such as log_01.zip gives "<app
     * name>-log_01"; zipName must therefore be at least four characters long.
     */
    private void sendTargetLog(String zipName, String zipPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);//发送邮件
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name) + "-" + zipName.substring(0, zipName.length() - 4));//设置标题
        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(zipPath + "/" + zipName);
            // Only this branch checks that the file exists; on a miss the view shows a message and
            // no intent is sent.
            if(!file.exists()) {
                getV().showMessage("file not found");
                return ;
            }
            intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(mContext, "com.taba.tabavdp.file_provider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }else {
            Uri uri = Uri.parse("file://" + zipPath + "/" + zipName);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        getV().sendLog(intent);
    }

    /**
     * Pushes push mode, the token and the stored server to the view, then logs every device in the
     * local database.
     */
    @Override
    public void queryInfo() {
        getV().showPushMode(SpUtil.getInstance().getAppPushMode());
        getV().showToken(SpUtil.getInstance().getAppPushToken());

        String ip = SpUtil.getInstance().getAppServiceIp();
        String port = SpUtil.getInstance().getAppServicePort();
        // The server is shown only when both ip and port are longer than one character; otherwise
        // both are passed as null, which the view renders as Default.
        if (ip != null && ip.length() > 1 && port != null && port.length() > 1)
            getV().showServiceInfo(ip, port);
        else
            getV().showServiceInfo(null, null);

        List<Device> list = AppDatabase.getDeviceList();
        for (Device tmp : list) {
            LogUtil.i(tmp.toString());
        }
    }

    @Override
    public void sendLog() {
        // Report generation starts only inside the external storage permission callback; loading
        // is shown first and hidden by onNext or onError.
        QvPermissionUtils.externalStorage(mContext, () -> {
            getV().showLoading();
            QvAppReportHelper.getInstance().generateReportFile()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            // The report arrives asynchronously, so the view may be detached by
                            // then, in which case the result is dropped.
                            if (!isViewAttached())
                                return;
                            getV().hideLoading();
                            sendTargetLog(s, QvAppReportHelper.getInstance().getOutPath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!isViewAttached())
                                return;
                            getV().hideLoading();
                            getV().showMessage("error: " + e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
    }

    @Override
    public boolean getDebugMode() {
        return SpUtil.getInstance().isAppDebugMode();
    }

    @Override
    public void setDebugMode(boolean enable) {
        SpUtil.getInstance().setAppDebugMode(enable);
    }

    @Override
    public boolean getForceForwarding() {
        return SpUtil.getInstance().getForceForwarding();
    }

    @Override
    public void setForceForwarding(boolean enable) {
        SpUtil.getInstance().setForceForwarding(enable);
    }

    @Override
    public boolean getShowConnectType() {
        return SpUtil.getInstance().getShowConnectType();
    }

    @Override
    public void setShowConnectType(boolean enable) {
        SpUtil.getInstance().setShowConnectType(enable);
    }

    @Override
    public int getP2pTimeout() {
        return SpUtil.getInstance().getAppDebugP2pTestTimeout();
    }

    @Override
    public void setP2pTimeout(int timeOut) {
        SpUtil.getInstance().setAppDebugP2pTestTimeout(timeOut);
    }

    /**
     * Cancels any running test first; with clear false that is all it does, which is how onDestroy
     * stops pending pings. With clear true it resets the view's log with a start line and runs a
     * fresh test.
     */
    @Override
    public void serviceTest(boolean clear) {
        compositeDisposableServiceInfo.clear();
        if (!clear)
            return;

        getV().showServiceTestInfo("start", true);

        // If either address is empty nothing is pinged, and the view gets a one-line reason
        // instead.
        String p2p = SDKVariates.getP2PManager().getAddress();
        if (TextUtils.isEmpty(p2p)) {
            getV().showServiceTestInfo("p2p address is null", false);
            return;
        }

        String target = "";
        String[] split = p2p.split("/");
        for (String str : split) {
            if (str.length() > 0 && str.charAt(0) >= '0' && str.charAt(0) <= '9') {
                target = str;
                if (str.contains(":"))
                    target = str.substring(0, str.indexOf(":"));
                break;
            }
        }

        LogUtil.i("p2p: " + p2p + " ,url: " + target);
        String address = QvLocationManager.getInstance().getCurrentUrl(0);
        LogUtil.i("auth: " + address);
        if (TextUtils.isEmpty(address)) {
            getV().showServiceTestInfo("auth address is null", false);
            return;
        }

        address = address.substring(address.indexOf("//") + 2, address.lastIndexOf(":"));

        // concat subscribes to the auth ping only after the P2P ping completes, so its lines
        // follow the P2P lines; an error from the first ping ends the sequence before the second
        // runs.
        Observable.concat(QvNetUtil.PingService(target), QvNetUtil.PingService(address))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the disposable is what lets the next serviceTest call cancel
                        // this run.
                        compositeDisposableServiceInfo.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        if (isViewAttached())
                            getV().showServiceTestInfo(s, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached())
                            getV().showServiceTestInfo(e.getMessage(), false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
