/*
 * Shows a tracking screen for one or more device ids passed in the intent. It puts the last known
 * position on a Baidu map, lets the user start a timed tracking session through a time picker or
 * stop one through a confirm dialog, and counts down the remaining time in a circular timer.
 * trackingRequest is the hub: it reads the active session for a single device and sets the
 * countdown and button label from the session's end time. It also starts a repeating timer that
 * re-fetches the position every 30 s through deviceAddressRequest and loadMapPoint. When the
 * countdown ends or a session is deleted, polling is cancelled and the session is read again.
 */
package com.elrovan.into_android.ui.devices.setting.tracking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.BatchTrackingReq;
import com.elrovan.into_android.bean.DeviceAddressBean;
import com.elrovan.into_android.bean.DeviceTrackingBean;
import com.elrovan.into_android.databinding.ActivityDeviceTrackingBinding;
import com.elrovan.into_android.ui.devices.setting.fence.MapUtils;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.tooltips.TimePickerDialogFragment;
import com.elrovan.into_android.utils.tooltips.TooltipsFragment;
import com.elrovan.into_android.widget.CircleTimerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceTrackingActivity extends BaseActivity {
    /**
     * Device ids from the intent; index 0 drives every single-device request, and the list size
     * chooses between single and batch behaviour.
     */
    private List<String> eq_ids;
    private CircleTimerView circleTimer;
    /**
     * Poll timer for position refreshes; null when no polling runs, and replaced rather than
     * stacked by startLocationTimer.
     */
    private Timer locationTimer;
    /**
     * Session last returned by trackingRequest; its id is what deleteTrackingRequest sends, and it
     * is null when no session is active.
     */
    private DeviceTrackingBean trackingBean;
    private ActivityDeviceTrackingBinding binding;
    private Button btn;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceTrackingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitleText("实时追踪");
        eq_ids = getIntent().getStringArrayListExtra("eq_ids");
        mapView = binding.bmapView;
        circleTimer = binding.circleTimer;
        btn = binding.btn;

        String mapApprovalNumber = mapView.getMap().getMapApprovalNumber();
        binding.mapApprovalLabel.setText("审图号：" + mapApprovalNumber);

        // Starts from an empty countdown until trackingRequest reports a running session.
        circleTimer.setTime(0, 0);

        // When the countdown reaches zero, polling stops and the session is re-read, which resets
        // the label once the server reports no remaining time.
        circleTimer.setOnTimerFinishListener(new CircleTimerView.OnTimerFinishListener() {
            @Override
            public void onTimerFinish() {
                stopLocationTimer();
                trackingRequest();
            }
        });

        btn.setOnClickListener(v -> {
            // The button label doubles as the state flag: it holds the start text whenever no
            // session is shown as running, so any other text means the user wants to stop.
            if (btn.getText().toString().equals("开启实时追踪")) {
                startTracking();
            } else {
                stopTrackingTooltips();
            }
        });

        // The last known position is fetched once here; later refreshes come only from the poll
        // timer.
        deviceAddressRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen; only a single device has its session read, while
        // several devices always show the start state because trackingRequest skips multi-device
        // lists.
        if(eq_ids.size() == 1){
            trackingRequest();
        } else {
            circleTimer.setTime(0, 0);
            btn.setText("开启实时追踪");
        }
    }

    private void stopTrackingTooltips() {
        TooltipsFragment fragment = new TooltipsFragment();
        fragment.setContent("实时追踪", "是否确认停止实时追踪\n停止追踪后将不保留倒计时数据且关闭高精度位。");
        fragment.setIConImage(R.mipmap.tp_time);// 设置图标
        fragment.setActions("确认停止", "取消");

        // 设置选择监听
        fragment.setOnSelectedListener(index -> {
            // Index 0 is the first action, the confirm button; choosing cancel does nothing.
            if (index == 0) {
                deleteTrackingRequest();
            }
        });

        // 显示
        fragment.show(getSupportFragmentManager(), "tooltips");
    }

    private void startTracking(){
        // 显示时间选择器
        TimePickerDialogFragment fragment = TimePickerDialogFragment.newInstance(
                "实时追踪",
                "追踪时长设置",
                TimePickerDialogFragment.TimePickerMode.HOUR_AND_MINUTE,
                2,
                60
        );

        fragment.setDefaultMinute(30);  // 设置默认30分钟

        fragment.setOnTimeSelectedListener((hours, minutes) -> {
            if(eq_ids.size() == 1){
                // The picker's hours and minutes are sent as one minute count, e.g. 1 hour 30
                // minutes becomes 90.
                Integer total_minutes = (hours * 60) + minutes;
                addTrackingRequest(total_minutes);
            } else {
                Integer total_minutes = (hours * 60) + minutes;
                // Several devices go through one batch request carrying the whole id list and the
                // same minute count.
                addBatchTrackingRequest(total_minutes);
            }
        });

        // 显示
        fragment.show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * 加载地图标记点
     */
    private void loadMapPoint(DeviceAddressBean bean) {
        // 获取 BaiduMap 实例
        if (mapView == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        BaiduMap map = mapView.getMap();

        // 如果坐标不为0，显示位置
        double latitude = Double.parseDouble(bean.getLatitude());
        // Both coordinates arrive as strings and are parsed before any check, so a zero from
        // either one is handled below as no position.
        double longitude = Double.parseDouble(bean.getLongitude());

        // A zero in either coordinate counts as no fix, and the map is cleared instead of showing
        // a marker.
        if (latitude != 0 && longitude != 0) {
            LatLng point = new LatLng(latitude, longitude);

            // 创建自定义 View
            View markerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.map_info_window, null);
            TextView titleText = markerView.findViewById(R.id.title);
            TextView contentText = markerView.findViewById(R.id.content);

            // 设置标题和内容
            titleText.setText(bean.getAddress());
            contentText.setText(bean.getLocation_time());

            // 将自定义 View 转换为 BitmapDescriptor
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerView);

            // The rendered view becomes the info window, placed at a y offset of -47 from the
            // point, with no click listener.
            InfoWindow infoWindow = new InfoWindow(bitmap, point, -47, null);

            // 添加标记到地图
            // Each poll replaces the earlier marker, so only the latest position shows.
            map.clear();
            // The marker is labelled with the first device id, or with null when the list is empty
            // or missing.
            MapUtils.addRoundedMarker(
                    getApplicationContext(),
                    map,
                    point,
                    infoWindow,
                    null,
                    eq_ids != null && eq_ids.size() > 0 ? eq_ids.get(0) : null,
                    44,
                    22,
                    40
            );

            // 设置地图中心点
            map.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
        } else {
            // Clearing here removes a stale marker when the latest fix has no position.
            map.clear();
        }
    }

    /**
     * Errors are ignored, so a failed poll just leaves the previous marker on the map.
     */
    private void deviceAddressRequest() {
        NetWorkHelper.getService()
                .getLastAddress(eq_ids.get(0))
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
                    public void onNext(ResponseEntity<DeviceAddressBean> addressResponseEntity) {
                        loadMapPoint(addressResponseEntity.getData());
                    }
                });
    }

    private void trackingRequest(){
        // Sessions are only read for a single device; with several ids nothing is fetched and the
        // screen keeps its current state.
        if(eq_ids.size() > 1){
            return;
        }
        NetWorkHelper.getService()
                .getTracking(eq_ids.get(0))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<DeviceTrackingBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<DeviceTrackingBean> trackingBeanResponseEntity) {
                        trackingBean = trackingBeanResponseEntity.getData();
                        // No session returned: show an empty countdown and the start label.
                        if(trackingBean == null){
                            circleTimer.setTime(0, 0);
                            btn.setText("开启实时追踪");
                            return;
                        }
                        String track_end_time = trackingBean.getTrack_end_time();

                        try {
                            // track_end_time 格式：yyyy-MM-dd HH:mm:ss
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date trackEndDate = sdf.parse(track_end_time);
                            Date now = new Date();

                            long diff = trackEndDate.getTime() - now.getTime();

                            if(diff <= 0){
                                circleTimer.setTime(0, 0);
                                btn.setText("开启实时追踪");
                            } else {
                                // Whole hours and the leftover whole minutes, e.g. a diff of
                                // 5,400,000 ms gives 1 hour 30 minutes; seconds are dropped, so 59
                                // s remaining shows 0:00 while still counted as running.
                                int hours = (int)(diff / (1000 * 60 * 60));
                                int minutes = (int)((diff % (1000 * 60 * 60)) / (1000 * 60));
                                circleTimer.setTime(hours, minutes);
                                circleTimer.start();
                                // A running session polls the device's position every 30 s.
                                startLocationTimer();
                                btn.setText("停止实时追踪");
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            // A missing or unparsable end time falls back to the start state
                            // instead of leaving the screen half updated.
                            circleTimer.setTime(0, 0);
                            btn.setText("开启实时追踪");
                        }
                    }
                });
    }

    private void addTrackingRequest(Integer track_time_length){
        NetWorkHelper.getService()
                .addTracking(eq_ids.get(0), String.valueOf(track_time_length))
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
                        // After a single-device session is created the screen closes; onResume
                        // reads the new session when the screen is opened again.
                        finish();
                    }
                });
    }

    private void addBatchTrackingRequest(Integer track_time_length) {
        BatchTrackingReq req = new BatchTrackingReq();
        req.setEq_ids(eq_ids);
        req.setTrack_time_length(String.valueOf(track_time_length));

        NetWorkHelper.getService()
                .addBatchTrack(req)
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
                        // Unlike the single-device path the screen stays open and position polling
                        // starts at once.
                        trackingRequest();
                        startLocationTimer();
                    }
                });
    }

    private void deleteTrackingRequest(){
        // Without a session read by trackingRequest there is no id to delete, so nothing is sent.
        if (trackingBean == null){
            return;
        }
        NetWorkHelper.getService()
                .deleteTracking(trackingBean.getId())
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
                        // Polling stops first, then the session is re-read so the countdown and
                        // label follow the server's state.
                        stopLocationTimer();
                        trackingRequest();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The poll timer runs on its own thread and must be cancelled here, or it would keep
        // posting requests after the activity is gone.
        stopLocationTimer();
        mapView.onDestroy();
    }

    private void startLocationTimer() {
        // Cancelling any earlier timer first keeps a single poll loop, since both trackingRequest
        // and the batch path call this.
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        // A fresh Timer fires the first poll at once (delay 0) and then every 30,000 ms at a fixed
        // rate.
        locationTimer = new Timer();
        // 每30秒刷新一次设备位置
        locationTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own thread, so each poll is handed to the UI
                // thread before it touches activity state.
                runOnUiThread(() -> {
                    deviceAddressRequest();
                });
            }
        }, 0, 1000 * 30);
    }

    private void stopLocationTimer(){
        if(locationTimer != null){
            locationTimer.cancel();
            // Nulling the field lets later calls see that no poll is running.
            locationTimer = null;
        }
    }
}
