/*
 * Shows a device's timed power-on and power-off entries and lets the user add, edit, switch and
 * delete them. Each resume, and every successful add, edit or delete, calls powerTimerRequest,
 * which replaces the data field and hands that list to PowerTimerAdapter. Row callbacks look the
 * entry up by position in data, then either send an edit with the new status or open a menu for
 * editing times or deleting. Times are picked in PowerTimerSetFragment, whose listener fires the
 * matching request. Every request runs on a new thread and delivers its result on the main thread.
 */
package com.elrovan.into_android.ui.devices.setting.power_timer;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elrovan.into_android.databinding.ActivityDevicePowerTimerBinding;
import com.elrovan.into_android.ui.devices.setting.power_timer.adapter.PowerTimerAdapter;
import com.elrovan.into_android.ui.devices.setting.power_timer.model.PowerTimerModel;
import com.elrovan.into_android.ui.devices.setting.power_timer.model.PowerTimerPageModel;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.tooltips.PowerTimerSetFragment;
import com.elrovan.into_android.widget.CustomPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DevicePowerTimerActivity extends BaseActivity {
    private ActivityDevicePowerTimerBinding binding;
    private PowerTimerAdapter adapter;
    /**
     * Holds the list last loaded from the server. It starts empty and is replaced as a whole by
     * each successful load, and the adapter is given the same list object.
     */
    private ArrayList<PowerTimerModel> data = new ArrayList<>();
    private String eqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDevicePowerTimerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // This is null if the launching intent has no "eq_id" extra; it is passed unchanged to the
        // list and add requests.
        eqId = getIntent().getStringExtra("eq_id");
        setTitleText("定时开关机");

        initRecyclerView();

        binding.timerAdd.setOnClickListener(l -> addPowerTimer());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than only in onCreate refreshes the list each time the screen
        // returns to the front, including the first time.
        powerTimerRequest();
    }

    private void initRecyclerView() {
        adapter = new PowerTimerAdapter();
        binding.timerList.setLayoutManager(new LinearLayoutManager(this));
        binding.timerList.setAdapter(adapter);

        // 设置开关监听
        adapter.setOnSwitchListener((position, isChecked) -> {
            // The position comes from the adapter, so it is checked against data; if data has no
            // entry there, the list is reloaded instead.
            if (data.size() > position) {
                PowerTimerModel model = data.get(position);
                // Only the status changes: the entry's stored on and off times are sent back with
                // 1 for a checked switch and 0 for an unchecked one.
                editPowerTimerRequest(model.getOn_time(), model.getOff_time(), model.getId(), isChecked ? 1 : 0);
            }
            else {
                powerTimerRequest();
            }
        });

        // 设置>监听
        adapter.setOnMoreClickListener((view, position) -> {
            if (data.size() > position) {
                PowerTimerModel model = data.get(position);
                List<String> menuItems = Arrays.asList("修改时间", "删除");
                CustomPopupWindow popupWindow = new CustomPopupWindow(this.getApplicationContext(), menuItems);

                popupWindow.setOnItemClickListener((itemPosition, item) -> {
                    // Index 0 is the first menu item (change time) and 1 the second (delete),
                    // following the order of menuItems; other indexes do nothing.
                    switch (itemPosition) {
                        case 0:
                            // The current status is passed through so that changing the times
                            // leaves the switch as it was.
                            editPowerTimer(model, model.getStatus());
                            break;
                        case 1:
                            deletePowerTimerRequest(model);
                            break;
                    }
                });

                popupWindow.show(view);
            }
            else {
                powerTimerRequest();
            }
        });
    }

    private void addPowerTimer() {
        PowerTimerSetFragment fragment = PowerTimerSetFragment.newInstance();
        // New entries start the picker at 09:00 to 11:00 and are created with status 1, switched
        // on.
        fragment.setInitialTime("09:00", "11:00");
        fragment.setOnTimeSetListener((onTime, offTime) -> {
            addPowerTimerRequest(onTime, offTime, 1);
        });
        fragment.show(getSupportFragmentManager(), "timer_set");
    }

    private void editPowerTimer(PowerTimerModel model, int status) {
        PowerTimerSetFragment fragment = PowerTimerSetFragment.newInstance();
        fragment.setInitialTime(model.getOn_time(), model.getOff_time());
        fragment.setOnTimeSetListener((onTime, offTime) -> {
            editPowerTimerRequest(onTime, offTime, model.getId(), status);
        });
        fragment.show(getSupportFragmentManager(), "timer_set");
    }

    private void addPowerTimerRequest(String onTime, String offTime, int status) {
        // The service takes the device id, then the off time before the on time, then the status
        // as a string such as "1".
        NetWorkHelper.getService().addPowerTimer(eqId, offTime, onTime, String.valueOf(status))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showShort(error.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        ToastUtils.showShort("添加成功");
                        powerTimerRequest();
                    }
                });
    }

    private void editPowerTimerRequest(String onTime, String offTime, String id, int status) {
        // Edits address the entry by its own id, not the device id; the argument order is id, off
        // time, on time, status string.
        NetWorkHelper.getService().editPowerTimer(id, offTime, onTime, String.valueOf(status))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showShort(error.getMessage());
                        // Reloaded so a switch the server did not take returns to its state.
                        powerTimerRequest();
                    }

                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        ToastUtils.showShort("修改成功");
                        powerTimerRequest();
                    }
                });
    }

    private void deletePowerTimerRequest(PowerTimerModel model) {
        // Only the entry id is sent. The row disappears after the reload in onNext, not before.
        NetWorkHelper.getService().deletePowerTimer(model.getId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showShort(error.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        ToastUtils.showShort("删除成功");
                        powerTimerRequest();
                    }
                });
    }

    private void powerTimerRequest() {
        NetWorkHelper.getService().powerTimer(eqId, "10", "1")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<PowerTimerPageModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An error is shown; the list keeps whatever it last showed.
                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showShort(error.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<PowerTimerPageModel> responseEntity) {
                        // A response with no page, or a page with no list, leaves data and the
                        // adapter untouched.
                        if (responseEntity.getData() != null && responseEntity.getData().getData() != null) {
                            // The page object wraps the list, so the list is read from the data of
                            // the response's data.
                            data = responseEntity.getData().getData();
                            adapter.setData(data);
                        }
                    }
                });
    }
}
