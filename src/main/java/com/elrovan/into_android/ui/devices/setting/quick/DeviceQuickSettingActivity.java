/*
 * Lists a device's quick settings in a two-column grid and turns each one on or off on the server.
 * The device id and MAC come from the launching intent; the list is loaded once in onCreate and
 * again after each switch change. When a "QUIET_MODE" setting is switched successfully and the
 * device is connected over Bluetooth, the matching on or off command is also sent to the device
 * directly.
 */
package com.elrovan.into_android.ui.devices.setting.quick;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elrovan.into_android.bean.QuickListBean;
import com.elrovan.into_android.databinding.ActivityDeviceQuickSettingBinding;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.ble.CentralSendManager;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceQuickSettingActivity extends BaseActivity {
    ActivityDeviceQuickSettingBinding binding;
    private QuickSettingAdapter adapter;
    /**
     * Starts empty and is handed to the adapter at construction. Each load replaces this field and
     * passes the new list to updateData, which diffs it against the list the adapter holds.
     */
    private List<QuickListBean> settingItems = new ArrayList<>();
    // 接口请求需要的条件
    private String eq_id;
    private String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceQuickSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitleText("快速设置");
        // 获取设备id
        eq_id = getIntent().getStringExtra("eq_id");
        // The MAC is used only for the Bluetooth step after a quiet-mode change; when it is null,
        // that step is skipped.
        mac = getIntent().getStringExtra("mac");

        initRecyclerView();

        quickListRequest(eq_id);
    }


    private void initRecyclerView() {
        adapter = new QuickSettingAdapter(settingItems);
        binding.quickSettingsRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        binding.quickSettingsRecycler.setAdapter(adapter);

        // 设置开关变化监听
        adapter.setOnSettingChangeListener((item, isEnabled) -> handleSettingChange(item, isEnabled));
    }

    private void updateRecyclerView() {
        // updateData is reached only through this check, so a load finishing before
        // initRecyclerView has run does nothing; onCreate runs initRecyclerView before the first
        // load.
        if (adapter != null) {
            adapter.updateData(settingItems);
        }
    }

    // 快速设置选择请求
    private void quickListRequest(String eq_id) {
        NetWorkHelper.getService().getQuickList(eq_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<List<QuickListBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showShort(error.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<List<QuickListBean>> responseEntity) {
                        // The server's list replaces the old one as a whole; the adapter's diff
                        // then decides which cards to rebind.
                        settingItems = responseEntity.getData();

                        updateRecyclerView();
                    }
                });
    }

    private void handleSettingChange(QuickListBean item, boolean isEnabled) {
        // The status is sent as 1 for on and 0 for off, together with the device id and the
        // setting's id.
        NetWorkHelper.getService().setDeviceQuick(eq_id, item.getId(), isEnabled ? 1 : 0)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable error) {
                        // On failure the rows are bound again from the states last loaded, which
                        // the server still holds, so the switch returns; the list is also reloaded.
                        adapter.notifyDataSetChanged();
                        quickListRequest(eq_id);
                    }

                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        // Reloading brings in the status the server now holds, so the card's
                        // label, which binding sets from the stored status, comes to match the
                        // switch.
                        quickListRequest(eq_id);

                        if (item.getDevice_func_code().equals("QUIET_MODE")) {
                            if (mac != null) {
                                // The command is sent only when the device is both connected and
                                // found by its MAC; otherwise only the server state changes.
                                boolean isConnected = BleManager.isConnected(mac);
                                BluetoothDevice device = BleManager.getInstance(getApplicationContext()).getDeviceWithMac(mac);
                                if (isConnected && device != null) {
                                    CentralSendManager.OperationType operationType = isEnabled ? CentralSendManager.OperationType.QUIET_MODE_ON : CentralSendManager.OperationType.QUIET_MODE_OFF;
                                    CentralSendManager.getInstance().operation(device, operationType, null, null);
                                }
                            }
                        }
                    }
                });

    }
}
