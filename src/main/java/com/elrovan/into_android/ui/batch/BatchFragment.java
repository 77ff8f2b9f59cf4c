/*
 * Builds a screen for applying one setting to many devices at once. onViewCreated fills a list of
 * five function rows and wires buttons for four working modes and three device pages. Each tap
 * first fetches a device list from the server, shows it in a CheckDevicesTooltipsFragment picker,
 * and on confirm either posts a batch request or opens another activity with the chosen ids and
 * MACs. Every request runs on a new thread and delivers to the main thread, and any error is only
 * shown as a short toast. Per-function open counts are refetched on each resume and after each
 * successful function change, then written into settingItems before the adapter redraws.
 */
package com.elrovan.into_android.ui.batch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.BatchFuncNumberBean;
import com.elrovan.into_android.bean.BatchFuncReq;
import com.elrovan.into_android.bean.BatchModeReq;
import com.elrovan.into_android.bean.MultiSelectDeviceBean;
import com.elrovan.into_android.databinding.FragmentBatchBinding;
import com.elrovan.into_android.ui.devices.setting.fence.DeviceFenceSettingActivity;
import com.elrovan.into_android.ui.devices.setting.tracking.DeviceTrackingActivity;
import com.elrovan.into_android.ui.devices.shared.SharedDeviceActivity;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.tooltips.CheckDevicesTooltipsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BatchFragment extends Fragment {
    /**
     * Valid only between onCreateView and onDestroyView, which sets it back to null.
     */
    private FragmentBatchBinding binding;
    private RecyclerView settingsResycler;
    /**
     * The adapter holds this same list, so count updates change these items in place and then
     * notify the adapter instead of building a new list.
     */
    private List<BatchSettingItem> settingItems;
    private BatchSettingAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentBatchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Must run before onResume, because the count request there loops over settingItems and calls
     * the adapter, both created by initRecyclerView here.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settingsResycler = binding.recycler;
        initRecyclerView();
        // The four mode buttons pass 0 to 3; batchGetModeRequest turns each index into a title and
        // a mode string, with 3 taking its default branch.
        binding.batchModeDef.setOnClickListener(v -> this.batchGetModeRequest(0));
        binding.batchModePowersaving.setOnClickListener(v -> this.batchGetModeRequest(1));
        binding.batchModeOnline.setOnClickListener(v -> this.batchGetModeRequest(2));
        binding.batchModeSos.setOnClickListener(v -> this.batchGetModeRequest(3));
        binding.batchFence.setOnClickListener(v -> this.batchFenceDeviceList());
        binding.batchMember.setOnClickListener(v -> this.batchMemberDeviceList());
        binding.batchTracking.setOnClickListener(v -> this.batchTrackingDeviceList());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so counts also pick up changes made in activities
        // started from here.
        batchFuncNumberRequest();
    }

    private void initRecyclerView() {
        settingItems = new ArrayList<>();
        // The last argument is the function code matched against device_func_code from the server;
        // the subtitle shows a count of 0 until the first count response arrives.
        settingItems.add(new BatchSettingItem("AI智能省电", "已有0台设备开启", R.mipmap.batch_ai, true, "AI_SAVE_POWER"));
        settingItems.add(new BatchSettingItem("高精度定位", "已有0台设备开启", R.mipmap.batch_loc,true, "ACCURATE_POSITION"));
        settingItems.add(new BatchSettingItem("电子防拆", "已有0台设备开启", R.mipmap.batch_guard,true, "TAMPER_WARN"));
        settingItems.add(new BatchSettingItem("静默模式", "已有0台设备开启", R.mipmap.batch_quiet,true, "QUIET_MODE"));
        settingItems.add(new BatchSettingItem("消息推送", "已有0台设备开启", R.mipmap.batch_message,true, "PUSH_MESSAGE"));
        settingsResycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BatchSettingAdapter(settingItems);
        settingsResycler.setAdapter(adapter);
        // A row tap sends that row's function code to fetch the devices the picker will show.
        adapter.setOnItemClickListener((position, item) -> batchFuncOpenedListRequest(item));
    }




    private void mutableSetFuncDevice(BatchSettingItem settingItem, List<MultiSelectDeviceBean> devices){
        // A response with no data ends here without showing any dialog.
        if(devices == null) return;
        CheckDevicesTooltipsFragment fragment = new CheckDevicesTooltipsFragment();
        fragment.setTitle("批量设置", "请先选择需要批量设置的设备", settingItem.getTitle());
        List<CheckDevicesTooltipsFragment.DeviceItem> deviceItemList = new ArrayList<>();
        devices.forEach(v->{
            // Preselects each device whose function status is "1", so the picker opens showing the
            // current state and its confirm callback can report which devices end up on and which
            // off.
            v.setSelected(v.getGet_one_func().getDevice_func_status().equals("1"));
            deviceItemList.add(new CheckDevicesTooltipsFragment.DeviceItem(v, v.getAnother_name(), true));
        });
        fragment.setDevices(deviceItemList);
        fragment.setOnDevicesConfirmListener((onDevices, offDevices, dialog) -> {
            // Both lists are forwarded, so the request switches unchecked devices off as well as
            // switching checked ones on.
            batchSetFuncRequest(settingItem, onDevices, offDevices);
        });
        fragment.show(getParentFragmentManager(), "devices");
    }

    private void mutableSetModeDevice(String title, String mode, List<MultiSelectDeviceBean> devices){
        if(devices == null) return;
        CheckDevicesTooltipsFragment fragment = new CheckDevicesTooltipsFragment();
        fragment.setTitle("批量设置", "请先选择需要批量设置的设备", title);
        List<CheckDevicesTooltipsFragment.DeviceItem> deviceItemList = new ArrayList<>();
        devices.forEach(v->{
            deviceItemList.add(new CheckDevicesTooltipsFragment.DeviceItem(v, v.getAnother_name(), true));
        });
        fragment.setDevices(deviceItemList);
        fragment.setOnDevicesConfirmListener((onDevices, offDevices, dialog) -> {
            // Only the checked devices are sent; the off list is ignored, so unchecked devices
            // keep their current mode.
            batchSetModeRequest(mode, onDevices);
        });
        fragment.show(getParentFragmentManager(), "devices");
    }
    
    //----------------------requests----------------------

    private void batchFuncNumberRequest() {
        NetWorkHelper.getService().batchFuncNumber()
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
                        // A null data list leaves the subtitles as they were.
                        List<BatchFuncNumberBean> data = listResponseEntity.getData();
                        if(data == null) return;
                        // Each server entry updates the first row with the same code and then
                        // breaks; entries with an unknown code are skipped, and rows with no entry
                        // keep their old subtitle. For example, an entry with code "QUIET_MODE"
                        // and openNum 3 rewrites the fourth row's subtitle with the count 3.
                        for (BatchFuncNumberBean datum : data) {
                            for (BatchSettingItem settingItem : settingItems) {
                                if(settingItem.getFunc_code().equals(datum.getDevice_func_code())){
                                    settingItem.setSubtitle("已有" + datum.getOpenNum() + "台设备开启");
                                    break;
                                }
                            }
                        }
                        // Several rows may have changed in place, so the whole list is redrawn at
                        // once.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void batchFuncOpenedListRequest(BatchSettingItem item) {
        NetWorkHelper.getService().batchFuncOpenedList(item.getFunc_code())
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
                        // The clicked item is captured here so the dialog title and the later
                        // batch request both use the same function code.
                        mutableSetFuncDevice(item, listResponseEntity.getData());
                    }
                });
    }

    private void batchSetFuncRequest(BatchSettingItem settingItem, List<MultiSelectDeviceBean> onDevices, List<MultiSelectDeviceBean> offDevices) {
        // Only device ids are sent; if nothing is checked the list is empty and is still sent.
        List<String> onIds = onDevices.stream().map(v -> v.getId()).collect(Collectors.toList());
        List<String> offIds = offDevices.stream().map(v -> v.getId()).collect(Collectors.toList());
        BatchFuncReq req = new BatchFuncReq();
        req.setFunc_code(settingItem.getFunc_code());
        req.setOff_eq_ids(offIds);
        req.setOn_eq_ids(onIds);
        NetWorkHelper.getService().batchFuncCheck(req)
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
                    public void onNext(ResponseEntity o) {
                        // The response body is not inspected; any successful reply triggers a
                        // fresh count request so the row subtitles match the new state.
                        batchFuncNumberRequest();
                    }
                });
    }

    
    
    private void batchGetModeRequest(int index){
        String title;
        String mode;
        // Example: the power-saving button passes 1, which selects the second title and mode "6";
        // any index outside 0 to 2 falls to the default branch with mode "1".
        switch (index){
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
                break;
        }
        // The same device list is fetched for every mode; title and mode are captured by the
        // callback and passed on to the picker.
        NetWorkHelper.getService().batchModeDeviceList()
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
                        // A null data list is handled inside mutableSetModeDevice, which then
                        // shows nothing.
                        mutableSetModeDevice(title, mode, listResponseEntity.getData());
                    }
                });
    }

    private void batchSetModeRequest(String mode, List<MultiSelectDeviceBean> onDevices) {
        // Ids keep the order in which the picker returned the checked devices.
        List<String> ids = onDevices.stream().map(v -> v.getId()).collect(Collectors.toList());
        BatchModeReq req = new BatchModeReq();
        req.setMode(mode);
        req.setEq_ids(ids);
        NetWorkHelper.getService().batchModeCheck(req)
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
                    public void onNext(ResponseEntity o) {
                        // No count refresh follows, since modes are not tracked in settingItems.
                        ToastUtils.showShort("设置成功");
                    }
                });
    }

    private void batchFenceDeviceList() {
        NetWorkHelper.getService().batchFenceDeviceList()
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
                        // The target activity class is chosen here; mutableSet only starts it
                        // after the user confirms a selection.
                        mutableSet("电子围栏", DeviceFenceSettingActivity.class, listResponseEntity.getData());
                    }
                });
    }

    private void batchMemberDeviceList() {
        NetWorkHelper.getService().batchMemberDeviceList()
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
                        // Same flow as the fence button, with a different server list and target
                        // activity.
                        mutableSet("家庭成员", SharedDeviceActivity.class, listResponseEntity.getData());
                    }
                });
    }

    private void batchTrackingDeviceList() {
        NetWorkHelper.getService().batchTrackingDeviceList()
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
                        // Same flow as the fence button, with a different server list and target
                        // activity.
                        mutableSet("实时追踪", DeviceTrackingActivity.class, listResponseEntity.getData());
                    }
                });
    }


    /**
     * Shows the same picker as the other flows with nothing preselected, but confirming navigates
     * to another screen instead of sending a request.
     */
    private void mutableSet(String title, Class cls, List<MultiSelectDeviceBean> devices){
        if(devices == null) return;
        CheckDevicesTooltipsFragment fragment = new CheckDevicesTooltipsFragment();
        fragment.setTitle("批量设置", "请先选择需要批量设置的设备", title);
        List<CheckDevicesTooltipsFragment.DeviceItem> deviceItemList = new ArrayList<>();
        devices.forEach(v->{
            deviceItemList.add(new CheckDevicesTooltipsFragment.DeviceItem(v, v.getAnother_name(), true));
        });
        fragment.setDevices(deviceItemList);
        fragment.setOnDevicesConfirmListener((onDevices, offDevices, dialog) -> {
            // Only the checked devices are passed on; the off list is not used here.
            startAct(cls, onDevices);
        });
        fragment.show(getParentFragmentManager(), "devices");
    }

    private void startAct(Class cls, List<MultiSelectDeviceBean> devices){
        // Both lists are mapped from the same device list in the same order, so eq_ids and macs at
        // the same index describe the same device.
        ArrayList<String> eqIds = (ArrayList<String>) devices.stream().map(v -> v.getId()).collect(Collectors.toList());
        ArrayList<String> macs = (ArrayList<String>) devices.stream().map(v -> v.getDevice_mac()).collect(Collectors.toList());
        Intent intent = new Intent(getContext(), cls);
        // The receiving activity has to read the keys "eq_ids" and "macs" to get the selection.
        intent.putStringArrayListExtra("eq_ids", eqIds);
        intent.putStringArrayListExtra("macs", macs);
        startActivity(intent);
    }
    

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references held by the binding; nothing may use binding after this point.
        binding = null;
    }

}
