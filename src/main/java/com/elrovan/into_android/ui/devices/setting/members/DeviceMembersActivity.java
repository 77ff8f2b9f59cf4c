/*
 * Shows the members of one device, identified by the "eq_id" extra, and lets a member be unbound.
 * onCreate reads the extras and then loadData fetches the members on a new thread and delivers
 * them on the main thread. handleMemberData splits the response into one admin and the other
 * members and hands both to DeviceMemberAdapter. An unbind tap opens a confirmation dialog, then
 * unbindMember calls the server and reloads the list. When the removed user is the signed-in user,
 * it also sends a BLE UNBIND and later runs disconnectDevice, which asks the device to switch WiFi
 * and then drops the link.
 */
package com.elrovan.into_android.ui.devices.setting.members;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.DeviceMemberBean;
import com.elrovan.into_android.bean.DeviceMemberResponse;
import com.elrovan.into_android.databinding.ActivityDeviceMembersBinding;
import com.elrovan.into_android.ui.devices.setting.members.adapter.DeviceMemberAdapter;
import com.elrovan.into_android.ui.devices.setting.members.decoration.MemberItemDecoration;
import com.elrovan.into_android.ui.devices.shared.SharedDeviceActivity;
import com.elrovan.into_android.utils.DelayUtils;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.ble.BleDeviceExtension;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.ble.CentralSendManager;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.tooltips.TooltipsFragment;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceMembersActivity extends BaseActivity {
    private ActivityDeviceMembersBinding binding;
    private RecyclerView membersView;
    private DeviceMemberAdapter adapter;

    /**
     * Device id from the "eq_id" extra. onCreate finishes without loading when it is null or
     * empty, so every later method can rely on it being set.
     */
    private String eqId;
    /**
     * MAC from the "mac" extra, used only for the share button; unbindMember looks up its own MAC
     * by eqId instead of reading this field.
     */
    private String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceMembersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        eqId = getIntent().getStringExtra("eq_id");
        mac = getIntent().getStringExtra("mac");
        if (eqId == null || eqId.isEmpty()) {
            finish();
            return;
        }

        initView();
        loadData();
    }

    private void initView() {
        membersView = binding.membersList;
        adapter = new DeviceMemberAdapter();
        membersView.setLayoutManager(new LinearLayoutManager(this));
        membersView.addItemDecoration(new MemberItemDecoration(this));
        membersView.setAdapter(adapter);
        // Unbind taps from any row go through the confirmation dialog before any network call is
        // made.
        adapter.setOnUnbindClickListener(bean -> {
            showUnbindDialog(bean);
        });
        adapter.setOnEditClickListener(bean -> {

        });
        binding.memBack.setOnClickListener(v -> {
            finish();
        });
        binding.sharedUser.setOnClickListener(v -> {
            // SharedDeviceActivity receives this device's MAC as a one-element list under the
            // "macs" extra.
            Intent sharedIntent = new Intent(this, SharedDeviceActivity.class);
            ArrayList<String> macList = new ArrayList<>();
            macList.add(mac);
            sharedIntent.putStringArrayListExtra("macs", macList);
            startActivity(sharedIntent);
        });
    }

    private void loadData() {
        // The request runs on a new thread and the observer runs on the main thread, so the
        // callbacks can show toasts and update the adapter directly; unbindMember calls this again
        // after each successful unbind to refresh the rows.
        NetWorkHelper.getService()
                .getMembers(eqId, "10", "1")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<DeviceMemberResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<DeviceMemberResponse> responseEntity) {
                        // A missing body or a missing list both count as no members: a toast is
                        // shown and the screen closes 1000 ms later. The return keeps the adapter
                        // from receiving null.
                        if (responseEntity.getData() == null || responseEntity.getData().getData() == null) {
                            ToastUtils.showShort("无成员信息");
                            DelayUtils.delay(()->{
                                finish();
                            },1000);
                            return;
                        }

                        List<DeviceMemberBean> list = responseEntity.getData().getData();
                        handleMemberData(list);
                    }
                });
    }

    /**
     * Splits members by whether to_user_id equals user_id: a matching entry becomes the admin and
     * the rest keep their order. For example, A(to 5, user 5) and B(to 5, user 7) give admin A and
     * members [B]. If several match, the last one wins; if none match, the admin is null and the
     * adapter hides that row.
     */
    private void handleMemberData(List<DeviceMemberBean> list) {
        List<DeviceMemberBean> memberList = new ArrayList<>();
        DeviceMemberBean adminBean = null;
        for (DeviceMemberBean it : list) {
            if (it.getTo_user_id() == it.getUser_id()) {
                adminBean = it;
            } else {
                memberList.add(it);
            }
        }

        adapter.setData(adminBean, memberList);
    }

    private void showUnbindDialog(DeviceMemberBean bean) {
        TooltipsFragment tooltipsFragment = new TooltipsFragment();
        tooltipsFragment.setContent("解绑用户", "是否确认解绑该用户 \n" +
                "解绑该用户后，对方将无权限查看此设备的任何信息，同时该设备将不会出现在对方的页面。");
        tooltipsFragment.setIConImage(R.mipmap.tp_unbind);
        tooltipsFragment.setActions("确认解绑", "取消");
        // Only selection index 0 triggers the unbind; any other index closes the dialog without a
        // call.
        tooltipsFragment.setOnSelectedListener(i -> {
            if (i == 0) {
                unbindMember(bean);
            }
        });
        tooltipsFragment.show(getSupportFragmentManager(), "tooltips");
    }

    private void unbindMember(DeviceMemberBean bean) {
        // The MAC comes from scanning MainApplication.getDevices() for an entry with this eqId;
        // the last match wins, and with no match the empty string is sent. The local name hides
        // the mac field.
        AtomicReference<String> mac = new AtomicReference<String>("");
        MainApplication.getDevices().forEach(item -> {
            if (item.getEq_id().equals(eqId)) {
                mac.set(item.getGet_equipment().getDevice_mac());
            }
        });

        // uid is the member being removed; it is sent to the server and compared with the
        // signed-in user's id on success.
        int uid = bean.getGet_user().getId();
        NetWorkHelper.getService()
                .unbindDevice(mac.get(), String.valueOf(uid))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("解绑失败");
                    }

                    @Override
                    public void onNext(ResponseEntity response) {
                        ToastUtils.showShort("解绑成功");
                        loadData();
                        // Removing another member leaves the device with this user, so only the
                        // user's own unbind goes on to the device steps below.
                        if (uid != PubSharedPreferences.getInstance().getUserBean().getId()) return;

                        // Removing the MAC from auto-connect keeps the app from reconnecting to a
                        // device this user no longer holds. The BLE UNBIND is only sent when
                        // BleManager knows the device, and the disconnect waits 3000 ms after it.
                        BleManager.getInstance(DeviceMembersActivity.this).removeAutoConnectMac(mac.get());
                        BluetoothDevice device = BleManager.getInstance(DeviceMembersActivity.this).getDeviceWithMac(mac.get());
                        if (device != null) {
                            CentralSendManager.getInstance().operation(device, CentralSendManager.OperationType.UNBIND, null, null);
                            DelayUtils.delay(()->{
                                disconnectDevice(mac.get());
                            },3000);
                        }
                    }
                });
    }

    /**
     * Does nothing unless a currently connected device has this MAC. Otherwise it asks that device
     * to switch WiFi first and disconnects in both the success and failure callbacks, so the BLE
     * link is dropped whatever the switch result.
     */
    private void disconnectDevice(String mac) {
        AtomicReference<BluetoothDevice> device = new AtomicReference<>();
        BleManager.getInstance(this)
                .getConnectedDevices()
                .forEach(item -> {
                    if (BleDeviceExtension.getMac(item).equals(mac)) {
                        device.set(item);
                    }
                });
        if (device.get() != null) {
            CentralSendManager.getInstance().switchWifi(mac, new CentralSendManager.CommCallback() {
                @Override
                public void onOperateSuccess(CentralSendManager.OperationType operationType) {
                    BleManager.getInstance(DeviceMembersActivity.this).disconnect(device.get());
                }

                @Override
                public void onOperateFailure(CentralSendManager.OperationType operationType, CentralSendManager.FailedType failedType) {
                    BleManager.getInstance(DeviceMembersActivity.this).disconnect(device.get());
                }
            });
        }
    }

}
