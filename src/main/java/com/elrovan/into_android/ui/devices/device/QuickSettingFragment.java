package com.elrovan.into_android.ui.devices.device;

import com.elrovan.into_android.utils.net.NetConfig;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.bean.QuickListBean;
import com.elrovan.into_android.databinding.FragmentQuickSettingBinding;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.ble.CentralSendManager;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One quick-setting row for a device. It shows a function from QuickListBean, toggles it on the
 * server, and for the quiet-mode card then mirrors the change to the device over BLE.
 */
public class QuickSettingFragment extends DeviceBasicFragment {
    private ImageView iconImageView;
    private TextView titleTextView;
    private TextView desTextView;
    private TextView stateTextView;
    private Switch stateSwitch;

    private QuickListBean quickListBean;
    FragmentQuickSettingBinding binding;
    /** True while a failed request turns the switch back, which sends no request. */
    private boolean reverting;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields are only filled here, so setQuickListBean must not be called before the
        // view is created.
        this.iconImageView = binding.iconImage;
        this.titleTextView = binding.type;
        this.desTextView = binding.des;
        this.stateTextView = binding.stateText;
        this.stateSwitch = binding.state;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentQuickSettingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Requires deviceItem and quickListBean to be set. A status of 1 means on and 0 means off.
     */
    private void setQuickStateRequest(int status) {
        NetWorkHelper.getService().setDeviceQuick(
                deviceItem.getEq_id(),
                quickListBean.getId(),
                status).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure, the switch and label go back to the state opposite the requested
                // one.
                reverting = true;
                stateSwitch.setChecked(status == 1 ? false : true);
                reverting = false;
                stateTextView.setText(status == 1 ? "未开启" : "已开启");
            }

            @Override
            public void onNext(ResponseEntity responseEntity) {
                stateSwitch.setChecked(status == 1 ? true : false);
                stateTextView.setText(status == 1 ? "已开启" : "未开启");
                /**
                 * 操作设备
                 */
                String macString = deviceItem.getGet_equipment().getDevice_mac();
                // Only the QUIET_MODE card is mirrored to the device, and only when the device has
                // a MAC, is currently connected and resolves to a BluetoothDevice. Otherwise only
                // the server state changes.
                if(macString != null && quickListBean.getDevice_func_code().equals("QUIET_MODE")){
                    boolean isConnect = BleManager.isConnected(macString);
                    BluetoothDevice device = BleManager.getInstance(QuickSettingFragment.this.getActivity()).getDeviceWithMac(macString);
                    if(isConnect && device != null){
                        CentralSendManager.OperationType type = status == 1 ? CentralSendManager.OperationType.QUIET_MODE_ON : CentralSendManager.OperationType.QUIET_MODE_OFF;
                        CentralSendManager.getInstance().operation(device, type, null, null);
                    }
                }
            }
        });
    }

    public QuickListBean getQuickListBean() {
        return quickListBean;
    }

    /**
     * Applying a bean refreshes the whole row. The icon path is appended directly to a fixed host,
     * so getIcon must be a path on that host.
     */
    public void setQuickListBean(QuickListBean quickListBean) {
        this.quickListBean = quickListBean;
        Glide.with(this).load(NetConfig.BASEURL+quickListBean.getIcon()).into(this.iconImageView);
        titleTextView.setText(quickListBean.getFunc_name());
        desTextView.setText(quickListBean.getFunc_desc());
        if(quickListBean.getDevice_func_status() == 1){
            stateTextView.setText("已开启");
            stateSwitch.setChecked(true);

        }else{
            stateTextView.setText("未开启");
            stateSwitch.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so showing the stored state sends
        // no request. Each later toggle sends one, but not the revert after a failure.
        stateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!reverting) setQuickStateRequest(isChecked ? 1 : 0);
            }
        });
    }

    @Override
    public void setDeviceItem(DeviceListBean.DeviceItem deviceItem) {
        super.setDeviceItem(deviceItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
