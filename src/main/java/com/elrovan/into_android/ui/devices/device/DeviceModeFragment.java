/*
 * Shows the device's mode as a radio group of standard, power-saving, online and SOS, and changes
 * it through a confirm dialog that calls the set-mode service and, on success, writes the mode to
 * the device over BLE. A user's pick opens the dialog only while needSetModeRequest is true. Code
 * that checks a button itself lowers that flag first, so updateMode, the EventBus SOS and
 * DEVICE_MODE events and the dialog's cancel can move the selection without opening another
 * dialog. After a successful change, the seconds left in the new mode go to the OnRefreshTipsData
 * listener.
 */
package com.elrovan.into_android.ui.devices.device;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.bean.DeviceModeBean;
import com.elrovan.into_android.databinding.FragmentDeviceModeBinding;
import com.elrovan.into_android.utils.MessageEvent;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.ble.CentralSendManager;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.tooltips.TooltipsFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceModeFragment extends DeviceBasicFragment {

    private RadioGroup radioGroup;
    /**
     * Gets the seconds left before the new mode ends after each set-mode reply; 0 when no end time
     * is known.
     */
    private OnRefreshTipsData onRefreshTipsData;
    /**
     * Gate for the radio listener: set true only after updateMode has shown the stored mode or a
     * set-mode call has completed.
     */
    private boolean needSetModeRequest = false;

    public void setOnRefreshTipsData(OnRefreshTipsData onRefreshTipsData) {
        this.onRefreshTipsData = onRefreshTipsData;
    }

    public interface OnRefreshTipsData {
        /**
         * time is in seconds and may be fractional or, for an end time already passed, negative.
         */
        void onRefreshTipsData(double time);
    }

    public enum DeviceMode {
        /**
         * Each value is the mode code stored on the equipment and sent to the service and the
         * device; def is also the fallback for any code not listed.
         */
        def(0),
        powersaving(6),
        online(3),
        sos(1);

        private final int value;

        DeviceMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    FragmentDeviceModeBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDeviceModeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.action == MessageEvent.ActionsType.SOS) {
            if (deviceItem != null && deviceItem.getGet_equipment() != null) {
                if (event.mac.equals(deviceItem.getGet_equipment().getDevice_mac())) {
                    // The gate goes down before the check, so the listener returns early and the
                    // SOS request goes out without a dialog; onCompleted or, on error, updateMode
                    // raises it again.
                    needSetModeRequest = false;
                    radioGroup.check(R.id.sos);
                    setModeRequest(String.valueOf(DeviceMode.sos.getValue()));
                }
            }
        } else if (event.action == MessageEvent.ActionsType.DEVICE_MODE) {
            // A mode pushed for this device is stored on the item and shown with the gate down, so
            // it opens no dialog and sends nothing. Gson gives a number as a Double (6.0).
            if (deviceItem != null && deviceItem.getGet_equipment() != null
                    && event.mac.equals(deviceItem.getGet_equipment().getDevice_mac())) {
                deviceItem.getGet_equipment().setMode(String.valueOf((int) Double.parseDouble(String.valueOf(event.data.get("mode")))));
                updateMode();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.radioGroup = binding.modeGroup;
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Ignores checks made by code while the gate is down.
            if (!(needSetModeRequest)) return;
            String modeV = getModeFromCheckedId(checkedId);

            TooltipsFragment tooltipsFragment = new TooltipsFragment();
            ModeModel model = convertCheckedIDToModel(checkedId);
            tooltipsFragment.setContent(  model.getTitle(), model.getContent());
            tooltipsFragment.setTopIConImage(model.getTopIcon());
            tooltipsFragment.setIConImage(model.getIcon());
            tooltipsFragment.setActions("我已了解，确认开启", "取消");
            // Choice 0 is the confirm action; any other choice puts the radio back on the stored
            // mode, which is unchanged because setModeRequest was not called.
            tooltipsFragment.setOnSelectedListener((i) -> {
                if (i == 0) {
                    setModeRequest(modeV);
                } else {
                    updateMode();
                }
            });
            tooltipsFragment.show(getParentFragmentManager(), "tooltips");
        });

        updateMode();
    }

    private ModeModel convertCheckedIDToModel(int id) {
        // SOS is the only mode with the red header image; an id not matched here, such as
        // R.id.def, gets the standard mode's text.
        if (id == R.id.powersaving) { return new ModeModel("省电模式", "AI 智能优化，低频次上报位置，超长续航。", R.mipmap.tp_powersaving, R.mipmap.tp_top_bg); }
        if (id == R.id.online) { return new ModeModel("ONLINE模式", "实时定位，耗电增加，续航减少。", R.mipmap.tp_online, R.mipmap.tp_top_bg); }
        if (id == R.id.sos) { return new ModeModel("SOS模式", "高频上报位置，电量消耗快，限时 30 分钟。", R.mipmap.tp_sos, R.mipmap.tp_top_bg_red); }
        return new ModeModel("标准模式", "智能上报位置，AI推算适配日常。", R.mipmap.tp_def, R.mipmap.tp_top_bg);
    }

    private void updateMode() {
        // The gate stays down while checking so the listener opens no dialog, and stays down if
        // there is no view or item yet.
        needSetModeRequest = false;
        if (radioGroup != null) {
            if (deviceItem != null) {
                // getMode is parsed with Integer.parseInt, so it must be a whole-number string;
                // e.g. "6" checks the power-saving button, while "2" falls through to def.
                int mode = Integer.parseInt(deviceItem.getGet_equipment().getMode());
                if (mode == DeviceMode.powersaving.getValue()) {
                    radioGroup.check(R.id.powersaving);
                } else if (mode == DeviceMode.online.getValue()) {
                    radioGroup.check(R.id.online);
                } else if (mode == DeviceMode.sos.getValue()) {
                    radioGroup.check(R.id.sos);
                } else {
                    radioGroup.check(R.id.def);
                }
                needSetModeRequest = true;
            }
        }
    }

    private String getModeFromCheckedId(int id) {
        // Starts at def's code, so an unmatched id yields "0"; R.id.online yields "3".
        String res = String.valueOf(DeviceMode.def.getValue());
        if (id == R.id.powersaving) {
            res = String.valueOf(DeviceMode.powersaving.getValue());
        } else if (id == R.id.online) {
            res = String.valueOf(DeviceMode.online.getValue());
        } else if (id == R.id.sos) {
            res = String.valueOf(DeviceMode.sos.getValue());
        }
        return res;
    }

    private void setModeRequest(String mode) {
        if (deviceItem == null) return;

        // The service call runs on a new thread and reports on the main thread.
        NetWorkHelper.getService().setDeviceMode(deviceItem.getEq_id(), mode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<DeviceModeBean>>() {
                    @Override
                    public void onCompleted() {
                        // Raises the gate once the call ends without error, after onNext has
                        // stored the mode.
                        needSetModeRequest = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stored mode was not changed on failure, so this moves the radio back
                        // to it and raises the gate.
                        updateMode();
                    }

                    @Override
                    public void onNext(ResponseEntity<DeviceModeBean> entry) {
                        // The item's mode is updated only on success, so later updateMode calls
                        // show the new mode.
                        deviceItem.getGet_equipment().setMode(mode);
                        if (onRefreshTipsData != null && entry.getData() != null) {
                            String mode_over_time = entry.getData().getMode_over_time();
                            try {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date endTime = formatter.parse(mode_over_time);
                                Date now = new Date();
                                // Seconds from now to mode_over_time, e.g. an end of 10:30:00 read
                                // at 10:00:00 on the same day gives 1800.0.
                                double overTime = (endTime.getTime() - now.getTime()) / 1000.0;
                                onRefreshTipsData.onRefreshTipsData(overTime);
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                                // An end time in another format sends 0 instead.
                                onRefreshTipsData.onRefreshTipsData(0);
                            }
                        } else if (onRefreshTipsData != null) {
                            onRefreshTipsData.onRefreshTipsData(0);
                        }

                        String mac = deviceItem.getGet_equipment().getDevice_mac();
                        // BleManager looks up a BluetoothDevice for the equipment's mac; when it
                        // has none, only the server side is changed.
                        BluetoothDevice bluetoothDevice = BleManager.getInstance(MainApplication.getContext()).getDeviceWithMac(mac);
                        if (bluetoothDevice != null) {
                            // The BLE write needs only a device known to BleManager for the mac,
                            // with or without a tips listener and response data.
                            byte[] data = CentralSendManager.intToBytes(Integer.parseInt(mode));
                            // intToBytes turns the mode code, e.g. 6, into the payload of the
                            // SET_MODE operation.
                            CentralSendManager.getInstance().operation(bluetoothDevice, CentralSendManager.OperationType.SET_MODE, data, null);
                        }
                    }
                });
    }

    /**
     * Holds the dialog text and images chosen for one mode: title, description, icon and header
     * image resource ids.
     */
    private static class ModeModel {
        private String title;
        private String content;
        private int icon;
        private int topIcon;

        public ModeModel(String title, String content, int icon, int topIcon) {
            this.title = title;
            this.content = content;
            this.icon = icon;
            this.topIcon = topIcon;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getIcon() {
            return icon;
        }

        public int getTopIcon() {
            return topIcon;
        }
    }

    @Override
    public void setDeviceItem(DeviceListBean.DeviceItem deviceItem) {
        super.setDeviceItem(deviceItem);

        // Re-shows the stored mode for the new item; before onViewCreated, radioGroup is null and
        // this only lowers the gate.
        updateMode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
