/*
 * Manages the invitations of one device. setDevice supplies the device and a list that the
 * presenter edits in place; each server operation updates that list only after the result code
 * passes, then tells the view to redraw. generateShareInfo prepares a new, unsaved share with a
 * free default name and permissions matching the device's abilities, for the view to show in
 * detail before createShareInfo sends it. Loading or refresh indicators are cleared on every
 * success and error path.
 */
package com.taltalia.ubell.share.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.common.ComResult;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceAbility;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.share.contract.ShareManageContract;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ShareManagePresenter extends BasePresenter<ShareManageContract.Model, ShareManageContract.View> implements ShareManageContract.Presenter {

    /**
     * Both fields come from setDevice, which must run before the other methods. The list is the
     * caller's own object, so the caller sees any edits made here.
     */
    private Device device;
    private List<DeviceShareInfo> deviceShareInfoList;

    public ShareManagePresenter(ShareManageContract.Model m, ShareManageContract.View v) {
        super(m, v);
    }

    /**
     * Maps a result code to success: 0 passes silently, the two listed codes show the unauthorized
     * message, and any other code shows the generic failure text followed by the code, e.g. 7
     * gives that text plus " 7".
     */
    private boolean checkResult(int result) {
        switch (result) {
            case 0:
                return true;
            case 100101126:
            case 100101129:
                getV().showMessage(R.string.key_unauthorized);
                return false;
            default:
                getV().showMessage(getString(R.string.key_config_fail) + " " + result);
                return false;
        }
    }

    @Override
    public void getShareInfo() {
        getV().setRefresh(true);
        getM().getShareInfoList(device.getCid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ComResult<List<DeviceShareInfo>>>(mDisposable, this, true) {
                    @Override
                    public void onMyError(Throwable e) {
                        getV().setRefresh(false);
                        getV().showMessage(getString(R.string.key_query_fail)  + " " + e.getMessage());
                    }

                    @Override
                    public void onMyNext(ComResult<List<DeviceShareInfo>> comResult) {
                        getV().setRefresh(false);
                        // Only a zero result replaces the entries. Using clear then addAll keeps
                        // the same list object the caller holds. A nonzero result leaves the old
                        // entries in place.
                        if (comResult.getResult() == 0) {
                            deviceShareInfoList.clear();
                            deviceShareInfoList.addAll(comResult.getObject());
                            getV().showShareInfo();
                        } else {
                            getV().showMessage(getString(R.string.key_query_fail) + " " + comResult.getResult());
                        }
                    }
                });
    }

    @Override
    public void createShareInfo(DeviceShareInfo shareInfo) {
        getV().showLoading();
        // The share is always bound to this presenter's device, whatever uid the caller set.
        shareInfo.setUid(device.getCid());
        getM().createShareInfo(shareInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ComResult<DeviceShareInfo>>(mDisposable, this, true) {
                    @Override
                    public void onMyError(Throwable e) {
                        super.onMyError(e);
                        getV().hideLoading();
                        getV().showMessage(getString(R.string.key_config_fail) + " " + e.getMessage());
                    }

                    @Override
                    public void onMyNext(ComResult<DeviceShareInfo> shareInfoResult) {
                        super.onMyNext(shareInfoResult);
                        getV().hideLoading();
                        if (checkResult(shareInfoResult.getResult())) {
                            // The appended object is the one the model filled in, which is the
                            // same instance passed in here.
                            deviceShareInfoList.add(shareInfoResult.getObject());
                            getV().showShareInfoCreate();
                        }
                    }
                });
    }

    @Override
    public void deleteShareInfo(DeviceShareInfo shareInfo) {
        getV().showLoading();
        getM().deleteShareInfo(shareInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this, true) {
                    @Override
                    public void onMyError(Throwable e) {
                        super.onMyError(e);
                        getV().hideLoading();
                        getV().showMessage(getString(R.string.key_config_fail) + " " + e.getMessage());
                    }

                    @Override
                    public void onMyNext(Integer result) {
                        super.onMyNext(result);
                        getV().hideLoading();
                        if (checkResult(result)) {
                            // Removal relies on DeviceShareInfo's equals. If nothing matches, the
                            // list is unchanged but the view still redraws.
                            deviceShareInfoList.remove(shareInfo);
                            getV().showShareInfo();
                        }
                    }
                });
    }

    @Override
    public void modifyShareInfo(DeviceShareInfo shareInfoOld, DeviceShareInfo shareInfoNew) {
        // Only fields that differ are sent, and an unchanged field is sent as null. A field whose
        // old value is null is never compared, so it is not sent even if the new value is set.
        boolean changed = false;
        String id = shareInfoOld.getId();
        String name = null;
        if (shareInfoOld.getName() != null) {
            if (!shareInfoOld.getName().equals(shareInfoNew.getName())) {
                name = shareInfoNew.getName();
                changed = true;
            }
        }
        String powers = null;
        if (shareInfoOld.getPowers() != null) {
            if (!shareInfoOld.getPowers().equals(shareInfoNew.getPowers())) {
                powers = shareInfoNew.getPowers();
                changed = true;
            }
        }
        // When nothing differs, no request is made and no loading indicator is shown.
        if (!changed) {
            return;
        }
        getV().showLoading();
        getM().modifyShareInfo(id, powers, name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this, true) {
                    @Override
                    public void onMyError(Throwable e) {
                        super.onMyError(e);
                        getV().hideLoading();
                        getV().showMessage(getString(R.string.key_config_fail) + e.getMessage());
                    }

                    @Override
                    public void onMyNext(Integer result) {
                        super.onMyNext(result);
                        getV().hideLoading();
                        if (checkResult(result)) {
                            // Both fields are copied onto the old object, which is the list entry,
                            // so the redrawn view shows the edit.
                            shareInfoOld.setPowers(shareInfoNew.getPowers());
                            shareInfoOld.setName(shareInfoNew.getName());
                            getV().showShareInfo();
                        }
                    }
                });
    }

    @Override
    public void setDevice(Device device, List<DeviceShareInfo> shareInfoList) {
        this.device = device;
        this.deviceShareInfoList = shareInfoList;
    }

    @Override
    public void generateShareInfo() {
        DeviceShareInfo shareInfo = new DeviceShareInfo();
        String name = null;
        // Tries Share1, Share2 and so on in order and keeps the first name not already used in the
        // list. With n shares there are n + 1 candidates, so at least one is free. E.g. with the
        // names Share1 and Share3, Share1 is taken and Share2 is chosen.
        for (int i = 0; i <= deviceShareInfoList.size(); i++) {
            if (name == null) {
                name = "Share" + (i + 1);
                boolean unique = true;
                for (DeviceShareInfo info : deviceShareInfoList) {
                    if (name.equals(info.getName())) {
                        unique = false;
                        break;
                    }
                }
                if (unique) {
                    break;
                } else {
                    name = null;
                }
            }
        }
        shareInfo.setName(name);
        // Each permission is switched on only when the device reports the matching ability; the
        // alarm permission needs either motion or call support. Permissions not set here keep
        // whatever value a new DeviceShareInfo has.
        DeviceAbility ability = device.getDeviceAbility();
        if (ability.isSupportVideoIn()) {
            shareInfo.setPermissionPreview(true);
        }
        if (ability.isSupportMotion() || ability.isSupportCall()) {
            shareInfo.setPermissionAlarm(true);
        }
        if (ability.isSupportUnlock()) {
            shareInfo.setPermissionUnlock(true);
        }
        if (ability.isSupportRecord()) {
            shareInfo.setPermissionPlayback(true);
        }
        // The share is only shown here; it is not created on the server.
        getV().showDetail(true, shareInfo);
    }
}
