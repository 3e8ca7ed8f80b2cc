/*
 * Creates a new unlock QR code for a device, or shows an existing one so it can be renamed or
 * deleted. processLogic decides which: it resolves the intent's code info through
 * UnlockQrCodeList, and a null result means create mode. In create mode the fields get defaults
 * and the presenter loads the channel list into channelBeanList for the adapter. In edit mode
 * every limit control is disabled and filled in from the stored code, including the validity time
 * left. The OK button then either renames the code or builds a new one from use count and minutes,
 * while a bottom dialog with day, hour and minute wheels edits the validity.
 */
package com.taltalia.ubell.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.adapter.DeviceAddUnlockQrCodeAdapter;
import com.taltalia.ubell.device.manage.adapter.DeviceUnlockQrCodeAdapter;
import com.taltalia.ubell.device.manage.contract.DeviceAddUnlockQrCodeContract;
import com.taltalia.ubell.device.manage.model.DeviceAddUnlockQrCodeModel;
import com.taltalia.ubell.device.manage.model.bean.AddUnlockQrCodeChannelBean;
import com.taltalia.ubell.device.manage.presenter.DeviceAddUnlockQrCodePresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.ubell.publico.common.InputCheckHelper;
import com.taltalia.ubell.publico.entity.UnlockQrCodeList;
import com.taltalia.ubell.publico.widget.MyBottomLoopDialog2;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddUnlockQrCodeActivity extends TitlebarBaseDeviceActivity<DeviceAddUnlockQrCodeContract.Presenter> implements DeviceAddUnlockQrCodeContract.View {

    @BindView(R.id.et_qr_code_name)
    EditText etQrCodeName;
    @BindView(R.id.et_qr_code_limited)
    EditText etQrCodeUseNum;
    @BindView(R.id.tv_qr_code_validity_day)
    TextView tvDay;
    @BindView(R.id.tv_qr_code_validity_hour)
    TextView tvHour;
    @BindView(R.id.tv_qr_code_validity_minute)
    TextView tvMinute;
    @BindView(R.id.cl_time)
    ConstraintLayout clTime;

    @BindView(R.id.rv_channel_list)
    RecyclerView rvChannelList;
    @BindView(R.id.ll_all_unlock)
    LinearLayout llAllUnlock;
    @BindView(R.id.iv_unlimited)
    ImageView ivUnlimited;
    @BindView(R.id.iv_forever)
    ImageView ivForever;

    @BindView(R.id.bt_delete)
    Button btDelete;

    /**
     * The two switches stand for no limit. In createQrCode each becomes -1 in place of the typed
     * use count or the computed minutes.
     */
    private boolean isEditMode; //是否为编辑模式
    private boolean isUnlimited;
    private boolean isForever;
    private List<AddUnlockQrCodeChannelBean> channelBeanList = new ArrayList<>();
    private QvDeviceUnlockQrCodeInfo.QrCode qrCode;
    private DeviceAddUnlockQrCodeAdapter addUnlockQrCodeAdapter;
    private MyBottomLoopDialog2 myBottomLoopDialog;

    /**
     * Wheel data for the validity dialog: days 0 to 29, hours 0 to 23 and minutes 0 to 59. Each
     * list starts at 0, so a list position equals the value it shows, which is what lets the
     * selected positions and the displayed numbers be used interchangeably.
     */
    private List<String> day = new ArrayList<>();
    private List<String> hour = new ArrayList<>();
    private List<String> minute = new ArrayList<>();

    /**
     * Validity is sent in minutes. For example, 1 day, 2 hours and 5 minutes gives 1440 + 120 + 5
     * = 1565. An empty field counts as 0.
     */
    private void createQrCode() {
        int useTimes;
        int time;
        if (isUnlimited) {
            useTimes = -1;
        } else {
            String text = etQrCodeUseNum.getText().toString();
            useTimes = text.equals("")?0:Integer.parseInt(text);
        }
        if (isForever) {
            time = -1;
        } else {
            String text = tvDay.getText().toString();
            time = (text.equals("")?0:Integer.parseInt(text))*24*60;
            text = tvHour.getText().toString();
            time += (text.equals("")?0:Integer.parseInt(text))*60;
            text = tvMinute.getText().toString();
            time += text.equals("")?0:Integer.parseInt(text);
        }
        // A zero use count or a zero total duration is rejected before any request is made; -1,
        // meaning unlimited or forever, passes.
        if (useTimes == 0 || time == 0) {
            showMessage(R.string.key_add_qr_code_input_error);
            return;
        }
        String qrName = etQrCodeName.getText().toString();
        getP().createQrCode(uid, qrName, useTimes, time, channelBeanList);
    }

    private void init() {
        if (qrCode == null) {
            // Create-mode defaults: one use and a validity of 0 days, 0 hours and 5 minutes.
            etQrCodeUseNum.setText(String.valueOf(1));
            tvMinute.setText(String.valueOf(5));
            tvHour.setText(String.valueOf(0));
            tvDay.setText(String.valueOf(0));
            getP().initData(uid);
            setEnable(true);
            isEditMode = false;
            etQrCodeUseNum.setInputType(InputType.TYPE_CLASS_NUMBER);
            btDelete.setVisibility(View.GONE);
        } else {
            btDelete.setVisibility(View.VISIBLE);
            getP().setData(uid, qrCode);
            setEnable(false); //编辑模式下禁用所有
            // The use count is recovered from the same display text the list adapter shows, not
            // from a numeric field. If that text equals the unlimited label, the unlimited switch
            // is turned on instead.
            String text = DeviceUnlockQrCodeAdapter.getUnlockQrCodeTimes(this, qrCode).toString();
            if (getString(R.string.key_unlimited).equals(text)) {
                isUnlimited =true;
                showUnlimited();
            } else {
                // TYPE_NULL stops the soft keyboard from editing the count while an existing code
                // is shown.
                etQrCodeUseNum.setInputType(InputType.TYPE_NULL);
                int i = text.indexOf(getString(R.string.key_times));
                // Keeps the text up to one character before the times label. For example, if the
                // label starts at index 2 in a text like "3 x", then substring(0, 1) gives "3". If
                // the label is not found, the field is left empty.
                text = i == -1 ? "" : text.substring(0, i - 1);
                etQrCodeUseNum.setText(text);
            }

            if (qrCode.getTimes() == -1) {
                isForever = true;
                showForever();
            } else {
                long startTime = QvDateUtil.getStringToDate(qrCode.getStartTime());
                // Remaining validity is the start time plus the stored minutes, less now, in
                // milliseconds. It is converted to whole minutes, rounded down, plus 1. For
                // example, 3,599,999 ms left gives 59 + 1 = 60 minutes, which splits into 0 days,
                // 1 hour and 0 minutes.
                long time = qrCode.getTimes()*60*1000 + startTime - System.currentTimeMillis();

                time = time/(60*1000)+1;
                int day = (int) (time/(24*60));
                int hour = (int) ((time-day*24*60)/60);
                int minute = (int) (time-day*24*60-hour*60);
                LogUtil.i("currenttime:"+System.currentTimeMillis()+"startTime:"+startTime+"time:"+time+"day:"+day+"hour:"+hour+"minute:"+minute);
                // A code that has already expired yields negative parts, and these are shown as 0.
                tvDay.setText(String.valueOf(Math.max(day, 0)));
                tvHour.setText(String.valueOf(Math.max(hour, 0)));
                tvMinute.setText(String.valueOf(Math.max(minute, 0)));
            }
            etQrCodeName.setText(qrCode.getQrCodeName());
            try {
                etQrCodeName.setSelection(qrCode.getQrCodeName().length());
            } catch(Exception e) {
                LogUtil.printStackTrace(e);
            }
            isEditMode = true;
        }
    }

    /**
     * Adds every integer from start to end inclusive, as text.
     */
    private void initListData(int start, int end, List<String> list) {
        while (start <= end) {
            list.add(String.valueOf(start));
            start++;
        }
    }

    private void setEnable(boolean b) {
        etQrCodeUseNum.setEnabled(b);
        ivUnlimited.setEnabled(b);
        ivForever.setEnabled(b);
        tvDay.setEnabled(b);
        tvHour.setEnabled(b);
        tvMinute.setEnabled(b);
        clTime.setEnabled(b);
    }

    /**
     * Besides swapping the switch icon, turning on forever disables the time row and its three
     * fields, so no duration can be picked.
     */
    private void showForever() {
        ivForever.setImageResource(isForever ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
        clTime.setEnabled(!isForever);
        tvDay.setEnabled(!isForever);
        tvHour.setEnabled(!isForever);
        tvMinute.setEnabled(!isForever);
    }

    private void showUnlimited() {
        ivUnlimited.setImageResource(isUnlimited ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
        etQrCodeUseNum.setEnabled(!isUnlimited);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvChannelList.setLayoutManager(linearLayoutManager);
        InputCheckHelper.setValueInputFilter(etQrCodeName, 20);
        myBottomLoopDialog = new MyBottomLoopDialog2(this);
        // Ranges that the bottom dialog offers; a duration beyond 29 days, 23 hours and 59 minutes
        // cannot be picked there.
        initListData(0, 29, day);
        initListData(0, 23, hour);
        initListData(0, 59, minute);
        myBottomLoopDialog.setData(day, hour, minute);
        // The three callback values are the selected positions in the day, hour and minute lists,
        // in that order; because each list starts at 0, they map straight to the shown text.
        myBottomLoopDialog.setOnClickListener((integer, position1, hourSelectedPosition) -> {
            tvDay.setText(day.get(integer));
            tvHour.setText(hour.get(position1));
            tvMinute.setText(minute.get(hourSelectedPosition));
        });
    }

    @OnClick({R.id.iv_unlimited, R.id.iv_forever, R.id.cl_time, R.id.bt_ok, R.id.bt_delete, R.id.cl_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_unlimited:
                isUnlimited = !isUnlimited;
                showUnlimited();
                break;
            case R.id.iv_forever:
                isForever = !isForever;
                showForever();
                break;
            case R.id.cl_time:
                // The current field values are passed to the dialog as wheel positions, which
                // works only because each wheel list starts at 0.
                String text = tvDay.getText().toString();
                int i = text.equals("")?0:Integer.parseInt(text); //day
                text = tvHour.getText().toString();
                int j = text.equals("")?0:Integer.parseInt(text); //hour
                text = tvMinute.getText().toString();
                int k = text.equals("")?0:Integer.parseInt(text); //minute
                myBottomLoopDialog.setCurrent(i, j, k);
                myBottomLoopDialog.show();
                break;
            case R.id.bt_ok:
                // Trimming is used only to reject a blank name; both the rename and the create
                // path read the untrimmed text again.
                String s = etQrCodeName.getText().toString().trim();
                if (s.length() < 1) {
                    showMessage(R.string.key_no_name_hint);
                } else if (isEditMode){
                    //编辑模式
                    getP().modifyUnlockQrCodeName(uid, qrCode, etQrCodeName.getText().toString());
                } else { //新增模式
                    createQrCode();
                }
                break;
            case R.id.bt_delete:
                // The delete button is visible only in edit mode, which is the only mode in which
                // qrCode is set.
                getP().deleteUnlockQrCode(uid, qrCode.getQrCodeInfo());
                break;
            case R.id.cl_content:
                hideSoftInput();
                break;
        }
    }

    @Override
    public DeviceAddUnlockQrCodeContract.Presenter createPresenter() {
        return new DeviceAddUnlockQrCodePresenter(new DeviceAddUnlockQrCodeModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_unlock_qr_code;
    }

    @Override
    public void processLogic() {
        super.processLogic();
        String qrCode = getIntent().getStringExtra("intent_unlock_qr_code_info");
        // A null result here puts the whole screen in create mode, which sets the adapter flag,
        // the title and the branch that init takes.
        this.qrCode = UnlockQrCodeList.getQvDeviceUnlockQrCode(qrCode);
        addUnlockQrCodeAdapter = new DeviceAddUnlockQrCodeAdapter(channelBeanList, this.qrCode == null);
        setTitlebar(getString(this.qrCode == null ? R.string.key_new_unlock_qr_code : R.string.key_modify_qrcode_unlock));
        rvChannelList.setAdapter(addUnlockQrCodeAdapter);
        init();
    }

    @Override
    public void showCreateSuccess(QvDeviceUnlockQrCodeInfo.QrCode qrCode, String info) {
        showMessage(R.string.key_create_success);
        Intent data = new Intent();
        data.putExtra("intent_share_unlock_qr_code_info_qr_code", qrCode);
        // Hands the newly created code back to the calling screen under result code 0.
        setResult(0, data);
        finish();
    }

    @Override
    public void showData(List<AddUnlockQrCodeChannelBean> list) {
        // The adapter was given this same list object, so the list is cleared and refilled in
        // place, not replaced.
        channelBeanList.clear();
        channelBeanList.addAll(list);
        addUnlockQrCodeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteSuccess() {
        showMessage(R.string.key_thumbnail_delete_success);
        // After a delete, the unlock QR code screen is opened with the deleted code's info and the
        // device uid, and this screen closes.
        startActivity(DeviceUnlockQrCodeActivity.class, intent -> {
            intent.putExtra("intent_unlock_qr_code_info", qrCode.getQrCodeInfo());
            intent.putExtra("intent_device_uid", uid);
        });
        finish();
    }

    @Override
    public void showModifySuccess() {
        showMessage(R.string.key_modify_success);
        finish();
    }

}
