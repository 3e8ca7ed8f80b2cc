/*
 * Shows file items in a three-column sticky-header grid and switches between a normal browsing
 * mode and an edit mode where items can be selected for deletion, sharing or saving. The presenter
 * loads the list, holds the current mode and calls back into showPhotoView, showSaveFileResult and
 * the other view methods. The adapter is created on the first list delivery and reused after that,
 * so handlers that dereference it expect a list to have arrived. The list is reloaded on start,
 * when the fragment is shown again, when the grid's bottom edge moves, and when the image pager
 * returns RESULT_FIRST_USER.
 */
package com.taltalia.ubell.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.fileManage.view.FMImagePagerActivity;
import com.taltalia.ubell.main.adapter.FileStickyGridAdapter;
import com.taltalia.ubell.main.contract.MainFileContract;
import com.taltalia.ubell.main.contract.MainTabContract;
import com.taltalia.ubell.main.model.MainFileModel;
import com.taltalia.ubell.main.presenter.MainFilePresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.entity.GridItem;
import com.taltalia.ubell.publico.entity.Mode;
import com.taltalia.ubell.publico.util.SystemUtil;
import com.taltalia.ubell.publico.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

public class MainFileFragment extends TitlebarBaseFragment<MainFileContract.Presenter>
    implements MainFileContract.View {
    /**
     * These four views are assigned by MainFileFragment_ViewBinding and set to null again by its
     * unbind.
     */
    @BindView(R.id.file_grid) StickyGridHeadersGridView fileGrid;
    @BindView(R.id.iv_file_save) ImageView ivFileSave;
    @BindView(R.id.ll_edit_info) LinearLayout llEditInfo;
    @BindView(R.id.v_cut_line) View vCutLine;

    private MainTabContract.MainTabListener mainTabListener;
    private FileStickyGridAdapter adapter;
    /**
     * Request code used to start the pager; onActivityResult only reloads for this code.
     */
    private static final int REQUEST_DETAIL = 100;
    /**
     * Handed to adapter.selectAll before being flipped. It is reset to false when leaving edit
     * mode and after a save.
     */
    private boolean isSelectedAll = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flie;
    }

    @Override
    public MainFileContract.Presenter createPresenter() {
        return new MainFilePresenter(new MainFileModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_album),false);
        fileGrid.setNumColumns(3);
        // The save button and its divider are shown only when SystemUtil.IsAndroidQ() is true, so
        // the save click case is reachable only then.
        ivFileSave.setVisibility(SystemUtil.IsAndroidQ()? View.VISIBLE:View.GONE);
        vCutLine.setVisibility(SystemUtil.IsAndroidQ()? View.VISIBLE:View.GONE);
    }

    @Override
    public void processLogic() {
        getP().getFileList();
    }

    @Override
    public void setListener() {
        setRightBtn(R.drawable.main_selector_btn_file_edit,v -> {
            // switchMode dereferences adapter, so the toggle does nothing until the first list has
            // been delivered.
            if (adapter == null) return;
            Mode mode = getP().getMode() == Mode.Normal ? Mode.Edit : Mode.Normal;
            switchMode(mode);
        });
        // A long press in normal mode enters edit mode and selects the pressed item at once.
        // Returning true consumes the press. In edit mode it returns false, so the press is left
        // to the normal click handling.
        fileGrid.setOnItemLongClickListener((parent, view, position, id) -> {
            if (getP().getMode() == Mode.Edit) return false;
            switchMode(Mode.Edit);
            adapter.handleClick(position);
            return true;
        });
        fileGrid.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Reloads only when both heights are known and differ. For example, the first layout
            // (oldBottom 0) is skipped, while a bottom edge moving from 1800 to 1600 triggers a
            // reload.
            if (bottom > 0 && oldBottom > 0 && bottom != oldBottom) {
                LogUtil.i("on bottom change: old = " + oldBottom + " new = " + bottom);
                getP().getFileList();
            }
        });
    }

    /**
     * The mode is stored in both the presenter and the adapter. The click listeners read the
     * presenter's copy. Leaving edit mode clears the selection and drops the "(count)" suffix from
     * the title.
     */
    private void switchMode(Mode mode) {
        if (mode == Mode.Edit) {
            setRightBtnDrawable(R.drawable.publico_selector_btn_close);
            showDeleteView(true);
        } else {
            isSelectedAll = false;
            showDeleteView(false);
            setRightBtnDrawable(R.drawable.main_selector_btn_file_edit);
            adapter.clear();
            setTitlebar(getString(R.string.key_album));
        }
        getP().setMode(mode);
        adapter.setMode(mode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_FIRST_USER from the pager means the list should be reloaded.
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_FIRST_USER) {
            getP().getFileList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time the fragment becomes visible again.
        if(!hidden) getP().getFileList();
    }

    @Override
    public void showDeleteView(boolean show) {
        llEditInfo.setVisibility(show? View.VISIBLE:View.GONE);
        // The bottom tab bar and the edit bar are never shown together.
        if (mainTabListener != null) mainTabListener.setBottomVisible(!show);
    }

    @Override
    public void showPhotoView(List<GridItem> files,Mode mode) {
        if (adapter == null) {
            // Listeners are registered only here, once, when the adapter is first created.
            adapter = new FileStickyGridAdapter(mContext, files, fileGrid,mode);
            adapter.setOnItemSelectorListener((position, item) -> {
                int count = adapter.getSelectedImage().size();
                // The title shows the selection size, e.g. three selected items give the album
                // title followed by "(3)".
                setTitlebar(getString(R.string.key_album) + "(" + count + ")");
            });
            fileGrid.setAdapter(adapter);
            fileGrid.setOnItemClickListener((parent, view, position, id) -> {
                if (getP().getMode() == Mode.Normal) {
                    Intent intent = new Intent(mContext, FMImagePagerActivity.class);
                    // The pager gets the list through this shared static field and the tapped
                    // index through the "position" extra.
                    AppVariates.girdFileList = files;
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQUEST_DETAIL);
                }
            });
        } else {
            // Later deliveries replace the list, drop any selection and reset the title to its
            // plain form.
            adapter.clear();
            adapter.setList(files);
            adapter.isFirstEnter = true;
            adapter.notifyDataSetChanged();
            setTitlebar(getString(R.string.key_album));
        }
    }

    @Override
    public void showSaveFileResult(boolean success) {
        showMessage(success? R.string.key_save:R.string.key_save_fail);
        // The selection is cleared whether the save succeeded or failed.
        adapter.getSelectedImage().clear();
        adapter.isFirstEnter = true;
        adapter.notifyDataSetChanged();
        isSelectedAll = false;
    }

    @Override
    public void showShareFail(int errorCode) {
        showMessage(R.string.key_config_fail);
    }

    public void setMainTabListener(MainTabContract.MainTabListener mainTabListener) {
        this.mainTabListener = mainTabListener;
    }

    @OnClick({R.id.iv_file_delete,R.id.iv_all_select_file, R.id.iv_file_share, R.id.iv_file_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_file_delete:
                List<String> selectFiles = adapter.getSelectedImage();
                // With nothing selected, no confirmation dialog is shown.
                if (selectFiles.size() <= 0) return;
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.key_confirm_to_delete)
                        .setPositiveButton(R.string.key_delete, (dialog, which) -> getP().deleteFiles(selectFiles))
                        .setNegativeButton(R.string.key_cancel, (dialog, which) -> {
                        }).show();
                break;
            case R.id.iv_all_select_file:
                // The adapter receives the value before it is flipped, so the first press passes
                // false and the next press passes true.
                adapter.selectAll(isSelectedAll);
                isSelectedAll = !isSelectedAll;
                break;
            case R.id.iv_file_share:
                getP().shareFiles(adapter.getSelectedImage());
                break;
            case R.id.iv_file_save:
                getP().saveFiles(adapter.getSelectedImage());
                break;
            default:
                break;
        }
    }
}
