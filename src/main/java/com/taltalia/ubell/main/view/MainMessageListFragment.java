/*
 * Shows the message screen: a title bar, a pager of MainMessageTypeFragment pages, and a bottom
 * bar for select-all and delete while editing. It acts both as the view for
 * MainMessageListContract and as the MainMessageListener the pages call back into. Page actions
 * such as refresh, load more, open record, delete and mode change pass through here to the
 * presenter. Presenter results come back through showMessageView and stopRefresh. The
 * alarmInfoList instance is handed to the presenter in processLogic and read back in
 * showMessageView. New pages are built from FRAGMENT_TYPE_LIST, which holds TYPE_ALL alone, and
 * the tab strip is hidden in initView.
 */
package com.taltalia.ubell.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.booking.rtlviewpager.RtlViewPager;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.adapter.AlarmInfoSlideFragmentAdapter;
import com.taltalia.ubell.main.contract.MainMessageListContract;
import com.taltalia.ubell.main.contract.MainTabContract;
import com.taltalia.ubell.main.listener.MainMessageListener;
import com.taltalia.ubell.main.model.MainMessageListModel;
import com.taltalia.ubell.main.presenter.MainMessageListPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment;
import com.taltalia.ubell.publico.entity.AlarmInfo;
import com.taltalia.ubell.publico.entity.Mode;
import com.taltalia.ubell.video.view.PlaybackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页
 */
