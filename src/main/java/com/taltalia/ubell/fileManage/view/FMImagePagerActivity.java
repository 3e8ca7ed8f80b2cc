/*
 * Displays a swipeable set of images in a ViewPager, with a title bar that shows the current page
 * number out of the total. initView takes the images from the static AppVariates.girdFileList and
 * passes them to the presenter, and finishes the activity if that list is null. pagerPosition
 * holds the selected page and is updated by the page listener. The share, delete and save actions
 * all read the item at pagerPosition. A confirmed single tap switches between a white mode with
 * the title bar and edit bar visible and a black mode with them hidden.
 */
package com.taltalia.ubell.fileManage.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.ubell.R;
import com.taltalia.ubell.fileManage.adapter.FMImagePagerAdapter;
import com.taltalia.ubell.fileManage.contract.FMImagePagerContract;
import com.taltalia.ubell.fileManage.model.FMImagePagerModel;
import com.taltalia.ubell.fileManage.presenter.FMImagePagerPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.entity.GridItem;
import com.taltalia.ubell.publico.util.SnackBarUtil;
import com.taltalia.ubell.publico.util.SystemUtil;
import com.taltalia.ubell.publico.view.MultiTouchViewPager;

import java.util.ArrayList;
import java.util.List;

public class FMImagePagerActivity extends TitlebarBaseActivity<FMImagePagerContract.Presenter>
implements FMImagePagerContract.View{
	@BindView(R.id.vp_main)
	MultiTouchViewPager vpMain;
	@BindView(R.id.ll_edit_info)
	LinearLayout llEditInfo;
	@BindView(R.id.rl_background)
    RelativeLayout rlBackground;

	/**
	 * Local copy of the images to display, indexed in the same order as the pager pages.
	 */
	private List<GridItem> gridItem = new ArrayList<>();
	private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Index of the page the user is on; share, delete and save all read the item at this index.
     */
    private int pagerPosition;


	private Mode mode;

	public enum Mode{ white,black }

	/**
	 * Toggles between the two modes; while mode is still null, before initView sets it, neither
	 * branch runs and the call does nothing.
	 */
	public void changeMode(){
		if (mode == Mode.white) {
			mode = Mode.black;
			rlBackground.setBackgroundColor(Color.BLACK);
			llEditInfo.setVisibility(View.GONE);
			mTitlebar.setVisibility(View.GONE);
			if(immersionBar != null){
				immersionBar.statusBarColor(R.color.icon_black).init();
			}
		} else if (mode == Mode.black) {
			mode = Mode.white;
			rlBackground.setBackgroundColor(Color.WHITE);
			llEditInfo.setVisibility(View.VISIBLE);
			mTitlebar.setVisibility(View.VISIBLE);
			if(immersionBar != null){
				immersionBar.statusBarColor(R.color.colorPrimary).init();
			}
		}
	}


	@Override
	public void initView(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// The list is copied and the static field is cleared, so a later launch that arrives
		// without a fresh list finishes instead of showing stale images.
		if(AppVariates.girdFileList != null){
			gridItem.clear();
			gridItem.addAll(AppVariates.girdFileList);
			AppVariates.girdFileList = null;
			// Defaults to the first page when the caller passed no position.
			pagerPosition = intent.getIntExtra("position",0);
			getP().showView(gridItem);
		} else {
			finish();
			return;
		}
        // A position saved across recreation overrides the one from the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        vpMain.setCurrentItem(pagerPosition);
        // vpMain.getAdapter() must already be set here through showView(FMImagePagerAdapter). The
        // title is set directly, not through the page listener; for example, position 2 of 5
        // images gives the text built from 3 and 5.
        setTitlebar(getString(R.string.viewpager_indicator, pagerPosition + 1, vpMain.getAdapter().getCount()));
		mode = Mode.white;
        // Raised above the pager so the title bar and edit bar are drawn over the images.
        mTitlebar.bringToFront();
		llEditInfo.bringToFront();
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //配置发生变化时调用
        setOrientation(newConfig.orientation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setOrientation(getResources().getConfiguration().orientation);
    }


    @Override
	public void onSaveInstanceState(Bundle outState)
    {
		// Stores the pager's current item so initView can restore it after recreation.
		outState.putInt(STATE_POSITION, vpMain.getCurrentItem());
		super.onSaveInstanceState(outState);
	}


	@OnClick({R.id.iv_file_share, R.id.iv_file_delete})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_file_share:
				getP().shareFile(gridItem.get(pagerPosition));
				break;
			case R.id.iv_file_delete:
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.key_confirm_to_delete))
						.setPositiveButton(getString(R.string.key_delete), (DialogInterface.OnClickListener) (dialog, which) -> {
							QvPermissionUtils.externalStorage(mContext, new QvPermissionUtils.SimpleRequestPermission(mContext) {
								@Override
								public void onRequestPermissionSuccess() {
									getP().deleteFile(gridItem.get(pagerPosition));
								}
							});
						})
						.setNegativeButton(getString(R.string.key_cancel), (DialogInterface.OnClickListener) (dialog, which) -> {

						})
						.show();
				break;
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page numbers are 1-based for display, so position 0 shows as page 1 of the
				// adapter's count.
				String indicatorText =
						getString(R.string.viewpager_indicator, position + 1, vpMain.getAdapter().getCount());
				setTitlebar(indicatorText + "");
				pagerPosition = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// onSingleTapConfirmed is used rather than a plain tap, so a double tap is not also taken
		// as a mode switch.
		GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				changeMode();
				return true;
			}
		});
		vpMain.setGestureScanner(gestureDetector);
		// The save button is only added when SystemUtil.IsAndroidQ() returns true.
		if(SystemUtil.IsAndroidQ()){
			setRightBtn(R.drawable.selector_btn_save,view -> {
					QvPermissionUtils.externalStorage(mContext, new QvPermissionUtils.SimpleRequestPermission(mContext) {
						@Override
						public void onRequestPermissionSuccess() {
							getP().saveFile(gridItem.get(pagerPosition));
						}
					});
			});
		}

	}


	/**
	 * Landscape turns on fullscreen and portrait clears it; any other orientation value leaves the
	 * window flags unchanged.
	 */
	public void setOrientation(int orientation){
		switch (orientation){
			case Configuration.ORIENTATION_PORTRAIT:
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
		}
	}

	@Override
	public void showDeleteSuccess() {
		// RESULT_FIRST_USER tells the calling screen that a file was deleted before this screen
		// closes.
		setResult(RESULT_FIRST_USER);
		finish();
	}

	@Override
	public void showFileSaveResult(boolean isSuccess) {
		SnackBarUtil.Show(mTitlebar, getString(isSuccess?R.string.key_save : R.string.key_save_fail), R.color.colorPrimary, R.color.white, -1);
	}

	@Override
	public void showView(FMImagePagerAdapter fmImagePagerAdapter) {
		vpMain.setAdapter(fmImagePagerAdapter);
	}

	@Override
	public FMImagePagerContract.Presenter createPresenter() {
		return new FMImagePagerPresenter(new FMImagePagerModel(), this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_fm_image_pager;
	}

}
