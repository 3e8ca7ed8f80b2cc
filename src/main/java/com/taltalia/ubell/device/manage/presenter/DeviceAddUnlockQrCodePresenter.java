/*
 * Builds, creates, renames and deletes unlock QR codes for a device's door locks. Lock data comes
 * from the model's attachment info, which getAddUnlockQrCodeChannelBeans turns into per-channel
 * beans. initData shows those beans as they come. setData first marks the locks an existing code
 * already covers. createQrCode reads the user's selection back from the same beans to build the
 * create request. Each model call shows loading first and hides it in its callback, which returns
 * early once the view is detached.
 */
package com.taltalia.ubell.device.manage.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.contract.DeviceAddUnlockQrCodeContract;
import com.taltalia.ubell.device.manage.model.bean.AddUnlockQrCodeChannelBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddUnlockQrCodePresenter
        extends BasePresenter<DeviceAddUnlockQrCodeContract.Model,
        DeviceAddUnlockQrCodeContract.View>
        implements DeviceAddUnlockQrCodeContract.Presenter {
    public DeviceAddUnlockQrCodePresenter(DeviceAddUnlockQrCodeContract.Model model,
            DeviceAddUnlockQrCodeContract.View view) {
        super(model, view);
    }

    @Override
    public void createQrCode(String deviceId, String qrCodeName, int useNum, int times,List<AddUnlockQrCodeChannelBean> addUnlockQrCodeChannelBeanList) {
        getV().showLoading();
        List<QvDeviceCreateUnlockQrCodeInfo.Channel> qvDeviceCreateUnlockQrCodeInfoChannelList = new ArrayList<>();
        for (AddUnlockQrCodeChannelBean bean : addUnlockQrCodeChannelBeanList) {
            List<QvDeviceCreateUnlockQrCodeInfo.Lock> qvDeviceCreateUnlockQrCodeInfoLockList = new ArrayList<>();
            for (AddUnlockQrCodeChannelBean.Lock lock : bean.getLockList()) {
                if (lock.isSelected()) {
                    QvDeviceCreateUnlockQrCodeInfo.Lock qvDeviceCreateUnlockQrCodeInfoLock = new QvDeviceCreateUnlockQrCodeInfo.Lock();
                    qvDeviceCreateUnlockQrCodeInfoLock.setLockNum(lock.getLockNum());
                    qvDeviceCreateUnlockQrCodeInfoLock.setName(lock.getLockName());
                    qvDeviceCreateUnlockQrCodeInfoLockList.add(qvDeviceCreateUnlockQrCodeInfoLock);
                }
            }
            if (qvDeviceCreateUnlockQrCodeInfoLockList.size() > 0) {
                QvDeviceCreateUnlockQrCodeInfo.Channel qvDeviceCreateUnlockQrCodeInfoChannel =
                        new QvDeviceCreateUnlockQrCodeInfo.Channel();
                qvDeviceCreateUnlockQrCodeInfoChannel.setChannelNum(bean.getChannelNum());
                qvDeviceCreateUnlockQrCodeInfoChannel.setChannelName(bean.getChannelName());
                qvDeviceCreateUnlockQrCodeInfoChannel.setLockList(qvDeviceCreateUnlockQrCodeInfoLockList);
                qvDeviceCreateUnlockQrCodeInfoChannelList.add(qvDeviceCreateUnlockQrCodeInfoChannel);

            }
        }
        // When nothing is selected, no request is made and the view is asked to prompt for a lock.
        if (qvDeviceCreateUnlockQrCodeInfoChannelList.size() <= 0) {
            getV().hideLoading();
            getV().showMessage(R.string.key_select_lock);
            return;
        }
        QvDeviceCreateUnlockQrCodeInfo qvDeviceCreateUnlockQrCodeInfo = new QvDeviceCreateUnlockQrCodeInfo();
        qvDeviceCreateUnlockQrCodeInfo.setQrCodeName(qrCodeName);
        qvDeviceCreateUnlockQrCodeInfo.setChannelList(qvDeviceCreateUnlockQrCodeInfoChannelList);
        qvDeviceCreateUnlockQrCodeInfo.setTimes(times);
        // The start time is the current UTC date, so the code's validity runs from creation; times
        // and useNum are passed through unchecked.
        qvDeviceCreateUnlockQrCodeInfo.setStartTime(QvDateUtil.getCurrentUtcDate());
        qvDeviceCreateUnlockQrCodeInfo.setUseNum(useNum);

        getM().createQrCode(deviceId, qvDeviceCreateUnlockQrCodeInfo, result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (result.getCode() != 0) {
                getV().showResult(result.getCode());
                return;
            }
            // The returned code object is built from the local request plus the server's
            // qrCodeInfo, so the view can show it without fetching the list again.
            QvDeviceUnlockQrCodeInfo.QrCode qrCode =
                    qvDeviceCreateUnlockQrCodeInfo.toQvDeviceUnlockQrCodeInfoQrCode();
            qrCode.setQrCodeInfo(result.getResult().getQrCodeInfo());
            getV().showCreateSuccess(qrCode, result.getResult().getUrl());
        });
    }

    @Override
    public void deleteUnlockQrCode(String deviceId, String qrCodeInfo) {
        getV().showLoading();

        List<String> data = new ArrayList<>();
        // The model takes a list, so the single code is wrapped in a one-element list.
        data.add(qrCodeInfo);

        getM().deleteUnlockQrCode(deviceId, data, result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (result == 0) {
                getV().showDeleteSuccess();
            } else {
                getV().showResult(result);
            }
        });
    }

    @Override
    public void initData(String deviceId) {
        getAddUnlockQrCodeChannelBeans(deviceId, result -> {
            // An empty channel list leaves the view untouched; on a model error the helper never
            // calls back, so no data is shown.
            if (result.getResult().size() > 0)
                getV().showData(result.getResult());
        });
    }

    @Override
    public void modifyUnlockQrCodeName(String deviceId,
            QvDeviceUnlockQrCodeInfo.QrCode qrCode, String name) {
        getV().showLoading();
        String qrCodeInfo = qrCode.getQrCodeInfo();
        QvDeviceModifyUnlockQrCodeName qvDeviceModifyUnlockQrCodeName =
                new QvDeviceModifyUnlockQrCodeName();
        qvDeviceModifyUnlockQrCodeName.setQrCodeInfo(qrCodeInfo);
        qvDeviceModifyUnlockQrCodeName.setName(name);

        getM().modifyUnlockQrCodeName(deviceId, qvDeviceModifyUnlockQrCodeName, result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (result == 0) {
                // The caller's qrCode object is renamed in place only when the server returns 0,
                // so it stays in step with the server.
                qrCode.setQrCodeName(name);
                getV().showModifySuccess();
            } else {
                getV().showResult(result);
            }
        });
    }

    @Override
    public void setData(String deviceId, QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
        // Starts from fresh beans with every lock unselected, then applies the existing code's
        // choices on top of them.
        getAddUnlockQrCodeChannelBeans(deviceId, result -> {
            List<AddUnlockQrCodeChannelBean> addUnlockQrCodeChannelBeanList = result.getResult();
            for (QvDeviceUnlockQrCodeInfo.Channel channel : qrCode.getChannelList()) {
                // Channels are matched by number and only the first match is updated; a channel of
                // the code that no longer exists on the device is skipped.
                for (AddUnlockQrCodeChannelBean bean: addUnlockQrCodeChannelBeanList) {
                    if (bean.getChannelNum() == channel.getChannelNum()) {
                        bean.setChannelName(channel.getChannelName());
                        for (QvDeviceUnlockQrCodeInfo.Lock lock : channel.getLockList()) {
                            bean.setLockSelected(lock.getLockNum(), true);
                            // The code's stored lock description replaces the lock name from the
                            // attachment info.
                            bean.setLockName(lock.getLockNum(), lock.getLockDescribe());
                        }
                        break;
                    }
                }
            }
            getV().showData(addUnlockQrCodeChannelBeanList);
        });
    }

    /**
     * Calls loadListener only after a code-0 reply while the view is attached; a detached view or
     * error code ends with no callback.
     */
    private void getAddUnlockQrCodeChannelBeans(String deviceId, LoadListener<List<AddUnlockQrCodeChannelBean>> loadListener) {
        getV().showLoading();
        getM().getAttachmentInfo(deviceId, result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (result.getCode() != 0) {
                getV().showResult(result.getCode());
            } else {
                QvDeviceAttachmentInfo info = result.getResult();
                LogUtil.i("update device channels info: " + info.toString());
                List<AddUnlockQrCodeChannelBean> channelBeanList = new ArrayList<>();
                // A null channel list still yields an empty result rather than an error.
                if (info.getChannelList() == null) {
                    LogUtil.i("attachment info is null");
                    loadListener.onResult(new QvResult<>(channelBeanList));
                    return;
                }
                // Each enabled channel gets a bean only if lock 1 or lock 2 is enabled; e.g.
                // channel 3 with only lock 2 enabled gives one bean holding lock 2.
                for (QvDeviceAttachmentInfo.Channel channel : info.getChannelList()) {
                    AddUnlockQrCodeChannelBean channelBean = null;
                    if (channel.isEnable()) {
                        if (info.isLockEnable(channel.getId(), 1)) {
                            channelBean = new AddUnlockQrCodeChannelBean();
                            channelBean.setChannelNum(channel.getId());
                            channelBean.setChannelName(channel.getName());
                            AddUnlockQrCodeChannelBean.Lock lock =
                                    new AddUnlockQrCodeChannelBean.Lock();
                            lock.setLockNum(1);
                            lock.setLockName(info.getLock(channel.getId(), 1).getName());
                            lock.setSelected(false);
                            channelBean.getLockList().add(lock);
                        }
                        if (info.isLockEnable(channel.getId(), 2)) {
                            // The bean may not exist yet when lock 1 was disabled, so it is
                            // created here with the channel's number and name.
                            if (channelBean == null) {
                                channelBean = new AddUnlockQrCodeChannelBean();
                                channelBean.setChannelNum(channel.getId());
                                channelBean.setChannelName(channel.getName());
                            }
                            AddUnlockQrCodeChannelBean.Lock lock =
                                    new AddUnlockQrCodeChannelBean.Lock();
                            lock.setLockNum(2);
                            lock.setLockName(info.getLock(channel.getId(), 2).getName());
                            lock.setSelected(false);
                            channelBean.getLockList().add(lock);
                        }
                    }
                    if (channelBean != null) {
                        channelBeanList.add(channelBean);
                    }
                }
                // Channel order follows the attachment info, and lock 1 always comes before lock 2
                // within a channel.
                loadListener.onResult(new QvResult<>(channelBeanList));
            }

        });
    }
}
