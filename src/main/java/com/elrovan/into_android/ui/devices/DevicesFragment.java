/*
 * Shows the user's bound tracker devices as swipeable pages plus a drop-down list, and shows the
 * battery, charging and motion state of the selected one. Each onResume fetches the device list
 * from the server. The result replaces the shared data list, feeds both adapters and
 * MainApplication, resets the selection to index 0 and hands every known MAC to BleManager for
 * auto-connect scanning. Swiping a page or tapping a list row goes through onPageSelected into
 * refreshDeviceInfo, which keeps selectDeviceItem current; the add menu and the EventBus
 * charge-state handler both read that selection. Resume also runs a location-permission check
 * whose dialogs can lead to system settings.
 */
package com.elrovan.into_android.ui.devices;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.mapapi.map.MapView;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.databinding.FragmentDevicesBinding;
import com.elrovan.into_android.ui.devices.bind.ScanDeviceActivity;
import com.elrovan.into_android.ui.devices.setting.track.DeviceListAdapter;
import com.elrovan.into_android.ui.devices.shared.SharedDeviceActivity;
import com.elrovan.into_android.ui.scan.ScanActivity;
import com.elrovan.into_android.utils.MessageEvent;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.ble.BleDeviceExtension;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.permission.PermissionHelper;
import com.elrovan.into_android.utils.viewPager.CustomPagerAdapter;
import com.elrovan.into_android.widget.CustomPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DevicesFragment extends Fragment {
    private FragmentDevicesBinding binding;
    private ImageView deviceSportImageView;
    private ImageView deviceBatImageView;
    private RadioButton deviceFilter;
    private ViewPager2 viewPager;
    private LottieAnimationView chargeView;
    private RecyclerView deviceView;
    private CustomPagerAdapter mAdapter;
    private DeviceListAdapter deviceAdapter;
    /**
     * Holds the list last received from the server. The page adapter is built on this initial
     * empty instance and later gets each replacement through reloadData, so indices here match
     * page positions.
     */
    private ArrayList<DeviceListBean.DeviceItem> data = new ArrayList<>();
    /**
     * The device on the current page, or null when the list is empty or the page index falls
     * outside it; the add menu and charge-state events read it.
     */
    private DeviceListBean.DeviceItem selectDeviceItem;
    private MapView mMapView = null;
    private MapView fenceMapView = null;
    private BleManager bleManager = null;
    /**
     * Only the most recent list request is held, so onDestroyView unsubscribes just that one.
     */
    private Subscription deviceListSubscription;
    private boolean isFirstResume = true; // 标记是否是首次进入APP
    /**
     * Being static, the flag outlives new fragment instances, so the background-location dialog
     * appears at most once per process.
     */
    private static boolean hasShownBackgroundPermissionDialog = false; // 标记是否已显示后台权限弹框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate so it exists before onResume starts the first list request and before
        // any event arrives.
        bleManager = BleManager.getInstance(getContext());
    }

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDevicesBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        deviceSportImageView = binding.deviceSport;
        deviceBatImageView = binding.deviceBat;
        deviceFilter = binding.deviceFiltter;
        viewPager = binding.devicesViewpager;
        chargeView = binding.animationView; //显示动画
        // The pager adapter receives the current list object; later lists reach it only through
        // reloadData.
        mAdapter = new CustomPagerAdapter(this, data);
        viewPager.setAdapter(mAdapter);

        deviceView = binding.deviceList;
        deviceView.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceAdapter = new DeviceListAdapter();
        deviceView.setAdapter(deviceAdapter);
        // A row tap hides the list and moves the pager; the selection itself changes in
        // onPageSelected, so taps and swipes share one update route.
        deviceAdapter.setOnItemClickListener((position, item) -> {
            deviceView.setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(position);
        });

        // Every page change publishes the device's eq_id app-wide before refreshing the header, so
        // other screens see the same selection.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                
                // 防止索引越界
                if (position >= data.size()) {
                    return;
                }
                
                // 设置当前选中的设备EQID
                MainApplication.setSelectEqid(data.get(position).getEq_id());
                
                // 刷新设备信息
                refreshDeviceInfo(position);
            }
        });

        deviceFilter.setOnClickListener(v -> {
                    // Toggles the drop-down list: INVISIBLE becomes VISIBLE, and any other state
                    // becomes INVISIBLE.
                    int visible = (deviceView.getVisibility() == View.INVISIBLE) ? View.VISIBLE : View.INVISIBLE;
                    deviceView.setVisibility(visible);
                }
        );

        binding.deviceAdd.setOnClickListener(view1 -> {
            // This local list shadows the device field; its three entries map by index to the
            // switch below.
            List<String> data = Arrays.asList("添加设备", "共享设备", "扫一扫");
            CustomPopupWindow popupWindow = new CustomPopupWindow(getContext(), data);
            popupWindow.setOnItemClickListener((position, name) -> {
                Class<?> jumpCls = null;
                switch (position) {
                    case 0:
                        jumpCls = ScanDeviceActivity.class;
                        break;
                    case 1:
                        jumpCls = SharedDeviceActivity.class;
                        // Sharing needs a selected device, so position 1 stops here with a toast
                        // when there is none; the other two entries open even without a selection.
                        if (selectDeviceItem == null) {
                            ToastUtils.showShort("请绑定设备后重试");
                            return;
                        }
                        break;
                    case 2:
                        jumpCls = ScanActivity.class;
                        break;
                }
                if (jumpCls == null) return;
                Intent intent = new Intent(getContext(), jumpCls);
                // Extras are sent only when a device with an eq_id is selected. Each list holds
                // just that one device; one without equipment gives a null MAC.
                if (selectDeviceItem != null && selectDeviceItem.getEq_id() != null) {
                    ArrayList<String> eq_list = new ArrayList<>();
                    eq_list.add(selectDeviceItem.getEq_id());
                    ArrayList<String> mac_list = new ArrayList<>();
                    mac_list.add(selectDeviceItem.getGet_equipment() != null ? selectDeviceItem.getGet_equipment().getDevice_mac() : null);
                    intent.putStringArrayListExtra("eq_ids", eq_list);
                    intent.putStringArrayListExtra("macs", mac_list);
                }
                startActivity(intent);
            });
            popupWindow.show(view1);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // isFirstResume is per instance, so a recreated fragment waits the 5000 ms again, while
        // later resumes of the same instance check at once.
        if (isFirstResume) {
            // 首次进入：延迟5秒后检查定位权限
            isFirstResume = false;
            // The Handler binds to the calling thread's looper, the main thread here, so the check
            // runs on the UI thread; checkLocationPermissions returns early if the fragment has
            // lost its activity by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkLocationPermissions();
                }
            }, 5000); // 延迟5秒
        } else {
            // 再次进入：直接检查权限状态
            checkLocationPermissions();
        }
        
        // The list is fetched again on every resume, so the selection goes back to the first
        // device each time the screen returns.
        deviceListRequest();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so charge events posted while the fragment is
        // stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events are ignored while nothing is selected or the selected device has no equipment,
        // since there is then no MAC to match.
        if (selectDeviceItem == null || selectDeviceItem.getGet_equipment() == null)
            return;
        //充电状态推送
        if (event.mac.equals(selectDeviceItem.getGet_equipment().getDevice_mac()) && event.action == MessageEvent.ActionsType.CHARGE_STATE) {
            // When BleManager knows no device for that MAC, the server list is fetched again
            // instead.
            BluetoothDevice bluetoothDevice = bleManager.getDeviceWithMac(event.mac);
            if (bluetoothDevice == null) {
                deviceListRequest();
                return;
            }
            String state = BleDeviceExtension.getChargeState(bluetoothDevice);
            if ("01".equals(state)) {
                // 0x01:充电中
                refreshCharge(100, 1);
            } else if ("02".equals(state)) {
                // 0x02:充电完成
                refreshCharge(100, 2);
            } else {
                // Any other charge state, an unknown one included, and an unknown device above,
                // makes the server list the source of truth again.
                deviceListRequest();
            }
        }
    }

    /**
     * 获取设备列表
     */
    private void deviceListRequest() {
        // The request runs on a new thread and its result is delivered on the main thread, so
        // onNext may touch views and adapters directly. Errors are only logged, which leaves the
        // previous list and selection in place.
        deviceListSubscription = NetWorkHelper.getService().getDeviceList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<DeviceListBean>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("getDeviceList onCompleted: ", "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("getDeviceList onError: ", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ResponseEntity<DeviceListBean> responseEntity) {
                        Log.d("getDeviceList onNext: ", String.valueOf(responseEntity));
                        // A response without data leaves the list, adapters and scanning
                        // unchanged.
                        if (responseEntity.getData() == null) return;
                        data = responseEntity.getData().getData();
                        
                        // The same list object goes to MainApplication and both adapters, so all
                        // of them index devices identically.
                        MainApplication.setDevices(data);
                        mAdapter.reloadData(data);
                        deviceAdapter.setData(data);
                        // After every load the selection resets to the first entry. An empty list
                        // clears it and shows the "bind device" placeholder instead.
                        refreshDeviceInfo(0);
                        if (data.size() > 0) {
                            // Only entries with equipment and a non-null MAC are passed on; for
                            // example, three devices of which one has no equipment yield two MACs.
                            List<String> macs = data.stream()
                                    .filter(item -> item.getGet_equipment() != null && item.getGet_equipment().getDevice_mac() != null)
                                    .map(item -> item.getGet_equipment().getDevice_mac())
                                    .collect(Collectors.toList());
                            bleManager.addAutoConnectMacs(macs);
                            bleManager.startScan();
                        } else {
                            // With no devices bound, auto-connect targets are cleared and scanning
                            // stops.
                            bleManager.removeAllAutoConnectMac();
                            bleManager.stopScan();
                        }
                    }
                });
    }

    /**
     * 刷新当前设备信息
     *
     * @param position 左右滑动对应的index
     */
    private void refreshDeviceInfo(int position) {
        // Covers the empty list and an index past its end: the selection is cleared and the header
        // falls back to the bind prompt with every status icon and the animation hidden.
        if (data.size() == 0 || position >= data.size()) {
            selectDeviceItem = null;
            deviceFilter.setText("请绑定设备");
            chargeView.cancelAnimation();
            chargeView.setVisibility(View.INVISIBLE);
            deviceSportImageView.setVisibility(View.INVISIBLE);
            deviceBatImageView.setVisibility(View.INVISIBLE);
            return;
        }
        selectDeviceItem = data.get(position);
        DeviceListBean.Equipment equipment = selectDeviceItem.getGet_equipment();
        // A device without equipment still becomes the selection but returns here, so the label
        // and icons keep what the previous device showed and no refresh event is posted.
        if (equipment == null) return;
        deviceFilter.setText(equipment.getAnother_name());
        String mac = equipment.getDevice_mac();
        BluetoothDevice bluetoothDevice = bleManager.getDeviceWithMac(mac);
        DeviceListBean.Location location = equipment.getGet_new_location();
        // The server's last location counts as charging only when chg is exactly "1".
        boolean isCharging = location != null && "1".equals(location.getChg());
        // state starts at "0" so the parsing below works when no Bluetooth device is known; a null
        // from the extension is reset to "0" as well.
        String state = "0";
        if (bluetoothDevice != null) {
            // 充电状态以及电池
            state = BleDeviceExtension.getChargeState(bluetoothDevice);
        }
        if (state == null) {
            state = "0";
        }
        // && binds tighter than ||, so the server flag alone is enough for charging. Example: no
        // Bluetooth device and chg "1" gives the animation; a known device reporting "01" parses
        // to 1 and does the same; "02" parses to 2 and shows the full icon.
        if (bluetoothDevice != null && Integer.parseInt(state) == 1 || isCharging) {
            // 0x01:充电中
            refreshCharge(100, 1);
        } else if (bluetoothDevice != null && Integer.parseInt(state) == 2) {
            // 0x02:充电完成
            refreshCharge(100, 2);
        } else if (location == null || location.getBat() == null) {
            // Without a reported level the icon is drawn as 80, which falls in the 71 to 90 band.
            refreshCharge(80, 0);
        } else {
            // bat is parsed as an integer percentage; Integer.parseInt throws
            // NumberFormatException on a non-numeric string.
            refreshCharge(Integer.parseInt(location.getBat()), 0);
        }
        deviceSportImageView.setVisibility(View.VISIBLE);
        //在线移动状态回绑和对应状态
        String motion_status = location != null ? location.getMotion_status() : null;
        // A missing motion status counts as 0, which refreshState shows as still.
        int motion_state = 0;
        if (motion_status != null) {
            motion_state = Integer.parseInt(motion_status);
        }
        // After the motion icon is set, a REFRESH_QUICK event carrying this device's MAC is posted
        // for other subscribers, even when that MAC is null.
        refreshState(motion_state);
        // 通知快速刷新
        EventBus.getDefault().post(new MessageEvent(mac, MessageEvent.ActionsType.REFRESH_QUICK, null));
    }

    /**
     * chargeMode // 充电模式 0:放电 1:充电 2:充满
     **/
    private void refreshCharge(int value, int chargeMode) {
        // 充电
        if (chargeMode == 1) {
            // Charging shows only the animation and hides the battery icon, so value plays no part
            // in this mode.
            chargeView.playAnimation(); //显示动画
            chargeView.setVisibility(View.VISIBLE);
            deviceBatImageView.setVisibility(View.INVISIBLE);
        } else {
            chargeView.cancelAnimation();
            chargeView.setVisibility(View.INVISIBLE);
            deviceBatImageView.setVisibility(View.VISIBLE);
            // 充满
            if (chargeMode == 2) {
                // A full charge uses its own icon whatever value is.
                deviceBatImageView.setImageResource(R.mipmap.battery_fill);
            } else if (value > 90) {
                deviceBatImageView.setImageResource(R.mipmap.device_bat5);
            } else if (value > 70) {
                deviceBatImageView.setImageResource(R.mipmap.device_bat4);
            } else if (value > 40) {
                deviceBatImageView.setImageResource(R.mipmap.device_bat3);
            } else if (value > 20) {
                deviceBatImageView.setImageResource(R.mipmap.device_bat2);
            } else {
                deviceBatImageView.setImageResource(R.mipmap.device_bat1);
            }
        }
    }

    // 更新设备运动状态
    private void refreshState(int motionState) {
        // 0:静止 1：步行 2:快走 3:跑步
        switch (motionState) {
            case 1:
                deviceSportImageView.setImageResource(R.mipmap.state_walk);
                break;
            case 2:
                deviceSportImageView.setImageResource(R.mipmap.status_brisk_walk);
                break;
            case 3:
                deviceSportImageView.setImageResource(R.mipmap.state_running);
                break;
            // Any value outside 1 to 3, 0 included, shows the still icon.
            default:
                deviceSportImageView.setImageResource(R.mipmap.status_still);
                break;
        }
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPermissions() {
        if (getActivity() == null) return;
        
        // Without location permission, the explanation dialog appears only when the system says a
        // rationale should be shown; otherwise nothing is requested here.
        if (!PermissionHelper.checkLocationPermission(getActivity())) {
            boolean shouldShowRequestPermissionRationale = 
                ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
            
            if (shouldShowRequestPermissionRationale) {
                // 用户之前拒绝过，需要提供理由
                showLocationPermissionRequestDialog();
            }
        } else {
            // 有定位权限，检查后台权限
            boolean hasForeground = PermissionHelper.hasForegroundLocationOnly(getActivity());
            // With permission granted but only for foreground use, the background prompt is shown
            // once and the static flag is set, so later resumes skip it.
            if (hasForeground && !hasShownBackgroundPermissionDialog) {
                showBackgroundLocationPermissionDialog();
                hasShownBackgroundPermissionDialog = true;
            }
        }
    }
    
    /**
     * 显示定位权限请求说明弹框（用户之前拒绝过）
     */
    private void showLocationPermissionRequestDialog() {
        if (getActivity() == null) return;
        
        // The dialog cannot be cancelled, so the user must pick a button: the positive one
        // requests the permission again, the negative one opens settings.
        new AlertDialog.Builder(getActivity())
                .setTitle("定位权限请求")
                .setMessage("应用需要获取定位权限才能提供设备位置服务。请允许定位权限以继续使用。")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.requestLocationPermission(getActivity());
                    }
                })
                .setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openLocationPermissionSettings();
                    }
                })
                .setCancelable(false)
                .show();
    }
    
    /**
     * 显示后台定位权限提示弹窗
     */
    private void showBackgroundLocationPermissionDialog() {
        if (getActivity() == null) return;
        
        // The negative button has no listener, so it only closes the dialog; the caller sets the
        // flag either way.
        new AlertDialog.Builder(getActivity())
                .setTitle("后台定位权限")
                .setMessage("检测到您只开启了\"仅在使用时允许\"定位权限。为了在后台持续获取设备位置，请前往设置将定位权限修改为\"总是允许\"。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openLocationPermissionSettings();
                    }
                })
                .setNegativeButton("稍后再说", null)
                .setCancelable(false)
                .show();
    }
    
    /**
     * 打开应用设置页面
     */
    private void openAppSettings() {
        if (getActivity() == null) return;
        // Opens this package's details page; it is the last fallback of the location settings
        // route.
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    
    /**
     * 打开定位权限设置页面
     */
    private void openLocationPermissionSettings() {
        // Tries targets in order, each only when resolveActivity finds a handler: on API 33 and up
        // the plain app details page; on API 30 and up the same page with the location permission
        // group passed as the settings fragment key; then the system location settings; and
        // finally openAppSettings. Any exception along the way also falls back to openAppSettings.
        if (getActivity() == null) return;
        try {
            // 方法1: Android 13+ 使用标准权限详情页
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                    return;
                }
            }
            
            // 方法2: Android 11+ 使用 fragment_args_key 定位到定位权限页面
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                // The ":settings:fragment_args_key" extra asks the details page to scroll to the
                // location permission group.
                intent.putExtra(":settings:fragment_args_key", "android.permission-group.LOCATION");
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                    return;
                }
            }
            
            // 方法3: 跳转定位服务设置
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
                return;
            }
            
            // 兜底：应用详情页
            openAppSettings();
            
        } catch (Exception e) {
            e.printStackTrace();
            // 最终兜底：应用详情页
            openAppSettings();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped with the view, and the list subscription is cancelled so a late
        // response no longer reaches onNext; map views are released only when they were set.
        binding = null;
        if (deviceListSubscription != null) deviceListSubscription.unsubscribe();
        if (mMapView != null) mMapView.onDestroy();
        if (fenceMapView != null) fenceMapView.onDestroy();
        mMapView = null;
        fenceMapView = null;
    }

}
