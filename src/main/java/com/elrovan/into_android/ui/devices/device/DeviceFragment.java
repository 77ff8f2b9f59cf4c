/*
 * Shows one device's detail screen: a map view shared through the application object, a countdown
 * banner for a running mode, a call button and several child panels. Whenever the device item
 * changes, syncData passes it to each child that extends DeviceBasicFragment and recomputes the
 * countdown from the device's mode end time. The map marks the device's last position, which is
 * fetched on resume, on a matching event-bus refresh, or after the device is asked to upload. The
 * fetched address is cached in addressBean so the center button can redraw it without a request.
 * Navigation plans a route from the phone's current fix to the device and opens the navigation
 * screen when planning reports it may start.
 */
package com.elrovan.into_android.ui.devices.device;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.DeviceAddressBean;
import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.databinding.FragmentDeviceBinding;
import com.elrovan.into_android.ui.devices.call.DeviceCallActivity;
import com.elrovan.into_android.ui.devices.setting.fence.MapUtils;
import com.elrovan.into_android.ui.devices.setting.track.DeviceTrackActivity;
import com.elrovan.into_android.utils.MessageEvent;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.location.LocationHelper;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.tooltips.TooltipsFragment;
import com.elrovan.into_android.utils.upload.DeviceUpload;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceFragment extends DeviceBasicFragment {

    private Handler handler;

    private FragmentDeviceBinding binding;
    private DeviceModeFragment modeFragment;
    private DeviceQuickSettingFragment quickSettingFragment;
    private DeviceMessageFragment messageFragment;
    private DeviceFenceFragment fenceFragment;
    private DeviceFunctionFragment functionFragment;
    private DeviceHealthFragment healthFragment;

    /**
     * Both map views are taken from MainApplication in each onResume; until then loadMapPoint
     * returns without drawing.
     */
    public MapView mMapView = null;
    public MapView fenceMapView = null;

    private BitmapDescriptor bitmap =
            BitmapDescriptorFactory.fromResource(R.mipmap.device_map_icon);

    /**
     * Last position from the server; lastAddressRequest stores whatever data arrives, even null,
     * while notifyUploadAddressRequest replaces it only with non-null data.
     */
    private DeviceAddressBean addressBean;
    private ConstraintLayout tipsView;
    private TextView tipsLabel;

    /**
     * Leaves deviceItem unset, so syncData returns early until setDeviceItem supplies one.
     */
    public DeviceFragment(){

    }
    public DeviceFragment(DeviceListBean.DeviceItem item) {
        this.setDeviceItem(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to this thread's looper; onDestroyView sets it to null, stopCountDown checks for
        // that, and onViewCreated makes a new one.
        handler = new Handler();
        //初始化
        BNaviInitConfig config = new BNaviInitConfig.Builder()
                .sdcardRootPath(null)
                .naviInitListener(new IBaiduNaviManager.INaviInitListener() {
                    // The four init callbacks only log; nothing here waits for initSuccess before
                    // routePlan is called from the navigation button.
                    @Override
                    public void onAuthResult(int i, String s) {
                        Log.e("config: ", "onAuthResult"+i+"?"+s);
                    }

                    @Override
                    public void initStart() {
                        Log.e("config: ", "initStart");
                    }

                    @Override
                    public void initSuccess() {
                        Log.e("config: ", "initSuccess");
                    }

                    @Override
                    public void initFailed(int i) {
                        Log.e("config: ", "initFailed");
                    }
                })
                .build();

        // Init runs on every onCreate of this fragment and passes the application context rather
        // than the fragment's.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(MainApplication.getContext(), config);
        // 根据导航需求，设置是否需要多路线功能，true：需要开启多路线功能，false：不需要开启多路线功能
        BaiduNaviManagerFactory.getCommonSettingManager().setMultiRouteEnable(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDeviceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Child panels come from the container views in the inflated layout, so they are reachable
        // as soon as the view exists.
        messageFragment = binding.messageView.getFragment();
        modeFragment = binding.modeView.getFragment();
        quickSettingFragment = binding.quickView.getFragment();
        fenceFragment = binding.fenceView.getFragment();
        functionFragment = binding.funcView.getFragment();
        healthFragment = binding.healthView.getFragment();
        binding.mapBackView.scrollView = binding.nestedScrollView;
        // The tips views and the handler are assigned before syncData, because syncData ends in
        // reloadTime, which may show them and start the countdown.
        tipsView = binding.tipsView;
        // Hidden until refreshCountDown receives more than one second.
        tipsView.setVisibility(View.GONE);
        tipsLabel = binding.tipsLabel;
        handler = new Handler();

        syncData();
        setClickeds();

        // The mode panel reports a new remaining time in seconds, which drives the same banner as
        // reloadTime.
        modeFragment.setOnRefreshTipsData(time -> refreshCountDown(time));

        binding.callBtn.setOnClickListener(v -> {
            String mac = deviceItem.getGet_equipment().getDevice_mac();
            // Calling needs a live BLE connection to this device's MAC; otherwise the user only
            // gets a toast.
            if (!BleManager.isConnected(mac)) {
                ToastUtils.showShort("设备未连接，暂时无法呼叫");
                return;
            }

            TooltipsFragment f = new TooltipsFragment();
            f.setContent("设备呼叫", "设备呼叫开启后将无法使用其他功能。\n设备有效的呼叫范围是15m，如过距离较远可能无法感应设备。");
            f.setIConImage(R.mipmap.tp_call);
            f.setActions("开始设备呼叫","取消");
            f.setOnSelectedListener(new TooltipsFragment.OnSelectedListener() {
                @Override
                public void OnSelected(int index) {
                    // Only the first action opens the call screen with the MAC; the second action
                    // just closes the dialog.
                    if (index == 0) {
                        Intent i = new Intent(getContext(), DeviceCallActivity.class);
                        i.putExtra("mac",mac);
                        startActivity(i);
                    }
                }
            });
            f.show(getParentFragmentManager(), "tooltips");
        });

    }

    /**
     * Returns without touching the banner when equipment or end time is missing or the text does
     * not parse, so a countdown already running keeps ticking.
     */
    private void reloadTime() {
        if (deviceItem.getGet_equipment() == null) {
            return;
        }

        String mode_over_time = deviceItem.getGet_equipment().getMode_over_time();
        if (mode_over_time == null) {
            return;
        }
        //计算时间差
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // The pattern is read in the device's default time zone; a ParseException leaves date
            // null and the check below returns.
            date = myFormatter.parse(mode_over_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date == null) {
            return;
        }

        Date currentTime = new Date();
        long secondTime = date.getTime() - currentTime.getTime();
        // A mode end 90 s in the future gives 90000 ms and refreshCountDown(90.0); a past end gives
        // a negative value, which hides the tips.
        refreshCountDown(secondTime / 1000.0);
    }

    private void refreshCountDown(Double time) {

        // Both the mode panel callback and syncData can arrive while the fragment is detached,
        // when the banner views must not be touched.
        if (!this.isAdded()) {
            return;
        }

        // Stored before branching because the runnable reads and decrements this field rather than
        // taking a copy.
        remainTime = time;
        // Values of one second or less hide the banner, e.g. 1.0 stops the countdown while 1.5
        // starts it.
        if (time > 1) {
            tipsView.setVisibility(View.VISIBLE);
            startCountDown();
        } else {
            tipsView.setVisibility(View.GONE);
            stopCountDown();
        }
    }

    // 定义一个Runnable来实现倒计时
    private Runnable countDownRunnable ;

    /**
     * Shared by refreshCountDown and the runnable; each tick subtracts exactly one.
     */
    private double remainTime; // 剩余时间，以秒为单位
    private void startCountDown() {

        // Removes any earlier runnable so only one chain ticks; two chains would each subtract one
        // per second.
        stopCountDown();

        countDownRunnable = new Runnable() {
            @Override
            public void run() {
                // 更新剩余时间
                remainTime -= 1;

                // Example: starting from 90.0, the first run happens at once and shows 00:01:29;
                // the ninetieth run reaches 0 and hides the banner.
                if (remainTime <= 0) {
                    // 结束倒计时
                    tipsView.setVisibility(View.GONE);
                    stopCountDown();
                    return;
                }

                // 计算小时数、分钟数和秒数
                int hours = (int) (remainTime / 3600);
                int minutes = (int) (remainTime % 3600 / 60);
                int seconds = (int) (remainTime % 60);

                // 将剩余时间显示在界面上
                String countdownText = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                // 继续倒计时
                tipsLabel.setText(String.format("您已开启SOS模式，倒计时%s", countdownText));
                // Reposts itself every second until remainTime reaches zero or stopCountDown
                // removes it.
                handler.postDelayed(this, 1000);
            }
        };

        // 开始倒计时
        handler.post(countDownRunnable);
    }

    /**
     * The null checks make this a no-op before the first countdown and after onDestroyView has
     * cleared the handler.
     */
    private void stopCountDown() {
        // 停止倒计时
        if (handler != null && countDownRunnable != null) {
            handler.removeCallbacks(countDownRunnable);
        }

    }

    //地图所有操作
    private void setClickeds() {
        //切换地图模式
        binding.mapMode.setOnClickListener(view -> {
            // Normal switches to satellite; any other type, including satellite, switches back to
            // normal.
            BaiduMap baiduMap = mMapView.getMap();
            baiduMap.setMapType(baiduMap.getMapType() == BaiduMap.MAP_TYPE_NORMAL
                    ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
        });

        //导航
        binding.mapFind.setOnClickListener(view -> {
            // Without a device position the button cannot navigate; it only refetches the last
            // address so the map can update, and does not retry navigation.
            if (deviceItem == null || deviceItem.getGet_equipment() == null
                    || deviceItem.getGet_equipment().getGet_new_location() == null) {
                ToastUtils.showShort("地址信息异常");
                if (deviceItem != null) {
                    lastAddressRequest(deviceItem.getEq_id());
                }
                return;
            }

            DeviceListBean.Location location = this.deviceItem.getGet_equipment().getGet_new_location();
            // The phone's own fix becomes the route start and the device's stored position the
            // end.
            LocationHelper.getInstance(getContext()).start(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (bdLocation == null) {
                        ToastUtils.showShort("地址信息异常");
                        return;
                    }

                    BNRoutePlanNode sNode = new BNRoutePlanNode.Builder()
                            .latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude())
                            .name(bdLocation.getAddress().address)
                            .description(bdLocation.getAddress().address)
                            .build();

                    BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                            .latitude(Double.parseDouble(location.getLatitude()))
                            .longitude(Double.parseDouble(location.getLongitude()))
                            .name(location.getAddress())
                            .description(location.getAddress())
                            .build();

                    // Order matters: the first node is the start and the second the destination.
                    List<BNRoutePlanNode> list = new ArrayList<>();
                    list.add(sNode);
                    list.add(eNode);
                    routePlan(list);
                }
            });

        });

        //地址矫正回到中心
        binding.mapCenter.setOnClickListener(view -> {
            // Redraws only the cached position; no network request is made.
            if (addressBean == null) {
                return;
            }
            loadMapPoint(addressBean);
        });

        //轨迹 DeviceTrackActivity
        binding.mapTrack.setOnClickListener(view -> {
            Intent i = new Intent(getContext(), DeviceTrackActivity.class);
            getContext().startActivity(i);
        });

        // 实时刷新
        binding.mapRefresh.setOnClickListener(view -> {

            // If the BLE manager knows the device, the location upload goes over Bluetooth;
            // otherwise the server is asked to notify the device.
            BluetoothDevice device = deviceItem == null || deviceItem.getGet_equipment() == null ? null
                    : BleManager.getInstance(MainApplication.getContext()).getDeviceWithMac(deviceItem.getGet_equipment().getDevice_mac());
            if (device == null) {
                if (deviceItem == null) {
                    return;
                }
                notifyUploadAddressRequest(deviceItem.getEq_id());
            } else {
                DeviceUpload.getInstance().uploadLocation(device);
            }

        });

    }

    private void routePlan(List<BNRoutePlanNode> list) {

        // The handler is bound to the main looper so handleMessage can start an activity on the UI
        // thread.
        BaiduNaviManagerFactory.getRoutePlanManager().routePlan(list, 1, null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    // 算路结果消息 8000 时进入导航页
                    case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_TO_NAVI:
                        Intent i = new Intent(getContext(), MapNavActivity.class);
                        startActivity(i);
                        break;
                    // Every other planning message, including failures, is ignored without
                    // feedback.
                    default:
                        break;
                }
            }
        });

    }

    /**
     * The request runs on a new thread and delivers on the main thread; errors are dropped,
     * leaving map and cache as they were.
     */
    private void lastAddressRequest(String eq_id) {
        if (eq_id == null) {
            return;
        }

        NetWorkHelper.getService().getLastAddress(eq_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<DeviceAddressBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseEntity<DeviceAddressBean> response) {
                        // A null payload is still cached, and loadMapPoint then returns without
                        // drawing.
                        addressBean = response.getData();
                        loadMapPoint(response.getData());
                    }
                });
    }

    private void notifyUploadAddressRequest(String eq_id) {
        if (eq_id == null) {
            return;
        }
        NetWorkHelper.getService().notifyDeviceUploadAddress(eq_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<DeviceAddressBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<DeviceAddressBean> response) {
                        // The toast appears for any response, before the payload is checked.
                        ToastUtils.showShort("请稍后，设备更新位置中...");

                        DeviceAddressBean addressBean = response.getData();
                        if (addressBean != null) {
                            DeviceFragment.this.addressBean = addressBean;
                            loadMapPoint(addressBean);
                        }
                    }
                });
    }

    /**
     * Clears every overlay on the map first, so a call leaves at most the marker and info window
     * drawn here.
     */
    private void loadMapPoint(DeviceAddressBean addressBean) {
        if (addressBean == null || mMapView == null) {
            return;
        }
        BaiduMap baiduMap = mMapView.getMap();
        baiduMap.clear();
        if (addressBean==null) {
            return;
        }
        // Coordinates arrive as strings; a zero latitude or longitude counts as no fix and leaves
        // the map cleared.
        double placeLat =  Double.parseDouble(addressBean.getLatitude());
        double placeLng =  Double.parseDouble(addressBean.getLongitude());

        if (placeLat == 0 || placeLng == 0) {
            return;
        }

        LatLng latLng = new LatLng(placeLat, placeLng);

        View infoView = LayoutInflater.from(getContext()).inflate(R.layout.map_info_window, null);
        TextView titleView = infoView.findViewById(R.id.title);
        TextView contentView = infoView.findViewById(R.id.content);
        titleView.setText(addressBean.getAddress());
        contentView.setText(addressBean.getLocation_time());
        // The info window shows address and location time at the point with a y offset of -88.
        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), latLng, -88, null);

        // Head image and eq_id may both be null when no equipment is attached; they are passed on
        // as null.
        String headImg = null;
        if (deviceItem != null && deviceItem.getGet_equipment() != null) {
            headImg = deviceItem.getGet_equipment().getHead_img();
        }
        String eq_id = deviceItem != null ? deviceItem.getEq_id() : null;
        MapUtils.addRoundedMarker(getContext(),baiduMap,latLng,infoWindow,headImg, eq_id,44, 22,40);
        // Centers on the device at zoom level 18.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 18));
        baiduMap.showInfoWindow(infoWindow);
    }


    @Override
    public void syncData() {
        super.syncData();
        // getChildFragmentManager needs the fragment to be attached, hence the isAdded guard.
        if (deviceItem == null || !this.isAdded()) {
            return;
        }
        List<Fragment> fgs = this.getChildFragmentManager().getFragments();
        for (Fragment f: fgs) {
            if (f instanceof DeviceBasicFragment) {
                ((DeviceBasicFragment) f).setDeviceItem(deviceItem);
            }
        }
        // Runs last so a device change also restarts or hides the countdown banner.
        reloadTime();
    }

    /**
     * The map view is shared application-wide; removeAllViews keeps one child here, and onPause
     * detaches it so it has no parent when it is added again.
     */
    public void addmMapView(MapView mapView) {
        if (getView() == null) {
            return;
        }
        ViewGroup v = getView().findViewById(R.id.map_back_view);
        if (v == null) {
            return;
        }
        v.removeAllViews();

        if (mapView != null) {
            v.addView(mapView);

            BaiduMap baiduMap = mapView.getMap();
            String num = baiduMap.getMapApprovalNumber();
            // The label shows the approval number reported by the map for the attached view.
            binding.mapApprovalLabel.setText("审图号："+ num);
        }
    }

    public void addFenceMapView(MapView mapView) {
        // Before onViewCreated the fence panel is unset and the view is not handed on.
        if(fenceFragment == null) {
            return;
        }
        fenceFragment.setFenceMapView(mapView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared views are attached before their onResume calls, and the last address is
        // refetched on every resume.
        mMapView = MainApplication.getContext().mapView;
        mMapView.showZoomControls(false);
        fenceMapView = MainApplication.getContext().fenceMapView;
        addFenceMapView(fenceMapView);
        addmMapView(mMapView);

        if (mMapView != null) {
            mMapView.onResume();
        }
        if (fenceMapView != null) {
            fenceMapView.onResume();
        }
        if (deviceItem != null) {
            lastAddressRequest(deviceItem.getEq_id());
            if (BaiduNaviManagerFactory.getRouteGuideManager() != null) {
                BaiduNaviManagerFactory.getRouteGuideManager().onResume();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching lets another screen add the same map view; addView fails on a view that still
        // has a parent.
        if (this.getView() != null) {
            ViewGroup mapBackView = this.getView().findViewById(R.id.map_back_view);
            if (mapBackView != null) {
                mapBackView.removeAllViews();
            }
        }
        if (BaiduNaviManagerFactory.getRouteGuideManager() != null) {
            BaiduNaviManagerFactory.getRouteGuideManager().onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BaiduNaviManagerFactory.getRouteGuideManager() != null) {
            BaiduNaviManagerFactory.getRouteGuideManager().onDestroy(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (deviceItem == null || deviceItem.getGet_equipment() == null) {
            return;
        }
        // Only events for this device's MAC with the REFRESH_ADDRESS action trigger a refetch.
        if (!event.mac.equals(deviceItem.getGet_equipment().getDevice_mac())) {
            return;
        }

        if (event.action.equals(MessageEvent.ActionsType.REFRESH_ADDRESS)) {
            lastAddressRequest(this.deviceItem.getEq_id());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both map views write their state into the same bundle.
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }

        if (fenceMapView != null) {
            fenceMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // Must run before the handler is nulled, because stopCountDown needs the handler to remove
        // the pending runnable.
        stopCountDown();
        super.onDestroyView();
        binding = null;
        handler = null;
    }
}
