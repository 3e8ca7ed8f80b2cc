/*
 * Hosts four tab fragments in one container and switches between them with hide and show
 * transactions, keeping the bottom icon row in step. The selected tab number is saved with the
 * instance state. On recreation it is used together with fragment-manager tag lookups, so the
 * existing fragments are reused instead of duplicated. Icon clicks go through onClick into
 * switchFragment, which updates the icons before running the transaction. The message and file
 * fragments get this activity as a listener so they can hide the tab bar, and each resume rechecks
 * share info and hides the keyboard.
 */
package com.taltalia.ubell.main.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.contract.MainTabContract;
import com.taltalia.ubell.main.model.MainTabModel;
import com.taltalia.ubell.main.presenter.MainTabPresenter;
import com.taltalia.ubell.publico.base.BaseActivity;
import com.taltalia.ubell.publico.base.BaseFragment;
import com.taltalia.ubell.publico.sdk.DeviceShareManager;

public class MainTabActivity extends BaseActivity<MainTabContract.Presenter> implements MainTabContract.View, MainTabContract.MainTabListener {
    /**
     * Bundle key for the selected tab number, read back in initView.
     */
    private static final String SAVE_CURRENT_FRAGMENT = "current_fragment";
    @BindView(R.id.main_iv_device)
    ImageView tvDevice;
    @BindView(R.id.main_iv_callLog)
    ImageView tvDiaInfo;
    @BindView(R.id.main_iv_file)
    ImageView tvFile;
    @BindView(R.id.main_iv_me)
    ImageView tvMe;

