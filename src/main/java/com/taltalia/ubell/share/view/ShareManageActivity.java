/*
 * Lists every share created for the current device and lets the user add, edit, open or delete
 * one. The activity owns the list of DeviceShareInfo and passes that same object to the presenter
 * and to the adapter. The presenter reports back through showShareInfo or showShareInfoCreate,
 * which refresh the adapter. Adding and editing both go through ShareDetailDialog, and the add
 * button in the title bar is hidden once 100 shares exist.
 */
package com.taltalia.ubell.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.widget.MyDialog;
import com.taltalia.ubell.share.adapter.ShareDeviceAdapter;
import com.taltalia.ubell.share.contract.ShareManageContract;
import com.taltalia.ubell.share.model.ShareManageModel;
import com.taltalia.ubell.share.presenter.ShareManagePresenter;

import java.util.ArrayList;
import java.util.List;

public class ShareManageActivity extends TitlebarBaseDeviceActivity<ShareManageContract.Presenter>
        implements ShareManageContract.View {
    @BindView(R.id.rv_main) RecyclerView rvMain;
    @BindView(R.id.srl_main) SwipeRefreshLayout srlMain;
    /**
     * Never reassigned; the adapter and the presenter hold this same reference, so changes must
     * happen in place for the adapter to see them.
     */
    private List<DeviceShareInfo> deviceShareInfoList = new ArrayList<>();
    private ShareDeviceAdapter shareDeviceAdapter;

    @Override
    public ShareManageContract.Presenter createPresenter() {
        return new ShareManagePresenter(new ShareManageModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_share_management));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // The presenter receives the device and the list before the adapter is built and before
        // the first load at the end of this method.
        getP().setDevice(device, deviceShareInfoList);
        shareDeviceAdapter = new ShareDeviceAdapter(mContext, deviceShareInfoList, device
                , new ShareDeviceAdapter.OnClickListener() {
            @Override
            public void onCloseClick(DeviceShareInfo shareInfo) {
                MyDialog myDialog = new MyDialog(mContext);
                myDialog.setTitle(R.string.key_confirm_to_delete);
                // The presenter is asked to delete only after the user confirms; cancel just
                // closes the dialog.
                myDialog.setPositiveClickListener(R.string.key_delete, () -> {
                    myDialog.dismiss();
                    getP().deleteShareInfo(shareInfo);
                });
                myDialog.setNegativeClickListener(R.string.key_cancel, myDialog::dismiss);
                myDialog.show();
            }

            @Override
            public void onEditClick(DeviceShareInfo shareInfo) {
                showDetail(false, shareInfo);
            }

            @Override
            public void onItemClick(DeviceShareInfo shareInfo) {
                Intent intent = new Intent(mContext, ShareDeviceActivity.class);
                intent.putExtra("device_share_info", shareInfo);
                startActivity(intent);
            }
        });
        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
        rvMain.setAdapter(shareDeviceAdapter);
        getP().getShareInfo();
    }

    @Override
    public void setListener() {
        super.setListener();
        setRightBtn(R.drawable.publico_selector_btn_add, v -> getP().generateShareInfo());
        srlMain.setOnRefreshListener(() -> getP().getShareInfo());
    }

    @Override
    public void setRefresh(boolean visible) {
        srlMain.setRefreshing(visible);
    }

    @Override
    public void showDetail(boolean add, DeviceShareInfo deviceShareInfo) {
        // A fresh copy holding only the name and powers goes to the dialog, so toggling
        // permissions there leaves the listed item unchanged until the presenter applies the edit.
        DeviceShareInfo info = new DeviceShareInfo();
        info.setName(deviceShareInfo.getName());
        info.setPowers(deviceShareInfo.getPowers());
        ShareDetailDialog shareDetailDialog = new ShareDetailDialog(mContext, info, device);
        shareDetailDialog.setClickListener(deviceShareInfo1 -> {
            shareDetailDialog.dismiss();
            if (add) {
                getP().createShareInfo(deviceShareInfo1);
            } else {
                // For an edit the presenter gets the original entry alongside the edited copy; for
                // an add it gets only the copy.
                getP().modifyShareInfo(deviceShareInfo, deviceShareInfo1);
            }
        });
        shareDetailDialog.show();
    }

    @Override
    public void showShareInfo() {
        shareDeviceAdapter.notifyDataSetChanged();
        // The add button disappears at 100 or more shares; for example, 99 shares keep it visible
        // and 100 hide it.
        mTitlebar.getRightImageButton().setVisibility(deviceShareInfoList.size() >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showShareInfoCreate() {
        // Treats the new share as the last list entry; with 6 entries, position 5 is animated in
        // and scrolled to.
        shareDeviceAdapter.notifyItemInserted(deviceShareInfoList.size() - 1);
        rvMain.smoothScrollToPosition(deviceShareInfoList.size() - 1);
        mTitlebar.getRightImageButton().setVisibility(deviceShareInfoList.size() >= 100 ? View.GONE : View.VISIBLE);
    }
}
