package com.taltalia.ubell.push.presenter;

import android.app.Service;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.push.contract.PushCallContract;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PushCallPresenter extends BasePresenter<PushCallContract.Model, PushCallContract.View>
        implements PushCallContract.Presenter {

    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;
    private AlarmMessageInfo alarmMessageInfo;
    private CompositeDisposable disposableAutoRefuse = new CompositeDisposable();

    public PushCallPresenter(PushCallContract.Model m, PushCallContract.View v) {
        super(m, v);
        EventBus.getDefault().register(this);

        Observable.timer(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposableAutoRefuse.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtil.i("auto refuse");
                        refuse();
                    }
                });
    }

    private void ringStart() {
        ringStop();
        try {
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(QvBaseApp.getInstance(), alert);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void ringStop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void stop() {
        EventBus.getDefault().unregister(this);
        disposableAutoRefuse.clear();
        ringStop();
        vibrationStop();
    }

    private void vibrationStart() {
        vibrationStop();
        mVibrator = (Vibrator) QvBaseApp.getInstance().getSystemService(Service.VIBRATOR_SERVICE);
        long[] pattern = new long[]{100L, 1000L, 100L, 1000L};
        if (null != mVibrator) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            mVibrator.vibrate(pattern, 2, audioAttributes);
        }
    }

    private void vibrationStop() {
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    @Override
    public void accept() {
        LogUtil.i("accept");
        stop();
        getM().saveAcceptInfo(alarmMessageInfo);
        getV().showAccept();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(AlarmMessageInfo alarmMessageInfo) {
        LogUtil.i("onMessageReceive: " + alarmMessageInfo.toString());
        if (alarmMessageInfo.getAlarmEvent() == AlarmMessageInfo.ALARM_TYPE_CALL_RECEIVED && alarmMessageInfo.getCid().equals(this.alarmMessageInfo.getCid())) {
            getV().showDeviceReceived();
            refuse();
        }
    }

    @Override
    public void receiveMessage(AlarmMessageInfo alarmMessageInfo) {
        this.alarmMessageInfo = alarmMessageInfo;
        if (SpUtil.getInstance().getNotificationSound()) {
            ringStart();
        }
        if (SpUtil.getInstance().getVibration()) {
            vibrationStart();
        }
        getV().showDeviceName(alarmMessageInfo.getCameraName(), alarmMessageInfo.getChannel());
    }

    @Override
    public void refuse() {
        LogUtil.i("refuse");
        stop();
        if (isViewAttached()) {
            getV().showRefuse();
        }
    }
}