    @BindView(R.id.et_test)
    EditText etTest;
    @BindView(R.id.main_content)
    FrameLayout mainContent;
    @BindView(R.id.ll_tab_menu)
    LinearLayout llTabMenu;
    /**
     * Holds one of the tab constants below; it is 0 until the first switch, and 0 matches no tab.
     */
    private int currentFragmentNum;
    /**
     * Fragment on screen now, or null before the first transaction; switchFragment hides it when
     * another tab is picked.
     */
    private BaseFragment currentFragment;
    private MainDeviceListFragment deviceFragment;
    private MainMessageListFragment messageFragment;
    private MainFileFragment fileFragment;
    private MainMeFragment meFragment;
    /**
     * Tab numbers start at 1 so the default int 0 means no tab is selected; initView and
     * switchMenu both match on these values.
     */
    private static final int DEVICE_FRAGMENT = 1;
    private static final int MESSAGE_FRAGMENT = 2;
    private static final int FILE_FRAGMENT = 3;
    private static final int ME_FRAGMENT = 4;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so share info is rechecked each time the
        // screen returns to the foreground.
        checkShareInfoAndHideInput();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sends the task to the background instead of finishing; with false it moves
                // only when this activity is the task root, and the key is consumed either way
                // because true is returned.
                moveTaskToBack(false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab number is saved; the fragment instances come back through the fragment
        // manager and are found again by tag.
        outState.putInt(SAVE_CURRENT_FRAGMENT, currentFragmentNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI with this app's package name makes the settings intent open this app's
        // detail page, and NEW_TASK lets it start as its own task.
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    public MainTabPresenter createPresenter() {
        return new MainTabPresenter(new MainTabModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // On recreation the fragment manager has already re-added the fragments under the
        // class-name tags used in switchFragment, so they are looked up instead of being created a
        // second time; a tag change in one place must be matched in the other.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            deviceFragment = (MainDeviceListFragment) fm.findFragmentByTag(MainDeviceListFragment.class.getName());
            messageFragment = (MainMessageListFragment) fm.findFragmentByTag(MainMessageListFragment.class.getName());
            fileFragment = (MainFileFragment) fm.findFragmentByTag(MainFileFragment.class.getName());
            meFragment = (MainMeFragment) fm.findFragmentByTag(MainMeFragment.class.getName());
            currentFragmentNum = savedInstanceState.getInt(SAVE_CURRENT_FRAGMENT);
        }
        // Any fragment not found, or all four on a fresh start, is created here, so every fragment
        // field is non-null from this point on.
        deviceFragment = deviceFragment == null ? new MainDeviceListFragment() : deviceFragment;
        messageFragment = messageFragment == null ? new MainMessageListFragment() : messageFragment;
        fileFragment = fileFragment == null ? new MainFileFragment() : fileFragment;
        meFragment = meFragment == null ? new MainMeFragment() : meFragment;
        messageFragment.setMainTabListener(this);

        // Points currentFragment at the tab that was visible before recreation so the switch below
        // hides it. Example: a saved 3 selects fileFragment, which is then hidden while the device
        // tab is shown; on a fresh start the number is 0, no case matches and nothing is hidden.
        switch (currentFragmentNum) {
            case DEVICE_FRAGMENT:
                currentFragment = deviceFragment;
                break;
            case MESSAGE_FRAGMENT:
                currentFragment = messageFragment;
                break;
            case FILE_FRAGMENT:
                currentFragment = fileFragment;
                break;
            case ME_FRAGMENT:
                currentFragment = meFragment;
                break;
        }
        // Every start, a restore included, lands on the device tab.
        switchFragment(deviceFragment, DEVICE_FRAGMENT);
    }

    @Override
    public void processLogic() {
        // The share manager is initialised with the application object, then the presenter runs
        // its permission check.
        DeviceShareManager.getInstance().init(QvBaseApp.getInstance());
        getP().checkPermission();
    }

    @Override
    public void setListener() {
        // The file fragment gets its listener here and the message fragment in initView; both use
        // it to call setBottomVisible.
        fileFragment.setMainTabListener(this);
    }

    private void checkShareInfoAndHideInput() {
        //检查分享信息
        DeviceShareManager.getInstance().checkShareInfo(mContext);
        //隐藏软键盘
        etTest.clearFocus();
        hideSoftInput();
    }

    private void setDefaultView() {
        // Resets all four icons to their unselected drawables; switchMenu calls this before
        // marking one icon as selected.
        tvDevice.setImageResource(R.drawable.main_btn_device);
        tvDiaInfo.setImageResource(R.drawable.main_btn_call_log);
        tvFile.setImageResource(R.drawable.main_btn_file);
        tvMe.setImageResource(R.drawable.main_btn_setting);
    }

    private void switchFragment(BaseFragment fragment, int fragmentNum) {
        // Icons and the tab number are updated before the early return, so tapping the already
        // visible tab only redraws the icons.
        switchMenu(fragmentNum);
        currentFragmentNum = fragmentNum;
        if (currentFragment == fragment && fragment.isVisible()) return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding instead of removing keeps each tab's fragment and view state alive between
        // switches.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // On first use the fragment is added with its class name as the tag, which initView relies
        // on after recreation; on later uses it is only shown.
        if (!fragment.isAdded()) {
            ft.add(R.id.main_content, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // commit runs asynchronously, but currentFragment is updated at once so the next switch
        // hides the right fragment.
        ft.commit();
        currentFragment = fragment;
    }

    private void switchMenu(int fragmentNum) {
        setDefaultView();
        // An unknown number falls through and leaves every icon unselected.
        switch (fragmentNum) {
            case DEVICE_FRAGMENT:
                tvDevice.setImageResource(R.drawable.main_btn_device_select);
                break;
            case MESSAGE_FRAGMENT:
                tvDiaInfo.setImageResource(R.drawable.main_btn_call_log_select);
                break;
            case FILE_FRAGMENT:
                tvFile.setImageResource(R.drawable.main_btn_file_select);
                break;
            case ME_FRAGMENT:
                tvMe.setImageResource(R.drawable.main_btn_setting_select);
                break;
        }
    }

    @Override
    public void setBottomVisible(boolean visible) {
        // GONE takes the tab bar out of the layout so the content can use its space; the child
        // fragments call this through the listener.
        llTabMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLockDisplayPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.key_MIUI_hint);
        // Confirm opens this app's settings page; the other button has the presenter record the
        // check state as true.
        builder.setPositiveButton(R.string.key_confirm, (dialog, which) -> getAppDetailSettingIntent(MainTabActivity.this));
        builder.setNegativeButton(R.string.key_set_MIUI, (dialog, which) -> getP().setLockDisplayPermissionCheckState(true));
        builder.show();
    }

    @OnClick({R.id.main_iv_device, R.id.main_iv_callLog, R.id.main_iv_file, R.id.main_iv_me})
    public void onClick(View v) {
        // One handler serves all four icons and picks the tab by view id.
        switch (v.getId()) {
            case R.id.main_iv_device:
                switchFragment(deviceFragment, DEVICE_FRAGMENT);
                break;
            case R.id.main_iv_callLog:
                switchFragment(messageFragment, MESSAGE_FRAGMENT);
                break;
            case R.id.main_iv_file:
                switchFragment(fileFragment, FILE_FRAGMENT);
                break;
            case R.id.main_iv_me:
                switchFragment(meFragment, ME_FRAGMENT);
                break;
        }
    }
}
