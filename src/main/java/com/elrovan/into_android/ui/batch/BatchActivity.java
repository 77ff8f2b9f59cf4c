/*
 * Screen for changing settings on many devices at once. On every resume it fetches how many
 * devices have each of five features switched on and writes the counts into the list subtitles.
 * Tapping a feature fetches the devices for it and shows a multi-select dialog pre-checked from
 * their current status. Confirming sends both the checked and unchecked ids, then fetches the
 * counts again. Four mode buttons fetch a device list and send the checked ids with a fixed mode
 * code. The fence, member and tracking buttons fetch a list and open another screen with the
 * checked devices' ids and MACs. Every request runs on a new thread and delivers its result on the
 * main thread, and any request error is shown as a toast with its message.
 */
package com.elrovan.into_android.ui.batch;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.BatchFuncNumberBean;
import com.elrovan.into_android.bean.BatchFuncReq;
import com.elrovan.into_android.bean.BatchModeReq;
import com.elrovan.into_android.bean.MultiSelectDeviceBean;
import com.elrovan.into_android.databinding.ActivityBatchBinding;
import com.elrovan.into_android.ui.devices.setting.fence.DeviceFenceSettingActivity;
import com.elrovan.into_android.ui.devices.setting.tracking.DeviceTrackingActivity;
import com.elrovan.into_android.ui.devices.shared.SharedDeviceActivity;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.tooltips.CheckDevicesTooltipsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BatchActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    private ActivityBatchBinding binding;

    private RecyclerView settingsResycler;
    private BatchSettingAdapter adapter;
    /**
     * The same list object is given to the adapter. Count updates change these items in place and
     * then notify the adapter, without replacing the list.
     */
    private List<BatchSettingItem> settingItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBatchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitleText("批量设置");

        // Must be assigned before initRecyclerView, which reads this field.
        this.settingsResycler = binding.recycler;
        initRecyclerView();

        // The index 0 to 3 chooses the title and mode code inside batchGetModeRequest.
        binding.batchModeDef.setOnClickListener(v -> batchGetModeRequest(0));
        binding.batchModePowersaving.setOnClickListener(v -> batchGetModeRequest(1));
        binding.batchModeOnline.setOnClickListener(v -> batchGetModeRequest(2));
        binding.batchModeSos.setOnClickListener(v -> batchGetModeRequest(3));

        binding.batchFence.setOnClickListener(v -> batchFenceDeviceList());
        binding.batchMember.setOnClickListener(v -> batchMemberDeviceList());
        binding.batchTracking.setOnClickListener(v -> batchTrackingDeviceList());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts reload on every resume: after the first create and again when returning from
        // a screen opened by startAct.
        this.batchFuncNumberRequest();
    }

    private void initRecyclerView() {
        settingItems = new ArrayList<>();
        // The last argument is the func code. It is matched against the server's device_func_code
        // and sent in requests. The zero count in the subtitle stays until batchFuncNumberRequest
        // replaces it.
        settingItems.add(new BatchSettingItem("AI智能省电", "已有0台设备开启", R.mipmap.batch_ai, true, "AI_SAVE_POWER"));
        settingItems.add(new BatchSettingItem("高精度定位", "已有0台设备开启", R.mipmap.batch_loc, true, "ACCURATE_POSITION"));
        settingItems.add(new BatchSettingItem("电子防拆", "已有0台设备开启", R.mipmap.batch_guard, true, "TAMPER_WARN"));
        settingItems.add(new BatchSettingItem("静默模式", "已有0台设备开启", R.mipmap.batch_quiet, true, "QUIET_MODE"));
        settingItems.add(new BatchSettingItem("消息推送", "已有0台设备开启", R.mipmap.batch_message, true, "PUSH_MESSAGE"));
        this.settingsResycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.adapter = new BatchSettingAdapter(settingItems);
        this.settingsResycler.setAdapter(this.adapter);

        // A tap fetches the device list for that item's func code, and the dialog appears only
        // when the response arrives.
        this.adapter.setOnItemClickListener((position, item) -> batchFuncOpenedListRequest(item));
    }

    private void mutableSetFuncDevice(BatchSettingItem settingItem, List<MultiSelectDeviceBean> data) {
        // A null list shows no dialog.
        if (data == null) return;

        CheckDevicesTooltipsFragment<MultiSelectDeviceBean> tooltipsFragment = new CheckDevicesTooltipsFragment<>();
        tooltipsFragment.setTitle("批量设置", "请先选择需要批量设置的设备", settingItem.getTitle());
        List<CheckDevicesTooltipsFragment.DeviceItem<MultiSelectDeviceBean>> items = new ArrayList<>();
        data.forEach(device -> {
            // A device is pre-checked only when its func status is exactly "1"; any other value,
            // such as "0", leaves it unchecked.
            device.setSelected(device.getGet_one_func().getDevice_func_status().equals("1"));
            items.add(new CheckDevicesTooltipsFragment.DeviceItem<>(device, device.getAnother_name(), true));
        });
        tooltipsFragment.setDevices(items);

        // Both lists go to the request: the checked list as on_eq_ids and the unchecked list as
        // off_eq_ids.
        tooltipsFragment.setOnDevicesConfirmListener((onDevices, offDevices, dialog) -> batchSetFuncRequest(settingItem, onDevices, offDevices));
        tooltipsFragment.show(getSupportFragmentManager(), "devices");
    }

    private void mutableSetModeDevice(String title, String mode, List<MultiSelectDeviceBean> data) {
        if (data == null) return;

        CheckDevicesTooltipsFragment<MultiSelectDeviceBean> tooltipsFragment = new CheckDevicesTooltipsFragment<>();
        tooltipsFragment.setTitle("批量设置", "请先选择需要批量设置的设备", title);
        List<CheckDevicesTooltipsFragment.DeviceItem<MultiSelectDeviceBean>> items = new ArrayList<>();
        data.forEach(device -> {
            items.add(new CheckDevicesTooltipsFragment.DeviceItem<>(device, device.getAnother_name(), true));
        });
        tooltipsFragment.setDevices(items);

        // Only the checked list is used for a mode change. The unchecked list and the dialog
        // argument are ignored.
        tooltipsFragment.setOnDevicesConfirmListener((onDevices, offDevices, dialog) -> batchSetModeRequest(mode, onDevices));
        tooltipsFragment.show(getSupportFragmentManager(), "devices");
    }

    /**
     * Loads the open count for each func code and updates the matching subtitles.
     */
    private void batchFuncNumberRequest() {
        NetWorkHelper.getService()
                .batchFuncNumber()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<List<BatchFuncNumberBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<List<BatchFuncNumberBean>> listResponseEntity) {
                        List<BatchFuncNumberBean> data = listResponseEntity.getData();
                        if (data == null) return;
                        // Each count updates the first item with an equal func code. For example,
                        // code "QUIET_MODE" with openNum 3 changes the fourth item to a count of
                        // 3. Codes with no matching item are skipped, and items with no count keep
                        // their previous subtitle.
                        for (BatchFuncNumberBean bean : data) {
                            for (BatchSettingItem item : settingItems) {
                                if (item.getFunc_code().equals(bean.getDevice_func_code())){
                                    item.setSubtitle("已有" + bean.getOpenNum() + "台设备开启");
                                    break;
                                }
                            }
                        }
                        // The adapter is notified once, after all items are updated.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Fetches the devices for one feature and opens the on/off selection dialog for it.
     */
    private void batchFuncOpenedListRequest(BatchSettingItem settingItem) {
        NetWorkHelper.getService()
                .batchFuncOpenedList(settingItem.getFunc_code())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<List<MultiSelectDeviceBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<List<MultiSelectDeviceBean>> listResponseEntity) {
                        mutableSetFuncDevice(settingItem, listResponseEntity.getData());
                    }
                });
    }

    /**
     * Turns the dialog's two selections into id lists. An empty selection sends an empty list.
     */
    private void batchSetFuncRequest(BatchSettingItem settingItem, List<MultiSelectDeviceBean> onDevices, List<MultiSelectDeviceBean> offDevices) {
        List<String> on_ids = onDevices.stream()
                .map(device -> device.getId())
                .collect(Collectors.toList());

        List<String> off_ids = offDevices.stream()
                .map(device -> device.getId())
                .collect(Collectors.toList());

        BatchFuncReq req = new BatchFuncReq();
        req.setFunc_code(settingItem.getFunc_code());
        req.setOff_eq_ids(off_ids);
        req.setOn_eq_ids(on_ids);

        NetWorkHelper.getService()
                .batchFuncCheck(req)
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
                    public void onNext(ResponseEntity responseEntity) {
                        // On success no toast is shown; the counts are fetched again so the
                        // subtitles show the new state.
                        batchFuncNumberRequest();
                    }
                });
    }

    /**
     * Button index to mode code: 0 gives "0", 1 gives "6", 2 gives "3", and any other index falls
     * to the default and gives "1". The initial values are the same as case 0.
     */
    private void batchGetModeRequest(int i) {
        String title = "标准模式", mode = "0";
        switch (i) {
            case 0:
                title = "标准模式";
                mode = "0";
                break;
            case 1:
                title = "省电模式";
                mode = "6";
                break;
            case 2:
                title = "ONLINE模式";
                mode = "3";
                break;
            default:
                title = "SOS模式";
                mode = "1";
        }

        // Copies that are never reassigned, so the anonymous observer below can capture them;
        // title and mode themselves are changed in the switch.
        String finalTitle = title;
        String finalMode = mode;

        // The same device-list request is made for every mode. The chosen mode only matters when
        // the selection is sent.
        NetWorkHelper.getService()
                .batchModeDeviceList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<List<MultiSelectDeviceBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<List<MultiSelectDeviceBean>> listResponseEntity) {
                        mutableSetModeDevice(finalTitle, finalMode, listResponseEntity.getData());
                    }
                });
    }

    /**
     * Sends one mode to all checked devices. Devices left unchecked are not part of the request.
     */
    private void batchSetModeRequest(String mode, List<MultiSelectDeviceBean> onDevices) {
        List<String> on_ids = onDevices.stream()
                .map(device -> device.getId())
                .collect(Collectors.toList());

        BatchModeReq req = new BatchModeReq();
        req.setMode(mode);
        req.setEq_ids(on_ids);

        NetWorkHelper.getService()
                .batchModeCheck(req)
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
                    public void onNext(ResponseEntity responseEntity) {
                        // The success toast appears for any delivered response, whatever its
                        // contents.
                        ToastUtils.showShort("设置成功");
                    }
                });
    }

    /**
     * Fetches the devices for fence setup, then opens DeviceFenceSettingActivity with the ones
     * checked.
     */
    private void batchFenceDeviceList() {
        NetWorkHelper.getService()
                .batchFenceDeviceList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<List<MultiSelectDeviceBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<List<MultiSelectDeviceBean>> listResponseEntity) {
                        mutableSet("电子围栏", DeviceFenceSettingActivity.class, listResponseEntity.getData());
                    }
                });
    }

    /**
     * Fetches the devices for member sharing, then opens SharedDeviceActivity with the ones
     * checked.
     */
    private void batchMemberDeviceList() {
        NetWorkHelper.getService()
                .batchMemberDeviceList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<List<MultiSelectDeviceBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<List<MultiSelectDeviceBean>> listResponseEntity) {
                        mutableSet("家庭成员", SharedDeviceActivity.class, listResponseEntity.getData());
                    }
                });
    }

    /**
     * Fetches the devices for tracking, then opens DeviceTrackingActivity with the ones checked.
     */
    private void batchTrackingDeviceList() {
        NetWorkHelper.getService()
                .batchTrackingDeviceList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<List<MultiSelectDeviceBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<List<MultiSelectDeviceBean>> listResponseEntity) {
                        mutableSet("实时追踪", DeviceTrackingActivity.class, listResponseEntity.getData());
                    }
                });
    }

    /**
     * Shared by the fence, member and tracking buttons. The checked devices from the dialog are
     * passed to the given activity, and a null list shows nothing.
     */
    private void mutableSet(String title, Class activity, List<MultiSelectDeviceBean> devices) {
        if (devices == null) return;
        CheckDevicesTooltipsFragment<MultiSelectDeviceBean> tooltipsFragment = new CheckDevicesTooltipsFragment<>();
        tooltipsFragment.setTitle("批量设置", "请先选择需要批量设置的设备", title);
        List<CheckDevicesTooltipsFragment.DeviceItem<MultiSelectDeviceBean>> items = new ArrayList<>();
        devices.forEach(device -> {
            items.add(new CheckDevicesTooltipsFragment.DeviceItem<>(device, device.getAnother_name(), true));
        });
        tooltipsFragment.setDevices(items);

        // Only the checked devices are forwarded; the unchecked list and the dialog are ignored.
        tooltipsFragment.setOnDevicesConfirmListener((onDevices, offDevices, dialog) -> startAct(activity, onDevices));
        tooltipsFragment.show(getSupportFragmentManager(), "devices");
    }

    /**
     * Both lists come from the same checked list in the same order, so index i in eq_ids and index
     * i in macs describe the same device. They travel as string-list extras under the keys
     * "eq_ids" and "macs".
     */
    private void startAct(Class activity, List<MultiSelectDeviceBean> onDevices) {
        ArrayList<String> eq_ids = (ArrayList<String>) onDevices.stream()
                .map(device -> device.getId())
                .collect(Collectors.toList());

        ArrayList<String> macs = (ArrayList<String>) onDevices.stream()
                .map(device -> device.getDevice_mac())
                .collect(Collectors.toList());

        Intent intent = new Intent(this, activity);
        intent.putStringArrayListExtra("eq_ids", eq_ids);
        intent.putStringArrayListExtra("macs", macs);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the inflated views once the activity is destroyed.
        binding = null;
    }

}
