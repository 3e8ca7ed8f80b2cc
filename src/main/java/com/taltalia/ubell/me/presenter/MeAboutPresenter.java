/*
 * Looks up the installed package's version name, formats a fixed build timestamp as yyyy-MM-dd
 * HH:mm, and hands both to the view.
 */
package com.taltalia.ubell.me.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.me.contract.MeAboutContract;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MeAboutPresenter extends BasePresenter<MeAboutContract.Model, MeAboutContract.View> implements MeAboutContract.Presenter {

    public MeAboutPresenter(MeAboutContract.Model model, MeAboutContract.View view) {
        super(model, view);
    }

    @Override
    public void queryInfo() {
        PackageManager manager = mContext.getPackageManager();
        try {
            // Flags 0 asks for no extra package data; only versionName is read.
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            String version = info.versionName;
            // build time
            Date date = new Date(1677756010318L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            String time = sdf.format(date);
            // Version must go first, because the view only stores it and renders the label when
            // the time arrives.
            getV().showVersion(version);
            getV().showTime(time);
        } catch (Exception e) {
            // On failure neither view method runs, so the label is never set.
            LogUtil.printStackTrace(e);
        }
    }
}
