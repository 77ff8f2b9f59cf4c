/*
 * Shows one device's recorded positions for one chosen day as numbered markers on a Baidu map.
 * onCreate wires the views and asks for the device list; the first device returned is selected,
 * its track for the current date is fetched, and reloadMapView rebuilds all markers and selects
 * the newest. Marker taps, the previous and next buttons and the seek bar all change the
 * selection, which they share through allMarkers, selectedMarker and lastSelectedMarkerIndex. A
 * selection is shown by redrawing the marker icon red and the old one blue. Picking another device
 * or date starts a new track request.
 */
package com.elrovan.into_android.ui.devices.setting.track;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.bean.DeviceTrackBean;
import com.elrovan.into_android.databinding.ActivityDeviceTrackBinding;
import com.elrovan.into_android.utils.calendar.CalendarFragment;
import com.elrovan.into_android.utils.format.DDateFormat;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceTrackActivity extends BaseActivity {

    private ActivityDeviceTrackBinding binding;
    private RadioButton deviceButton;
    private RadioButton calendarButton;
    private CalendarFragment calendarFragment;
    private RecyclerView deviceView;
    private MapView mapView;
    private DeviceListAdapter deviceAdapter;
    private LinearLayout mapLinearLayout;
    private SeekBar seekBar;
    private ImageButton lastAddressBtn;
    private ImageButton nextAddressBtn;
    private TextView startTextView;
    private TextView timeTextView;
    /**
     * Holds the device list from the last successful response.
     */
    private List<DeviceListBean.DeviceItem> data = new ArrayList<>();
    /**
     * The day whose track is requested; it starts as the current date and is replaced by the first
     * date picked in the calendar fragment.
     */
    private Calendar calendar = Calendar.getInstance();
    // 当前选中的设备
    private DeviceListBean.DeviceItem selectDeviceItem;
    // 当前选中的Marker
    private Marker selectedMarker;
    // 存储所有Marker对象
    private List<Marker> allMarkers = new ArrayList<>();

    // 上一次SeekBar选中的位置
    private int lastSelectedMarkerIndex = -1;
    // The pending track request; a newer pick replaces it so an older answer cannot redraw the map.
    private Subscription trackSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceTrackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        titleText = "历史轨迹";
        deviceButton = binding.deviceFilter;
        calendarButton = binding.timeFilter;
        startTextView = binding.trackStart;
        timeTextView = binding.trackTime;

        // 初始化日历fragment
        calendarFragment = binding.calendarFr.getFragment();

        // 创建并添加地图
        mapView = new MapView(this);
        // The map view is built in code and placed into the map_bg container rather than declared
        // in the layout.
        mapLinearLayout = binding.mapBg;
        mapLinearLayout.addView(mapView);
        
        // 获取并显示审图号
        String mapApprovalNumber = mapView.getMap().getMapApprovalNumber();
        // The approval number is read from the map itself and shown in a label.
        binding.mapApprovalLabel.setText("审图号：" + mapApprovalNumber);

        seekBar = binding.seekBar;
        // 设置滑块颜色为蓝色
        seekBar.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainBlueTheme)));

        lastAddressBtn = binding.lastBtn;
        nextAddressBtn = binding.nextBtn;

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags act here; the setProgress calls from selectMarkerByIndex and
                // reloadMapView arrive with fromUser false, so they do not select again.
                if (fromUser && allMarkers.size() > 0) {
                    // 基于进度计算对应的标记点索引
                    int index = (int) (progress / 100f * (allMarkers.size() - 1));
                    // Progress 0..100 is scaled onto marker indices and truncated, e.g. with 5
                    // markers, progress 60 gives 0.6 × 4 = 2.4, so index 2; only progress 100
                    // reaches the last index 4.
                    if (index != lastSelectedMarkerIndex) {
                        selectMarkerByIndex(index);
                        lastSelectedMarkerIndex = index;
                    }
                    // The bottom text is set again on every user move, even when the index did not
                    // change.
                    if (index >= 0 && index < allMarkers.size()) {
                        Marker marker = allMarkers.get(index);
                        Bundle extraInfo = marker.getExtraInfo();
                        if (extraInfo != null) {
                            startTextView.setText(extraInfo.getString("title"));
                            timeTextView.setText(extraInfo.getString("subtitle"));
                        }
                    }
                }
            }

            // Forgetting the last index makes the first move of a new drag select its marker
            // again, even if it is the same one.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 重置上一次选中的索引
                lastSelectedMarkerIndex = -1;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Steps one marker back from the current selection; nothing happens with no selection or
        // when the first marker is selected.
        lastAddressBtn.setOnClickListener(v -> {
            if (selectedMarker != null && allMarkers.size() > 0) {
                int currentIndex = allMarkers.indexOf(selectedMarker);
                if (currentIndex > 0) {
                    selectMarkerByIndex(currentIndex - 1);
                }
            }
        });
        // Steps one marker forward; nothing happens with no selection or when the last marker is
        // selected.
        nextAddressBtn.setOnClickListener(v -> {
            if (selectedMarker != null && allMarkers.size() > 0) {
                int currentIndex = allMarkers.indexOf(selectedMarker);
                if (currentIndex < allMarkers.size() - 1) {
                    selectMarkerByIndex(currentIndex + 1);
                }
            }
        });

        // 设置marker点击监听事件
        mapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图Marker覆盖物点击事件监听函数
             *
             * @param marker 被点击的marker
             */
            @Override
            public boolean onMarkerClick(Marker marker) {
                // 获取marker的额外信息
                Bundle extraInfo = marker.getExtraInfo();
                // Markers from addCustomMarker carry their address under title and their time
                // under subtitle.
                if (extraInfo != null) {
                    String title = extraInfo.getString("title");
                    // 底部文字显示点击位置的地址
                    startTextView.setText(title);
                    // 底部文字显示点击位置的时间
                    timeTextView.setText(extraInfo.getString("subtitle"));
                }

                // 取消之前选中的标记
                if (selectedMarker != null) {
                    // The old selection is repainted blue before the tapped one is painted red, so
                    // at most one marker is red.
                    updateMarkerBackground(selectedMarker, getResources().getColor(R.color.mainBlueTheme));
                }

                // 更新当前选中的标记
                selectedMarker = marker;
                // 更改标记的背景颜色为红色
                updateMarkerBackground(selectedMarker, getResources().getColor(R.color.mainRedTheme));

                // A tap changes the colours and text only; unlike selectMarkerByIndex, it does not
                // move the seek bar, the map or lastSelectedMarkerIndex.
                return false;
            }
        });

        // 设置默认日期文本
        calendarButton.setText("   " + DDateFormat.formatCalendarDate(calendar, "MM-dd"));

        // The device list view is toggled by the device button and hidden again once a device is
        // picked.
        deviceView = binding.deviceList;
        deviceView.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new DeviceListAdapter();
        deviceView.setAdapter(deviceAdapter);

        // Picking a device keeps the chosen date and fetches that device's track; the button shows
        // the equipment name only when the item has equipment.
        deviceAdapter.setOnItemClickListener((position, item) -> {
            selectDeviceItem = item;
            deviceView.setVisibility(View.INVISIBLE);
            getTrackRequest(DDateFormat.formatCalendarDate(calendar, "yyyy-MM-dd"));
            // 显示所选设备的名称
            DeviceListBean.Equipment equipment = item.getGet_equipment();
            if (equipment != null) {
                deviceButton.setText(equipment.getAnother_name());
            }
        });

        // The calendar opens on the date currently in use.
        calendarButton.setOnClickListener(v -> {
            calendarFragment.setDate(calendar);
            calendarFragment.show();
        });

        deviceButton.setOnClickListener(v -> {
            // 切换设备列表的显示状态
            int visible = (deviceView.getVisibility() == View.INVISIBLE) ? View.VISIBLE : View.INVISIBLE;
            // Each tap flips the list between shown and hidden.
            deviceView.setVisibility(visible);
        });

        // An empty pick is ignored, and when several dates come back only the first one is used.
        calendarFragment.setOnDateSelectedListener(dates -> {
            if (dates.size() == 0) return;
            // 设置calendar的值为用户选定的日期
            calendar = dates.get(0);
            calendarButton.setText("   " + DDateFormat.formatCalendarDate(calendar, "MM-dd"));

            // The new date is sent as yyyy-MM-dd, while the button shows only MM-dd.
            getTrackRequest(DDateFormat.formatCalendarDate(calendar, "yyyy-MM-dd"));
        });

        // Everything else starts from this request: its first device triggers the first track
        // load.
        deviceListRequest();
    }

    /**
     * Selects a device and loads its track for the current date, then labels the device button; a
     * device without equipment still gets its track loaded.
     */
    private void refreshData(DeviceListBean.DeviceItem selectDeviceItem) {
        this.selectDeviceItem = selectDeviceItem;
        // 刷新地址列表
        getTrackRequest(DDateFormat.formatCalendarDate(calendar, "yyyy-MM-dd"));
        // 根据所选设备刷新UI元素
        DeviceListBean.Equipment equipment = selectDeviceItem.getGet_equipment();
        if(equipment == null) return;
        deviceButton.setText(equipment.getAnother_name());
    }

    /**
     * The network call runs on a new thread and its result is handled on the main thread. On
     * failure the error is only logged and the screen keeps its previous state.
     */
    private void deviceListRequest() {
        NetWorkHelper.getService()
                .getDeviceList()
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
                        if (responseEntity.getData() != null) {
                            data = responseEntity.getData().getData();
                            // An empty device list leaves the adapter and the map untouched, so no
                            // device is selected.
                            if(data.size() > 0) {
                                // The first device is selected and its track requested before the
                                // list is handed to the adapter.
                                refreshData(data.get(0));
                                deviceAdapter.setData(data);
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing until a device is selected. The answer, or an error, replaces every marker on
     * the map.
     */
    private void getTrackRequest(String dateString) {
        if (selectDeviceItem == null) return;

        if (trackSubscription != null) trackSubscription.unsubscribe();
        trackSubscription = NetWorkHelper.getService(true)
                .getTrack(selectDeviceItem.getEq_id(), dateString)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<List<DeviceTrackBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 发生错误时清空地图
                        reloadMapView(new ArrayList<>());

                    }

                    @Override
                    public void onNext(ResponseEntity<List<DeviceTrackBean>> listResponseEntity) {
                        // The returned records go straight to reloadMapView in the order the
                        // server sends them.
                        reloadMapView(listResponseEntity.getData());
                    }
                });
    }

    /**
     * Rebuilds the map from the track records. Every marker, the selection and the seek bar index
     * are reset first, so nothing from an earlier device or date survives.
     */
    private void reloadMapView(List<DeviceTrackBean> trackBeans) {
        BaiduMap map = mapView.getMap();
        map.clear();
        allMarkers.clear();
        selectedMarker = null;
        lastSelectedMarkerIndex = -1;

        LatLng lastPoint = null;
        // With no records, the text says there is no location and the time is blanked.
        if (trackBeans.size() > 0) {
            // The text comes from the last record, the newest point that is highlighted below, and
            // is set even if that record gets no marker.
            startTextView.setText(trackBeans.get(trackBeans.size() - 1).getAddress());
            timeTextView.setText(trackBeans.get(trackBeans.size() - 1).getLocation_time());

        } else {
            startTextView.setText("暂无位置信息");
            timeTextView.setText("");
        }

        // 循环向地图加载所有覆盖物
        for (int i = 0; i < trackBeans.size(); i++) {
            DeviceTrackBean trackBean = trackBeans.get(i);
            // Coordinates arrive as text; Double.parseDouble throws on text that is not a number.
            double lat = Double.parseDouble(trackBean.getLatitude());
            double lng = Double.parseDouble(trackBean.getLongitude());
            // 跳过经纬度为0的点
            if (lat == 0 || lng == 0) continue;
            // Records with a zero latitude or longitude give no marker and do not move lastPoint.
            LatLng point = new LatLng(lat, lng);
            lastPoint = point;
            // 创建自定义Marker
            addCustomMarker(point, trackBean.getAddress(), trackBean.getLocation_time(), i + 1);
        }

        // lastPoint stays null when no record had usable coordinates, and then the camera and
        // selection are left alone.
        if (lastPoint != null) {
            // 将地图中心移到最新的一个点上
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(lastPoint, 18);
            // The camera centres on the newest usable point at zoom level 18.
            map.animateMapStatus(mapStatusUpdate);

            // 选择最后一个标记点，进行高亮显示
            if (!allMarkers.isEmpty()) {
                // The newest marker is highlighted, which matches the seek bar being set to 100
                // below.
                Marker lastMarker = allMarkers.get(allMarkers.size() - 1);
                // 取消之前的标记颜色
                if (selectedMarker != null) {
                    updateMarkerBackground(selectedMarker, getResources().getColor(R.color.mainBlueTheme));
                }
                // 更新当前选中的标记
                selectedMarker = lastMarker;
                // 更改标记的背景颜色为红色
                updateMarkerBackground(selectedMarker, getResources().getColor(R.color.mainRedTheme));
                // The index is kept in step with the highlighted marker, so a drag that lands on
                // it does not redraw it again.
                lastSelectedMarkerIndex = allMarkers.size() - 1;
            }
        }

        // 更新SeekBar的最大值
        if (trackBeans.size() > 0) {
            // The seek bar is reset only when records exist; with no records it keeps its old
            // position while allMarkers is empty, and the listener then ignores moves.
            seekBar.setProgress(100); // 默认显示最后一点
            seekBar.setMax(100); // 固定最大值为100，然后根据标记数量计算对应的位置
        }
    }

    // 自定义方法，用于添加带有自定义视图的Marker
    private void addCustomMarker(LatLng point, String title, String subtitle, int number) {
        // 加载自定义布局
        View markerView = LayoutInflater.from(this).inflate(R.layout.marker_view, null);

        // 设置数字
        TextView markerText = markerView.findViewById(R.id.marker_text);
        markerText.setText(String.valueOf(number));

        // 获取LinearLayout并设置蓝色背景
        LinearLayout markerLayout = markerView.findViewById(R.id.marker_layout);
        if (markerLayout != null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(getResources().getColor(R.color.mainBlueTheme));
            markerLayout.setBackground(shape);
        }

        // 将自定义布局转换为Bitmap
        markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        markerView.setDrawingCacheEnabled(true);
        markerView.buildDrawingCache();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(markerView.getDrawingCache());

        // 设置额外信息
        Bundle extraInfo = new Bundle();
        extraInfo.putString("title", title);
        extraInfo.putString("subtitle", subtitle);
        extraInfo.putInt("number", number);

        // 创建Marker
        MarkerOptions option = new MarkerOptions()
                .title(title)
                .position(point)
                .icon(bitmap)
                .zIndex(9)
                .extraInfo(extraInfo)
                .draggable(false);

        // The overlay returned for marker options is cast to Marker so it can be kept and
        // recoloured later.
        Marker marker = (Marker) mapView.getMap().addOverlay(option);
        allMarkers.add(marker);

        // 释放Bitmap资源
        markerView.setDrawingCacheEnabled(false);
    }

    // 更新Marker背景颜色
    private void updateMarkerBackground(Marker marker, int backgroundColor) {
        // 获取当前Marker的视图
        View markerView = LayoutInflater.from(this).inflate(R.layout.marker_view, null);

        // 获取文本内容
        TextView markerText = markerView.findViewById(R.id.marker_text);
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo != null) {
            // The number comes back from the bundle, so the redrawn icon keeps the marker's
            // original label.
            markerText.setText(String.valueOf(extraInfo.getInt("number")));
        }

        // 设置新的背景颜色
        LinearLayout markerLayout = markerView.findViewById(R.id.marker_layout);
        if (markerLayout != null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(backgroundColor);
            markerLayout.setBackground(shape);
        }

        // 将视图转换为Bitmap
        markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        markerView.setDrawingCacheEnabled(true);
        markerView.buildDrawingCache();
        // The icon is replaced in place; the marker keeps its position in allMarkers, so selection
        // by index still finds it.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(markerView.getDrawingCache());

        // 更新Marker的图标
        marker.setIcon(bitmap);

        // 释放Bitmap资源
        markerView.setDrawingCacheEnabled(false);
    }

    // 通过索引选择Marker
    private void selectMarkerByIndex(int index) {
        // Indices outside the marker list are ignored, which covers the empty list as well.
        if (index < 0 || index >= allMarkers.size()) return;
        
        Marker marker = allMarkers.get(index);
        
        // 取消之前选中的标记
        if (selectedMarker != null) {
            // Recolouring the old marker before the new one keeps at most one marker red.
            updateMarkerBackground(selectedMarker, getResources().getColor(R.color.mainBlueTheme));
        }
        
        // 更新当前选中的标记
        selectedMarker = marker;
        // 更改标记的背景颜色为红色
        updateMarkerBackground(selectedMarker, getResources().getColor(R.color.mainRedTheme));
        
        // 更新底部文字信息
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo != null) {
            startTextView.setText(extraInfo.getString("title"));
            timeTextView.setText(extraInfo.getString("subtitle"));
        }
        
        // 移动地图到选中位置
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(marker.getPosition());
        mapView.getMap().animateMapStatus(mapStatusUpdate);
        
        // 更新SeekBar位置以匹配选中的标记
        if (allMarkers.size() > 1) {
            // The index is scaled back onto 0..100, e.g. index 1 of 5 markers gives 1 / 4 × 100 =
            // 25. This call arrives with fromUser false, so it does not select again.
            int progress = (int) ((float) index / (allMarkers.size() - 1) * 100);
            seekBar.setProgress(progress);
        } else {
            // With a single marker the division would be by zero, so the bar is simply set to 0.
            seekBar.setProgress(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Baidu map view is told that the activity is destroyed so that it can release its map
        // resources.
        mapView.onDestroy();
    }

}
