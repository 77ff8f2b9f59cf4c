/*
 * Shows the user's devices as markers on a map and passes the fragment's lifecycle on to the map
 * view. Each resume fetches the device list off the main thread and stores it in the data field
 * and in MainApplication. The markers are then redrawn on the main thread. Drawing clears the map
 * and adds one rounded marker for each device with a nonzero location. It then zooms to the only
 * point or fits all the points it collected. The map view is read from the binding in
 * onViewCreated, so the map calls depend on that step having run.
 */
package com.elrovan.into_android.ui.locations;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.databinding.FragmentDevicesLocationBinding;
import com.elrovan.into_android.ui.devices.setting.fence.MapUtils;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DevicesLocationFragment extends Fragment {

    /**
     * Set in onCreateView. The map view and the approval label are read from it afterward.
     */
    private FragmentDevicesLocationBinding binding;
    private  MapView mapView;
    /**
     * Replaced as a whole by each successful response, and the list object from the response is
     * also handed to MainApplication.
     */
    private ArrayList<DeviceListBean.DeviceItem> data = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDevicesLocationBinding.inflate(inflater, container, false);
        return  binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = binding.mapView;
        // The label shows a fixed prefix followed by the approval number that the map reports.
        binding.mapApprovalLabel.setText("审图号："+mapView.getMap().getMapApprovalNumber());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request goes out on every resume, so returning to this screen refetches and redraws.
        // It runs before the null check, so it is sent even when mapView is not yet set.
        deviceListRequest();
        if (null == mapView) {
            return;
        }
        // The map view does not follow the fragment's lifecycle on its own: resume, pause and
        // destroy are passed on by these three overrides.
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null == mapView) {
            return;
        }
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null == mapView) {
            return;
        }
        mapView.onPause();
    }

    private void deviceListRequest() {
        NetWorkHelper.getService().getDeviceList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<DeviceListBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("getDeviceList onError: ", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ResponseEntity<DeviceListBean> deviceListResponseEntity) {
                        Log.d("getDeviceList onNext: ", String.valueOf(deviceListResponseEntity));
                        // A reply without a data body leaves the previous list and markers as they
                        // were.
                        if(deviceListResponseEntity.getData() != null) {
                            data = deviceListResponseEntity.getData().getData();
                            MainApplication.setDevices(data);
                            // Runs on the main thread because of observeOn above, and the map
                            // calls inside need that thread.
                            loadDeviceAnnatation();
                        }
                    }
                });
    }

    private void loadDeviceAnnatation(){
        BaiduMap baiduMap = mapView.getMap();
        // Clearing first means devices that were removed or moved keep no old marker. With an
        // empty list the map is simply left blank.
        baiduMap.clear();
        if (data.size() == 0) {
            return;
        }
        ArrayList<LatLng> points = new ArrayList<>();
        Iterator<DeviceListBean.DeviceItem> iterator = data.iterator();
        while (iterator.hasNext())
        {
            DeviceListBean.DeviceItem device = iterator.next();
            // A device without equipment or location gets no marker; the devices after it still do.
            if (device.getGet_equipment() == null ||device.getGet_equipment().getGet_new_location() == null) {
                continue;
            }
            DeviceListBean.Location deviceLoc = device.getGet_equipment().getGet_new_location();
            double latitude = Double.parseDouble(deviceLoc.getLatitude());//纬度
            double longitude = Double.parseDouble(deviceLoc.getLongitude());//经度
            // A zero coordinate is no fix yet: that device is skipped, and the markers placed so far
            // stay.
            if (latitude == 0 || longitude == 0) {
                continue;
            }
            LatLng ll = new LatLng(latitude, longitude);
            // Only devices that actually get a marker are collected, so the camera step below
            // covers just the drawn points.
            points.add(ll);

            String imageSrc = device.getGet_equipment().getHead_img();
            MapUtils.addRoundedMarker(getContext(), baiduMap, ll, null, imageSrc,device.getEq_id(), 44, 22,40);
        }
        // With one point the camera centers on it at zoom 16. If every device was skipped, the
        // empty list still goes to showAllMarkers below. Two or more points are fitted together.
        if(points.size() == 1){
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(points.get(0),16f));
            return;
        }
        MapUtils.showAllMarkers(baiduMap,points,80);
    }

}
