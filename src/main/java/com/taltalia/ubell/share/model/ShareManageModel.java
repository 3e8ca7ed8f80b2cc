/*
 * Adapts the user-auth service's no-login share calls into DeviceShareInfo objects for the manage
 * screen. Listing builds one new object per returned share group. Creation fills the caller's own
 * object in place and returns it, so the presenter's list holds the same instance it passed in.
 * Each wrapped result keeps the response header's result code so the presenter can decide whether
 * the call succeeded. Delete and modify pass the service's integer result straight through.
 */
package com.taltalia.ubell.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.ubell.publico.common.ComResult;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.share.contract.ShareManageContract;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ShareManageModel extends BaseModel implements ShareManageContract.Model {

    @Override
    public Observable<ComResult<List<DeviceShareInfo>>> getShareInfoList(String uid) {
        return QvUserAuthCore.getInstance().noLoginShareInvitationList(uid)
                .map(shareListResp -> {
                    // The count is used only as the initial capacity; the group list itself
                    // decides how many entries are built.
                    List<DeviceShareInfo> shareInfoList = new ArrayList<>(shareListResp.getContent().getCount());
                    for (NoLoginShareListResp.ShareGroup shareGroup : shareListResp.getContent().getShareGroupList()) {
                        DeviceShareInfo shareInfo = new DeviceShareInfo();
                        shareInfo.setUid(uid);
                        // Fields that a share group does not carry are filled from the app
                        // session, a constant OEM id and the list response's shared content, so
                        // every entry gets the same invite page URL.
                        shareInfo.setOemId("G0000");
                        shareInfo.setOwnerId(AppInfo.getInstance().getAccountId());
                        shareInfo.setShareCode(shareGroup.getShareCode());
                        shareInfo.setUrl(shareListResp.getContent().getInvitePage());
                        shareInfo.setPowers(shareGroup.getPowers());
                        shareInfo.setName(shareGroup.getGroupName());
                        shareInfo.setExpireTime(shareGroup.getExpireTime());
                        shareInfo.setCount(shareGroup.getCount());
                        shareInfo.setLimits(shareGroup.getLimits());
                        shareInfo.setId(shareGroup.getId());
                        shareInfoList.add(shareInfo);
                    }
                    // The header result is kept even when it is nonzero; the presenter checks it
                    // before using the list.
                    return new ComResult<>(shareListResp.getHeader().getResult(), shareInfoList);
                });
    }

    @Override
    public Observable<ComResult<DeviceShareInfo>> createShareInfo(DeviceShareInfo shareInfo) {
        // The caller's name, id and powers go to the service; on success the same object is
        // updated with the values the server issued and then returned.
        return QvUserAuthCore.getInstance().noLoginShareCreate(shareInfo.getUid(), shareInfo.getName(), shareInfo.getId(), shareInfo.getPowers())
                .map(shareCreateResp -> {
                    NoLoginShareCreateResp.Content content = shareCreateResp.getContent();
                    shareInfo.setUid(content.getUid());
                    shareInfo.setId(content.getGroupId());
                    shareInfo.setShareCode(content.getCode());
                    shareInfo.setUrl(content.getInvitePage());
                    shareInfo.setOwnerId(AppInfo.getInstance().getAccountId());
                    shareInfo.setOemId("G0000");
                    // Expiry is now plus expireMinutes converted to milliseconds, e.g. "60" gives
                    // now + 3,600,000 ms, formatted as a UTC string. A missing or non-numeric
                    // value is logged and leaves the earlier expire time in place.
                    try {
                        shareInfo.setExpireTime(QvDateUtil.getUtcDateToString(System.currentTimeMillis() + Long.parseLong(content.getExpireMinutes()) * 60 * 1000));
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    LogUtil.i("info: " + shareInfo.toString());
                    return new ComResult<>(shareCreateResp.getHeader().getResult(), shareInfo);
                });
    }

    @Override
    public Observable<Integer> deleteShareInfo(DeviceShareInfo shareInfo) {
        return QvUserAuthCore.getInstance().noLoginShareInvitationDelete(shareInfo.getId());
    }

    @Override
    public Observable<Integer> modifyShareInfo(String id, String powers, String groupName) {
        return QvUserAuthCore.getInstance().noLoginShareInvitationUpdate(id, powers, groupName);
    }
}