public class MainMessageListFragment extends TitlebarBaseFragment<MainMessageListContract.Presenter> implements
        MainMessageListContract.View, MainMessageListener {
    /**
     * Types for which pages are built on a fresh start; their order sets page positions, and a
     * page's position is what gets passed to the presenter as the alarm type.
     */
    private static final int[] FRAGMENT_TYPE_LIST = new int[] {MainMessageTypeFragment.TYPE_ALL}; // 消息界面的类型列表
    @BindView(R.id.iv_select_all) ImageView ivSelectAll;
    @BindView(R.id.iv_delete) ImageView ivDelete;
    @BindView(R.id.ll_bottom) LinearLayout llBottom;

    @BindView(R.id.rg_title) RadioGroup rgTitle;
    @BindView(R.id.vp_main) RtlViewPager vpMain;
    @BindView(R.id.line_all_activity) ImageView lineAllActivity;
    @BindView(R.id.line_rings) ImageView lineRings;
    @BindView(R.id.line_motion) ImageView lineMotion;
    @BindView((R.id.ll_line_all_activity_rings_motion)) LinearLayout llLineAllActivityRingsMotion;
    @BindView(R.id.iv_dividing_line) ImageView ivDividingLine;

    /**
     * Pages in pager order; oldIndex, newIndex and the pager's current item all index into this
     * list.
     */
    private List<MainMessageTypeFragment> mainMessageTypeFragments = new ArrayList<>();
    private MainTabContract.MainTabListener mainTabListener;

    /**
     * One list instance shared with the presenter: passed to it in processLogic, then copied into
     * the current page by showMessageView.
     */
    private List<AlarmInfo> alarmInfoList = new ArrayList<>();
    /**
     * oldIndex is the page the last swipe started on, or the current page after a change; newIndex
     * is where the last swipe settled and picks the page for select-all, delete and cancel.
     */
    private int oldIndex = 0;
    private int newIndex = 0;
    /**
     * Tracks onHiddenChanged so that onResume does not reload while the screen is hidden.
     */
    private boolean isHide = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    /**
     * Syncs the tab strip with the pager: checks and colors the radio at position, resets every
     * underline to normal, then highlights the one for position; a position above 2 leaves all
     * underlines normal.
     */
    private void resetTitleState(int position) {
        for (int i = 0; i < rgTitle.getChildCount(); i++) {
            boolean check = (i == position);
            RadioButton rb = (RadioButton) rgTitle.getChildAt(i);
            rb.setChecked(check);
            rb.setTextColor(check
                    ? mContext.getResources().getColor(R.color.fm_fragment_text_selected)
                    : mContext.getResources().getColor(R.color.fm_fragment_text_normal));
        }

        lineAllActivity.setBackgroundColor(mContext.getResources().getColor(R.color.clr_normal));
        lineRings.setBackgroundColor(mContext.getResources().getColor(R.color.clr_normal));
        lineMotion.setBackgroundColor(mContext.getResources().getColor(R.color.clr_normal));

        switch (position) {
            case 0:
                lineAllActivity.setBackgroundColor(mContext.getResources().getColor(R.color.fm_fragment_text_selected));
                break;
            case 1:
                lineRings.setBackgroundColor(mContext.getResources().getColor(R.color.fm_fragment_text_selected));
                break;
            case 2:
                lineMotion.setBackgroundColor(mContext.getResources().getColor(R.color.fm_fragment_text_selected));
                break;
        }
    }

    @Override
    public MainMessageListContract.Presenter createPresenter() {
        return new MainMessageListPresenter(mContext, new MainMessageListModel(),this);
    }

    @Override
    public void setListener() {
        // In normal mode the right title button asks to delete all messages; changeMode swaps it
        // for a cancel button in edit mode.
        setRightBtn(R.drawable.selector_file_delete, v -> deleteAllMessage());
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                resetTitleState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        oldIndex = vpMain.getCurrentItem();
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                    case ViewPager.SCROLL_STATE_IDLE :
                        newIndex = vpMain.getCurrentItem();
                }

                // This check runs on every state change. Tracing a swipe from page 0 to 1:
                // DRAGGING sets oldIndex to 0 while newIndex is still 0, so nothing happens. IDLE
                // sets newIndex to 1, so the pair differs: page 0 is put back to Normal mode,
                // oldIndex becomes 1 and the presenter gets alarm type 1.
                if (oldIndex != newIndex) {
                    mainMessageTypeFragments.get(oldIndex).changeMode(Mode.Normal);
                    oldIndex = vpMain.getCurrentItem();
                    LogUtil.i("onPageScrollStateChanged: " + oldIndex);
                    getP().setAlarmType(oldIndex);
                }
            }
        });
    }

    @Override
    public void processLogic() {
        // When the child fragment manager already holds pages, as after recreation, those pages
        // are reused and reinitialised with their index as type instead of adding new ones; each
        // child is cast, so every child must be a MainMessageTypeFragment.
        if (getChildFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
                MainMessageTypeFragment fragment = (MainMessageTypeFragment) getChildFragmentManager().getFragments().get(i);
                fragment.init(i, this);
                mainMessageTypeFragments.add(fragment);
            }
        } else {
            for (int type : FRAGMENT_TYPE_LIST) {
                MainMessageTypeFragment fragment = new MainMessageTypeFragment();
                fragment.init(type, this);
                mainMessageTypeFragments.add(fragment);
            }
        }

        AlarmInfoSlideFragmentAdapter adapter = new AlarmInfoSlideFragmentAdapter(getChildFragmentManager(), mainMessageTypeFragments);
        vpMain.setAdapter(adapter);

        // Gives the presenter the same list that showMessageView later reads.
        getP().setAlarmList(alarmInfoList);
    }

    /**
     * Must be set before any mode change reaches changeMode, which calls mainTabListener without a
     * null check.
     */
    public void setMainTabListener(MainTabContract.MainTabListener mainTabListener) {
        this.mainTabListener = mainTabListener;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_call_logs), false);
        // Keeps up to two pages on each side alive, so their lists survive swipes.
        vpMain.setOffscreenPageLimit(2);

        // The tab strip, its underlines and the divider are hidden, leaving just the pager
        // visible.
        rgTitle.setVisibility(View.GONE);
        llLineAllActivityRingsMotion.setVisibility(View.GONE);
        ivDividingLine.setVisibility(View.GONE);
    }

    @OnClick({R.id.rb_all_activity, R.id.rb_rings, R.id.rb_motion, R.id.iv_select_all, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_all_activity:
                vpMain.setCurrentItem(MainMessageTypeFragment.TYPE_ALL);
                break;
            case R.id.rb_rings:
                vpMain.setCurrentItem(MainMessageTypeFragment.TYPE_RING);
                break;
            case R.id.rb_motion:
                vpMain.setCurrentItem(MainMessageTypeFragment.TYPE_MOTION);
                break;
            case R.id.iv_select_all:
                // Select-all and delete act on the page where the last swipe settled.
                mainMessageTypeFragments.get(newIndex).selectAll();
                break;
            case R.id.iv_delete:
                mainMessageTypeFragments.get(newIndex).delete();
                break;
        }
    }

    @Override
    public void changeMode(Mode mode) {
        // Normal mode shows the main tab bar and hides the select/delete bar; edit mode does the
        // reverse and turns the right button into a cancel that returns the current page to
        // Normal.
        if (mode == Mode.Normal) {
            mainTabListener.setBottomVisible(true);

            llBottom.setVisibility(View.GONE);

            setRightBtn(R.drawable.selector_file_delete, v -> deleteAllMessage());
        } else {
            mainTabListener.setBottomVisible(false);

            llBottom.setVisibility(View.VISIBLE);

            setRightBtn(R.drawable.main_selector_btn_cancel, v -> mainMessageTypeFragments.get(newIndex).changeMode(Mode.Normal));
        }
    }

    @Override
    public void deleteAllMessage() {
        // Deletion runs only after the user confirms; cancel just closes the dialog.
        new AlertDialog.Builder(mContext)
                .setMessage(getResources().getString(R.string.key_delete_hint))
                .setPositiveButton(getResources().getString(R.string.key_confirm), (dialog, which) -> {
                    this.getP().deleteAllMessage();
                })
                .setNegativeButton(getResources().getString(R.string.key_cancel), (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    @Override
    public void deleteMessage(List<AlarmInfo> alarmInfoList) {
        new AlertDialog.Builder(mContext)
                .setMessage(getResources().getString(R.string.key_confirm_to_delete))
                .setPositiveButton(getResources().getString(R.string.key_confirm), (dialog, which) -> {
                    // The lambda captures the selection passed in by the page, so the confirmed
                    // list is the one shown when the dialog opened.
                    this.getP().deleteMessages(alarmInfoList);
                })
                .setNegativeButton(getResources().getString(R.string.key_cancel), (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    @Override
    public void showMessageView() {
        // Fills the page at oldIndex, and the bound check stops an out-of-range index from
        // throwing. Load more is enabled when at least 15 items are present: 15 turns it on, 14
        // leaves it off.
        if (oldIndex < mainMessageTypeFragments.size()) {
            MainMessageTypeFragment fragment = mainMessageTypeFragments.get(oldIndex);
            fragment.showMessageView(alarmInfoList);
            fragment.setLoadMoreAble(alarmInfoList.size() >= 15);
        }
    }

    @Override
    public void stopRefresh() {
        // Stops refresh on every page, not just the visible one.
        for (MainMessageTypeFragment fragment : mainMessageTypeFragments) {
            fragment.stopRefresh();
        }
    }

    @Override
    public void showQueryRecordSuccess() {

    }

    @Override
    public void startPlayBackActivity(String deviceUid, QvSearchMedia qvSearchMedia) {
        // PlaybackActivity receives the device uid and search media under these extra keys.
        Intent intent = new Intent(mContext, PlaybackActivity.class);
        intent.putExtra("intent_device_uid", deviceUid);
        intent.putExtra("intent_record_info", qvSearchMedia);
        startActivity(intent);
    }

    @Override
    public void showAuthCodeDialog(String ip) {
        LogUtil.e("showAuthCodeDialog: "+ip);
    }

    @Override
    public void getMessage(boolean refresh) {
        // true reloads from the top; false asks for the next batch.
        this.getP().getMessageList(refresh);
    }

    @Override
    public int getQueryState() {
        return this.getP().getQueryState();
    }

    @Override
    public void queryRecord(AlarmInfo alarmInfo) {
        this.getP().queryAlarmRecord(alarmInfo);
    }

    @Override
    public void selectMode(Mode mode) {
        this.getP().setMode(mode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from the top each time the screen is shown again.
        isHide = hidden;
        if (!isHide) {
           this.getP().getMessageList(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, so resuming behind another tab does not trigger a load.
        if (!isHide) {
            this.getP().getMessageList(true);
        }
    }
}
