/*
 * Shows a device's geofences as circles and markers on a Baidu MapView that is handed in through
 * setFenceMapView rather than created here. Fence data comes from a network request, which runs
 * when a device item is set, when a map view is attached, and when a REFRESH_FENCE EventBus
 * message arrives for this device's MAC. Each response replaces fenceBeans and redraws through
 * loadFenceCircle. The camera can be centred on the first fence or on the device's latest
 * location. onPause removes the map view from its container, and setFenceMapView puts a map view
 * back.
 */
package com.elrovan.into_android.ui.devices.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.bean.FenceListBean;
import com.elrovan.into_android.databinding.FragmentDeviceFenceBinding;
import com.elrovan.into_android.ui.devices.setting.fence.DeviceFenceActivity;
import com.elrovan.into_android.ui.devices.setting.fence.MapUtils;
import com.elrovan.into_android.utils.MessageEvent;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceFenceFragment extends DeviceBasicFragment {
    FragmentDeviceFenceBinding binding;

    /**
     * Stays null until setFenceMapView is called, so every map use first checks it.
     */
    public MapView fenceMapView = null;
    private List<FenceListBean.FenceBean> fenceBeans;
    private BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.device_map_icon);

    public DeviceFenceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentDeviceFenceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Redraws any fence list already loaded when the view is recreated; it does nothing
        // without data or a map.
        loadFenceCircle();

        binding.fenceMore.setOnClickListener(v -> clickedMore());
        binding.fenceMapCenter.setOnClickListener(v -> {
            if (fenceMapView == null) {
                return;
            }

            // Centres on the first fence only, at zoom 18. The coordinates are parsed from
            // strings, and a zero latitude or longitude is treated as unset, so the camera does
            // not move.
            if (fenceBeans != null && fenceBeans.size() != 0) {
                FenceListBean.FenceBean fb = fenceBeans.get(0);
                double lat = Double.parseDouble(fb.getC_lat());
                double lon = Double.parseDouble(fb.getC_lon());
                if (lat != 0.0 && lon != 0.0) {
                    LatLng latLng = new LatLng(lat, lon);
                    fenceMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 18));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so refresh messages sent while the fragment
        // is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent message) {
        if (deviceItem == null || deviceItem.getGet_equipment() == null) {
            return;
        }

        // Ignores messages meant for other devices, compared by MAC against this item's equipment.
        if (!message.mac.equals(deviceItem.getGet_equipment().getDevice_mac())) {
            return;
        }

        // Reloads fences only for REFRESH_FENCE; other actions are ignored.
        if (message.action == MessageEvent.ActionsType.REFRESH_FENCE) {
            fenceListRequest();
        }
    }

    private void clickedMore() {
        if (deviceItem == null) {
            return;
        }

        Intent intent = new Intent(getContext(), DeviceFenceActivity.class);
        intent.putExtra("eq_id", deviceItem.getEq_id());
        startActivity(intent);
    }

    private void fenceListRequest() {
        if (deviceItem == null) {
            return;
        }

        // The request runs on a new thread and its result is delivered on the main thread, where
        // map overlays can be changed.
        NetWorkHelper.getService().getFenceList("1", deviceItem.getEq_id(), "10", "1")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<FenceListBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResponseEntity<FenceListBean> fenceListBeanResponseEntity) {
                // Replaces the whole cached list, and the redraw below reads that list.
                fenceBeans = fenceListBeanResponseEntity.getData().getData();

                loadFenceCircle();
            }
        });
    }

    private void loadFenceCircle() {
        // Clearing first removes old circles even when the new list turns out to be empty.
        if (fenceMapView != null) {
            fenceMapView.getMap().clear();
        }

        if (fenceBeans == null || fenceBeans.size() == 0) {
            return;
        }

        if (fenceMapView == null) {
            return;
        }

        BaiduMap map = fenceMapView.getMap();
        ArrayList<LatLng> inCircleLatLngs = new ArrayList<>();
        for (FenceListBean.FenceBean fb : fenceBeans) {
            double lat = Double.parseDouble(fb.getC_lat());
            double lon = Double.parseDouble(fb.getC_lon());
            // A zero latitude or longitude clears every overlay drawn so far and stops the loop,
            // but the points already collected stay in inCircleLatLngs, so the camera step below
            // still uses them.
            if (lat == 0.0 || lon == 0.0) {
                map.clear();
                break;
            }

            LatLng latLng = new LatLng(lat, lon);
            inCircleLatLngs.add(latLng);

            map.addOverlay(new CircleOptions().center(latLng)
                    .setIsGradientCircle(true)
                    .setClickable(true)// 是否响应点击事件
                    .setCenterColor(Color.argb(0, 0x5d, 0xe8, 0xcc))
                    .setSideColor(Color.rgb(0x5d, 0xe8, 0xcc))// 边线颜色
                    .stroke(new Stroke(2, Color.rgb(0x5d, 0xe8, 0xcc)))
                    .radius(fb.getRadius()));

            // Adds a rounded marker at the fence centre labelled with the fence's eq_id; the
            // numeric arguments are passed to MapUtils as they stand.
            MapUtils.addRoundedMarker(getContext(), map, latLng, null, null, fb.getEq_id(), 44, 22, 40);
        }

        // With exactly one point the camera pans there and keeps the zoom; otherwise
        // showAllMarkers fits all collected points with a padding of 80.
        if (inCircleLatLngs.size() == 1) {
            map.animateMapStatus(MapStatusUpdateFactory.newLatLng(inCircleLatLngs.get(0)));
        } else {
            MapUtils.showAllMarkers(map, inCircleLatLngs, 80);
        }
    }

    @Override
    public void setDeviceItem(DeviceListBean.DeviceItem deviceItem) {
        super.setDeviceItem(deviceItem);

        // A null item is stored through super but starts no request, so the map keeps whatever it
        // last drew.
        if (deviceItem == null) {
            return;
        }

        // Centring takes effect only if a map view is already attached; otherwise setFenceMapView
        // repeats it later.
        fenceListRequest();
        setCenter();
    }

    private void setCenter() {
        if (fenceMapView == null || deviceItem == null) {
            return;
        }

        if (deviceItem.getGet_equipment() != null && deviceItem.getGet_equipment().getGet_new_location() != null) {
            DeviceListBean.Location location = deviceItem.getGet_equipment().getGet_new_location();
            // Centres on the device's newest reported location at zoom 18, the same zoom the
            // centre button uses.
            LatLng point = new LatLng(new Double(location.getLatitude()), new Double(location.getLongitude()));
            fenceMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 18));
        }
    }

    public void setFenceMapView(MapView mapView) {
        this.fenceMapView = mapView;

        // Without a created view only the field is stored, and no container attach or fence
        // request happens here.
        if (getView() != null) {
            ViewGroup container = getView().findViewById(R.id.fence_map);
            if (container != null) {
                // Emptying the container first keeps the map as its only child, and passing null
                // simply leaves it empty.
                container.removeAllViews();
                if (mapView != null) {
                    container.addView(mapView);

                    // Shows the map approval number that the map SDK reports for this map, under
                    // the map.
                    String approvalNumber = mapView.getMap().getMapApprovalNumber();
                    binding.mapApprovalLabel.setText("审图号：" + approvalNumber);

                    // Loads fences now that a map exists to draw them on.
                    fenceListRequest();
                }
            }
        }

        setCenter();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getView() != null) {
            ViewGroup container = getView().findViewById(R.id.fence_map);
            if (container != null) {
                // Detaches the shared MapView whenever the fragment pauses, so setFenceMapView
                // must attach it again before the map shows.
                container.removeAllViews();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped with the view; setFenceMapView uses it only while getView() is
        // non-null.
        this.binding = null;
    }
}
