/*
 * Edits or creates one school-run guard entry, either the outbound or the return direction, chosen
 * by the isGo extra. The user picks a travel length in minutes and a start time. refreshData
 * derives the end time from these, and refreshDes rewrites the three description texts and the
 * isReady flag. Save is allowed only when isReady is true. It adds a new entry when the bean has
 * no id and edits the existing one otherwise. After a successful request the screen shows a toast
 * and closes one second later.
 */
package com.elrovan.into_android.ui.devices.setting.guard.school;

import android.os.Bundle;
import android.widget.TextView;

import com.elrovan.into_android.bean.GuardSchoolBean;
import com.elrovan.into_android.databinding.ActivityGuardSchoolSetBinding;
import com.elrovan.into_android.utils.DelayUtils;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.tooltips.TimePickerDialogFragment;

import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GuardSchoolSetActivity extends BaseActivity {

    private ActivityGuardSchoolSetBinding binding;
    private String eq_id;
    /**
     * Set from the extras with a default of true; it selects the guard_type for new beans, the
     * title wording and the default start hour.
     */
    private boolean isGo = true;
    private String modeString = "";
    private GuardSchoolBean schoolBean;

    private TextView distanceDesText, startDesText, endDesText;

    /**
     * Written only by refreshDes; it is true once both time_length and start_time are non-empty,
     * and the save button checks it.
     */
    private boolean isReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGuardSchoolSetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        eq_id = getIntent().getStringExtra("eq_id");
        isGo = getIntent().getBooleanExtra("isGo", true);

        schoolBean = getIntent().getParcelableExtra("model");
        // Without a passed model, a fresh bean is built with guard_type "1" or "2" to match isGo
        // and status "1". Save then chooses add whenever getId() returns null.
        if (schoolBean == null) {
            schoolBean = new GuardSchoolBean();
            schoolBean.setGuard_type(isGo ? "1" : "2");
            schoolBean.setStatus("1");
        }

        modeString = isGo ? "上学" : "下学";

        setTitleText(modeString + "守护");
        binding.distanceTit.setText(modeString + "路程");
        distanceDesText = binding.distanceDes;
        startDesText = binding.startDes;
        endDesText = binding.endDes;

        // Running this at start computes the end time for a passed model and fills all three texts
        // before any picker is used.
        refreshData();


        binding.distanceView.setOnClickListener(v -> {
            // A minute-only picker bounded from 2 to 120 minutes; the choice is stored as a string
            // length and the end time is recomputed.
            TimePickerDialogFragment dialog = TimePickerDialogFragment.newInstance(
                    modeString + "守护",
                    modeString + "路程",
                    TimePickerDialogFragment.TimePickerMode.MINUTE_ONLY,
                    2,  // 2分钟
                    120  // 120分钟
            );
            // 设置默认值：30分钟
            dialog.setDefaultMinute(30);

            // In this mode only the minute value is kept; the hour argument is not used.
            dialog.setOnTimeSelectedListener((hour, minute) -> {
                // 处理选中的时间
                schoolBean.setTime_length(String.valueOf(minute));
                refreshData();
            });

            dialog.show(getSupportFragmentManager(), "timePicker");
        });


        //开始时间选择
        binding.startView.setOnClickListener(v -> {
            TimePickerDialogFragment dialog = TimePickerDialogFragment.newInstance(
                    modeString + "守护",
                    "守护开始时间",
                    TimePickerDialogFragment.TimePickerMode.HOUR_AND_MINUTE,
                    24,  // 24小时
                    60   // 60分钟
            );

            dialog.setDefaultHour(isGo?7:18);  // 默认7:00或18:00
            dialog.setDefaultMinute(0);

            dialog.setOnTimeSelectedListener((hour, minute) -> {
                // 处理选中的时间
                String timeString = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
                schoolBean.setStart_time(timeString);
                refreshData();
            });

            dialog.show(getSupportFragmentManager(), "timePicker");
        });

        binding.scSave.setOnClickListener(v -> {
            if (isReady){
                // The end time sent by either request is the one refreshData last derived, not a
                // value the user typed.
                if (schoolBean.getId() == null) {
                    addGuardSchoolRequest();
                } else {
                    editGuardSchoolRequest();
                }

            }else {
                ToastUtils.showShort("请选择上学路程和开始时间");
            }

        });

    }


    /**
     * Derives end_time only when both start_time and time_length are non-empty. For example,
     * "07:50" plus 25 gives allM 75, endH 8 and endM 15, so the result is "08:15". A start without
     * ':' or a non-numeric part throws, which is caught here, and end_time keeps its previous
     * value. refreshDes runs in every case, so the texts and isReady always follow the current
     * bean.
     */
    private void refreshData() {
        String startstr = schoolBean.getStart_time();
        String timestr = schoolBean.getTime_length();
        if (startstr != null && !startstr.isEmpty() && timestr != null && !timestr.isEmpty()) {
            try {
                String[] timearr = startstr.split(":");
                int startH = Integer.parseInt(timearr[0]);
                int startM = Integer.parseInt(timearr[1]);

                int time = Integer.parseInt(timestr);
                int allM = startM + time;
                // The end wraps past midnight: "23:30" with 60 minutes gives "00:30".
                int endH = (startH + allM / 60) % 24;
                int endM = allM % 60;
                String endstr = String.format(Locale.getDefault(), "%02d:%02d", endH, endM);
                schoolBean.setEnd_time(endstr);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        refreshDes();
    }

    private void refreshDes() {
        String targetstr = isGo ? "出发" : "离校";
        String distanceStr = schoolBean.getTime_length() == null ? "" : schoolBean.getTime_length();
        String startstr = schoolBean.getStart_time() == null ? "" : schoolBean.getStart_time();
        String endstr = schoolBean.getEnd_time() == null ? "" : schoolBean.getEnd_time();
        // The end time is not required because it is derived from the other two fields.
        isReady = distanceStr.length() > 0 && startstr.length() > 0;


        if (distanceStr.length() > 0) {
            distanceDesText.setText("当前" + modeString + "路程为" + distanceStr + "分钟");
        } else {
            distanceDesText.setText("请设置" + modeString + "路程时长");
        }

        if (startstr.length() > 0) {
            startDesText.setText("当前守护开始时间为" + schoolBean.getStart_time());
        } else {
            startDesText.setText("请设置" + modeString + targetstr + "时间");
        }

        if (endstr.length() > 0) {
            endDesText.setText("当前守护结束时间为" + schoolBean.getEnd_time());
        } else {
            endDesText.setText("由" + modeString + "路程和守护开始时间决定，无需单独设置");
        }
    }

    /**
     * Edits by id and includes the current status. On failure it only shows a toast and stays
     * open, so the user can retry.
     */
    private void editGuardSchoolRequest() {
        NetWorkHelper
                .getService()
                .editGuardSchool(schoolBean.getId(), schoolBean.getStatus(), schoolBean.getTime_length(), schoolBean.getStart_time(), schoolBean.getEnd_time())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());

                    }

                    @Override
                    public void onNext(ResponseEntity commonResModel) {

                        ToastUtils.showShort("修改守护成功");
                        // The one-second delay lets the success toast be seen before the screen
                        // closes and GuardSchoolActivity reloads in onResume.
                        DelayUtils.delay(() -> {
                            finish();
                        }, 1000L);
                    }
                });
    }

    /**
     * Adding sends guard_type and eq_id in place of an id, and status is not sent; failure only
     * shows a toast and keeps the screen open.
     */
    private void addGuardSchoolRequest() {
        NetWorkHelper
                .getService()
                .addGuardSchool(schoolBean.getGuard_type(), eq_id, schoolBean.getTime_length(), schoolBean.getStart_time(), schoolBean.getEnd_time())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity commonResModel) {
                        ToastUtils.showShort("添加守护成功");
                        DelayUtils.delay(() -> {
                            finish();
                        }, 1000L);
                    }
                });
    }
}
