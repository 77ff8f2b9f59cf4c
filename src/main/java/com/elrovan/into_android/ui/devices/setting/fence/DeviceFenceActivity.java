/*
 * Shows one device's electronic fences both as circles on a Baidu map and as a list. onCreate
 * reads eq_id from the intent and wires up the map clicks, list clicks, the filter toggle and the
 * add button. onResume reloads the list every time the screen comes back, so changes made in
 * DeviceFenceSettingActivity appear. Each response replaces fenceBeans, refills the adapter and
 * redraws the map through loadFenceCircle. Tapped circles and markers are matched back to a fence
 * by exact equality of the parsed center coordinates.
 */
package com.elrovan.into_android.ui.devices.setting.fence;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.FenceListBean;
import com.elrovan.into_android.databinding.ActivityDeviceFenceBinding;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceFenceActivity extends BaseActivity {
    private MapView mapView;
    private String eq_id;
    private RecyclerView fenceView;
    private FenceListAdapter fenceAdapter;
    private ActivityDeviceFenceBinding binding;
    /**
     * Starts empty, so a click that arrives before the first response loops over nothing. Each
     * response replaces the whole list.
     */
    private List<FenceListBean.FenceBean> fenceBeans = new ArrayList<>();
    private BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.device_map_icon);
    /**
     * Holds the latest list request so that the next request or onDestroy can cancel it.
     */
    private Subscription fenceSubscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceFenceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Used both in the fence-list request and in the single-item list passed by the add
        // button.
        this.eq_id = this.getIntent().getStringExtra("eq_id");
        setTitleText("电子围栏");
        this.mapView = binding.bmapView;
        BaiduMap baiduMap = mapView.getMap();
        // The approval number comes from the map itself and is shown in the overlay label.
        String approvalNumber = baiduMap.getMapApprovalNumber();
        binding.mapApprovalLabel.setText("审图号："+approvalNumber);
        // Opens the first fence whose parsed lat/lon equals the circle's center. Circles are built
        // from those same parsed values, so equality holds for drawn fences. A tap with no match
        // does nothing, and returning true consumes the click.
        baiduMap.setOnCircleClickListener(circle -> {
            LatLng center = circle.getCenter();
            for (FenceListBean.FenceBean fenceBean : DeviceFenceActivity.this.fenceBeans){
                double latitude = Double.parseDouble(fenceBean.getC_lat());
                double longitude = Double.parseDouble(fenceBean.getC_lon());
                if(latitude == center.latitude && longitude == center.longitude){
                    DeviceFenceActivity.this.toDetail(fenceBean);
                    break;
                }
            }
            return true;
        });
        // Uses the same exact-coordinate lookup as circle clicks. It matches when the marker sits
        // at the center passed to addRoundedMarker.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng position = marker.getPosition();
                for (FenceListBean.FenceBean fenceBean : DeviceFenceActivity.this.fenceBeans){
                    double latitude = Double.parseDouble(fenceBean.getC_lat());
                    double longitude = Double.parseDouble(fenceBean.getC_lon());
                    if(latitude == position.latitude && longitude == position.longitude){
                        DeviceFenceActivity.this.toDetail(fenceBean);
                        break;
                    }
                }
                return true;
            }
        });
        this.fenceView = binding.fenceView;
        fenceView.setLayoutManager(new LinearLayoutManager(this));
        this.fenceAdapter = new FenceListAdapter();
        fenceView.setAdapter(fenceAdapter);
        binding.filterBtn.setOnClickListener(v -> {
            // Only INVISIBLE switches to VISIBLE. Any other state, including GONE, becomes
            // INVISIBLE, which keeps the list's layout space.
            fenceView.setVisibility(fenceView.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
        });
        fenceAdapter.setOnItemClickListener((pos,fenceBean)->{
            fenceView.setVisibility(View.INVISIBLE);
            double latitude = Double.parseDouble(fenceBean.getC_lat());
            double longitude = Double.parseDouble(fenceBean.getC_lon());
            // A zero latitude or longitude is treated as having no location. The map keeps the
            // other fences, and the camera does not move.
            if(latitude == 0 || longitude == 0){
                return;
            }
            LatLng ll = new LatLng(latitude, longitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            // newLatLng changes only the map center, so the current zoom level is kept.
            baiduMap.animateMapStatus(u);
        });
        binding.addBtn.setOnClickListener(v -> {
            // Starts the settings screen with a one-element eq_ids list and no fence extra.
            // toDetail does the opposite, which lets the screen tell "add" apart from "edit".
            Intent intent = new Intent(this,DeviceFenceSettingActivity.class);
            ArrayList<String> eq_ids = new ArrayList<>();
            eq_ids.add(eq_id);
            intent.putStringArrayListExtra("eq_ids",eq_ids);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not just in onCreate, brings back fences that changed while another
        // screen was in front.
        fenceListRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late response from touching the adapter or a destroyed map.
        if (fenceSubscription != null) fenceSubscription.unsubscribe();
        mapView.onDestroy();
    }

    private void toDetail(FenceListBean.FenceBean fenceBean){
        Intent intent = new Intent(this,DeviceFenceSettingActivity.class);
        intent.putExtra("fence",fenceBean);
        startActivity(intent);
    }

    /**
     * 电子围栏列表请求
     */
    private void fenceListRequest(){
        // A newer request replaces a pending one, so its answer cannot redraw over the newer list.
        if (fenceSubscription != null) fenceSubscription.unsubscribe();
        // The request runs on a new thread and its results are delivered on the main thread,
        // because onNext updates views and map overlays.
        fenceSubscription = NetWorkHelper.getService().getFenceList("1",eq_id,"10","1").subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseEntity<FenceListBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only the exception message is shown. The previous list and map overlays stay as
                // they were.
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onNext(ResponseEntity<FenceListBean> fenceListBeanResponseEntity) {
                DeviceFenceActivity.this.fenceBeans = fenceListBeanResponseEntity.getData().getData();
                DeviceFenceActivity.this.fenceAdapter.setData(DeviceFenceActivity.this.fenceBeans);
                // The adapter and the map are both fed from the same fenceBeans, so list rows and
                // drawn circles come from one response.
                DeviceFenceActivity.this.loadFenceCircle();
            }
        });
    }

    /**
     * 添加电子栅栏到地图
     */
    private void loadFenceCircle(){
        // Clearing happens before the empty check, so an empty or null response still removes the
        // old circles and markers.
        mapView.getMap().clear();
        if(fenceBeans == null || fenceBeans.size() == 0) return;
        BaiduMap baiduMap = mapView.getMap();
        List<LatLng> lls = new ArrayList<>();
        for (FenceListBean.FenceBean fenceBean : fenceBeans){
            double latitude = Double.parseDouble(fenceBean.getC_lat());
            double longitude = Double.parseDouble(fenceBean.getC_lon());
            // A fence with a zero coordinate has no location: it is skipped, and the fences before
            // and after it are drawn.
            if(latitude == 0 || longitude == 0){
                continue;
            }
            LatLng ll = new LatLng(latitude, longitude);
            lls.add(ll);
            // A gradient circle that goes from a fully transparent center to a solid side colour,
            // with a 2-pixel stroke of the same colour. The radius is taken from the fence.
            OverlayOptions ooCircle = new CircleOptions()
                    .center(ll)
                    .setIsGradientCircle(true)
                    .setClickable(true)
                    .setCenterColor(Color.argb(0, 0x5d, 0xe8, 0xcc))
                    .setSideColor(Color.rgb(0x5d, 0xe8, 0xcc))
                    .stroke(new Stroke(2, Color.rgb(0x5d, 0xe8, 0xcc)))
                    .radius(fenceBean.getRadius());
            baiduMap.addOverlay(ooCircle);
            // Each fence gets a marker at its center carrying the fence's eq_id. The numeric sizes
            // are passed to MapUtils unchanged.
            MapUtils.addRoundedMarker(this.getApplicationContext(),baiduMap,
                    ll,null,null,fenceBean.getEq_id(),
                    44,22,40);
        }
        // A single center is only panned to. Zero or several centers go to showAllMarkers, and the
        // list is empty when every fence has a zero coordinate.
        if(lls.size() == 1){
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lls.get(0));
            baiduMap.animateMapStatus(u);
        }else{
            // For example, with three fences where one has a zero latitude, lls holds two centers
            // and the view is fitted around both, using padding 80.
            MapUtils.showAllMarkers(baiduMap, lls, 80);
        }

    }
}
