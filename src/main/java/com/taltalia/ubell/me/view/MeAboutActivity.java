/*
 * About screen that shows the version and build time in one label, opens the privacy policy in an
 * external viewer, and counts taps on the icon and version label to unlock a test page. The
 * presenter is built with an empty model and queried in processLogic, and its two callbacks must
 * arrive version first, then time.
 */
package com.taltalia.ubell.me.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.me.contract.MeAboutContract;
import com.taltalia.ubell.me.model.MeAboutModel;
import com.taltalia.ubell.me.presenter.MeAboutPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.test.view.TestInfoActivity;

public class MeAboutActivity extends TitlebarBaseActivity<MeAboutContract.Presenter> implements MeAboutContract.View {
    public static final int REQUEST_MAIL = 4;
    @BindView(R.id.tv_version_about)
    TextView tvVersionAbout;

    /**
     * Held between showVersion and showTime; if showTime ran first it would still be null and
     * render as "null (time)".
     */
    private String version;
    /**
     * Tap accumulator: icon taps subtract one, version taps triple it, and an app-name tap checks
     * and clears it.
     */
    private int sendFlag;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_about));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
        getP().queryInfo();
    }

    @Override
    public MeAboutContract.Presenter createPresenter() {
        return new MeAboutPresenter(new MeAboutModel(),this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_about;
    }

    @Override
    public void showVersion(String version) {
        this.version = version;
    }

    @Override
    public void showTime(String time) {
        String versionInfo = version + " (" + time + ")";
        tvVersionAbout.setText(versionInfo);
    }

    @OnClick({R.id.bt_privacy_policy,R.id.tv_version_about,R.id.iv_icon,R.id.tv_app_name})
    public void onClick(View view) {
        switch (view.getId()){
            // Example: two icon taps give 0→-1→-2, two version taps give -6→-18, then this tap
            // opens the test page; version taps while at 0 leave it at 0.
            case R.id.tv_app_name:
                // hidden entry to the test page after a tap sequence on icon and version
                if(sendFlag == -18){
                    startActivity(TestInfoActivity.class);
                }
                // Reset on every app-name tap, matched or not, so each attempt starts from zero.
                sendFlag = 0;
                break;
            case R.id.tv_version_about:
                sendFlag *= 3;
                break;

            case R.id.iv_icon:
                sendFlag--;
                break;

            case R.id.bt_privacy_policy:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://privacy.example/policy/privacy_policy.html");
                intent.setData(content_url);
                try {
                    // The catch covers devices with no app to handle the view intent; the click is
                    // then only logged.
                    startActivity(intent);
                    break;
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    break;
                }
            default:
                sendFlag = 0;
                break;

        }
    }
}
