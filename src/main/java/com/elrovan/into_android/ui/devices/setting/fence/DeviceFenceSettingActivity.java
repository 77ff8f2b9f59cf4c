/*
 * Edits one existing fence, or creates a fence for one or more devices, on a Baidu map. The intent
 * extras pick the mode: a "fence" bean means edit, and otherwise the "eq_ids" list names the
 * devices that get the new fence. Location fixes, search results, map drags and radius edits all
 * pass through loadMapPoint, which stores the chosen centre in point and redraws the marker and
 * circle. saveFence checks the form and then picks the edit, single add or batch add request, each
 * of which reads point as the fence centre. The delete button sends a removal for the fence being
 * edited.
 */
package com.elrovan.into_android.ui.devices.setting.fence;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.BatchFenceReq;
import com.elrovan.into_android.bean.FenceListBean;
import com.elrovan.into_android.databinding.ActivityDeviceFenceSettingBinding;
import com.elrovan.into_android.utils.DelayUtils;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.location.GeoCoderHelper;
import com.elrovan.into_android.utils.location.LocationHelper;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.search.SearchActivity;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//设备电子围栏：编辑已有围栏，或为设备添加围栏，eq_ids为单个时单独添加，多个时批量添加
public class DeviceFenceSettingActivity extends BaseActivity {


    /**
     * View binding for the layout; onCreate copies its widgets into the fields below.
     */
    ActivityDeviceFenceSettingBinding binding;
    /**
     * Device ids the fence applies to. One entry gives a per-device add and an avatar marker; more
     * than one gives the batch add. In edit mode it is replaced by the edited fence's device.
     */
    private List<String> eq_ids;
    private MapView mapView;
    private EditText addressEditText ,nameEditText,rangeEditText;
    private Button addressBtn;
    private ImageButton deleteBtn;
    private LocationHelper locationHelper;
    /**
     * Current fence centre, written only by loadMapPoint and read by every save request. It is
     * null until the first fix, search pick or map drag.
     */
    private LatLng point;
    /**
     * City name passed to the address search; each location fix overwrites it.
     */
    private String city = "北京";

    private BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.device_map_icon);
    private SearchView searchView;
    private LinearLayout searchBackView;
    private RecyclerView searchListView;
    private GeoCoderHelper geoCoderHelper;
    /**
     * Fence being edited, or null when adding; whether it is present selects edit mode throughout
     * the screen.
     */
    private FenceListBean.FenceBean fenceBean;
    /**
     * Set when a map status change was not started by a user gesture, so the finish handler
     * ignores camera moves made in code.
     */
    private boolean isAPIGesture = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceFenceSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitleText( "电子围栏");

        eq_ids = getIntent().getStringArrayListExtra("eq_ids");
        fenceBean = getIntent().getParcelableExtra("fence");
        mapView = binding.mapView;
        addressEditText = binding.fenceAddress;
        nameEditText = binding.fenceName;
        rangeEditText = binding.fenceRange;
        deleteBtn = binding.deleteBtn;
        searchView = binding.searchBar;
        searchBackView = binding.searchBackView;
        searchListView = binding.searchListView;
        addressBtn = binding.addressBtn;

        String apNum = mapView.getMap().getMapApprovalNumber();
        binding.mapApprovalLabel.setText("审图号：" + apNum);

        locationHelper = LocationHelper.getInstance(MainApplication.getContext());
        // Each fix updates the search city. Only while adding does it also move the centre to the
        // current position, so an edited fence keeps its stored centre.
        locationHelper.start(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation == null){return;}
                city = bdLocation.getCity();
                if (fenceBean==null){
                    LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    loadMapPoint(point);
                }

            }
        });

        if (fenceBean != null){
            // Editing takes the fence's device as the single entry, so the marker lookup in
            // loadMapPoint finds that device's avatar and no batch path is taken.
            eq_ids = List.of(fenceBean.getEq_id());
            // editFenceRequest sends fence_id, so the bean's id is copied into it here.
            fenceBean.setFence_id(fenceBean.getId());
            nameEditText.setText(fenceBean.getName());
            rangeEditText.setText(String.valueOf(fenceBean.getRadius()));

            deleteBtn.setVisibility(View.VISIBLE);

            // The stored centre arrives as strings and is parsed before drawing. Drawing here sets
            // point, which the zoom step below then uses as its target.
            double lat = Double.parseDouble(fenceBean.getC_lat());
            double lon = Double.parseDouble(fenceBean.getC_lon());
            LatLng latLng = new LatLng(lat, lon);
            loadMapPoint(latLng);

        }else {
            // Delete applies only to an existing fence, so it is hidden when adding; INVISIBLE
            // keeps its layout space.
            deleteBtn.setVisibility(View.INVISIBLE);
        }


        binding.saveBtn.setOnClickListener(v -> {
            saveFence();

        });
        deleteBtn.setOnClickListener(v -> {
            deleteFenceRequest();
        });


        // Registered during onCreate, as the Activity Result API requires registration before the
        // activity starts. The search screen returns a PoiInfo under "selected_poi_info"; its
        // address fills the field and its location becomes the new centre. A cancel or missing
        // data leaves the form unchanged.
        ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                PoiInfo poiInfo = data.getParcelableExtra("selected_poi_info");
                                if (poiInfo != null) {
                                    addressEditText.setText(poiInfo.address);
                                    loadMapPoint(poiInfo.location);
                                }

                            }
                        }
                    }
                }
        );

        addressBtn.setOnClickListener(v -> {
            // Passes the last known city to the search screen.
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("city", city);
            activityResultLauncher.launch(intent);
        });

        geoCoderHelper = GeoCoderHelper.getInstance();
        int rangeEdit = 0;
        if (fenceBean != null){
            rangeEdit = fenceBean.getRadius();
        }

        // Larger fences zoom out a little. A new fence uses radius 0 and gets zoom 18.0; a 600 m
        // fence gets 18.0 - 2.0 = 16.0. A new fence has no point before the first fix, so the map
        // keeps its centre until then.
        float  zoom = (float) (18.0 - rangeEdit / 300.0);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(point != null ? point : mapView.getMap().getMapStatus().target, zoom);
        mapView.getMap().animateMapStatus(mapStatusUpdate);

        mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                // Any reason other than a user gesture, such as the animations loadMapPoint
                // starts, marks the change as made by code.
                isAPIGesture = i!=BaiduMap.OnMapStatusChangeListener.REASON_GESTURE;
                Log.e("onMapStatusChangeStart > ", String.valueOf(i));
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only a drag or pinch by the user gets past this check. The map centre the user
                // moved to becomes the fence centre and is reverse-geocoded into the address
                // field.
                if (isAPIGesture) return;
                Log.d("Map", "用户停止移动地图，执行操作");
                // Set before loadMapPoint, whose animateMapStatus starts another change; that
                // change is then treated as code-made and does not loop back here.
                isAPIGesture= true;
                double lat = mapStatus.target.latitude;
                double lon = mapStatus.target.longitude;
                LatLng newpoint = new LatLng(lat, lon);
                loadMapPoint(newpoint);
                // The address arrives asynchronously. On error the field keeps its previous text,
                // which saveFence still accepts if it is not empty.
                geoCoderHelper.getAddress(mapStatus.target, new GeoCoderHelper.OnGetAddressListener() {
                    @Override
                    public void onGetAddress(String addr) {
                        addressEditText.setText(addr);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });


            }
        });

        rangeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {return;}
                // Empty text returned above, so clearing the field keeps the circle at its last
                // radius.
                int range = Integer.parseInt(s.toString());
                // Only radii in 300–2000 inclusive redraw the circle or update fenceBean. Other
                // values stay in the field and are rejected later by saveFence. Before the first
                // fix there is no point to draw around; the fix then draws the circle at this radius.
                if (range >= 300 && range <= 2000) {
                    if (fenceBean != null){
                        // Keeps the edited bean's radius in step with the field; the save request
                        // itself sends the field text.
                        fenceBean.setRadius(range);
                    }
                    if (point != null) {
                        loadMapPoint(point);
                    }
                }
            }
        });
    }


    /**
     * Checks the form in this order: address present, name present, radius present, radius within
     * 300–2000. It shows a toast and stops at the first failure. It then routes: an edited fence
     * is updated; otherwise one device id adds a single fence and any other count uses the batch
     * request. With no fence and no eq_ids extra, nothing is sent.
     */
    private void saveFence(){
        String name = nameEditText.getText().toString();
        String radius = rangeEditText.getText().toString();
        String address = addressEditText.getText().toString();

        if (address.isEmpty()){
            ToastUtils.showShort("位置信息异常，请稍后重试");
            return;
        }
        if (name.isEmpty()){
            ToastUtils.showShort("请输入围栏名称");
            return;
        }
        if (radius.isEmpty()){
            ToastUtils.showShort("请输入围栏范围");
            return;
        }

        // For example, "250" fails here with the range toast, while "300" and "2000" both pass.
        int radius_int = Integer.parseInt(radius);
        if (radius_int<300|| radius_int>2000){
            ToastUtils.showShort("围栏范围异常，请修改后重试");
            return;
        }

        if (fenceBean != null) {
            editFenceRequest(name,radius);
        }else  {
            if (eq_ids!= null){
                if (eq_ids.size() == 1){
                    addFenceRequest(name,radius);
                }else {
                    addBatchFenceRequest(name,radius);
                }
            }

        }
    }


    private void addFenceRequest(String name,String radius){

        // Sends fence type "1" and the centre from point, with the three trailing fields as empty
        // strings. The call runs on a new thread and the result comes back on the main thread, so
        // the toast and finish can touch the UI.
        NetWorkHelper.getService().addFence("1",eq_ids.get(0), name, String.valueOf(point.latitude), String.valueOf(point.longitude), radius, "","","")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows the error message and leaves the screen open for another
                        // try.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        // Success closes the screen at once; the batch variant below waits first.
                        ToastUtils.showShort("添加围栏成功");
                        finish();
                    }
                });
    }

    /**
     * Sends all device ids in one request body with the same name, centre, radius and type "1".
     */
    private void addBatchFenceRequest(String name,String radius){


        BatchFenceReq batchFenceReq = new BatchFenceReq();
        batchFenceReq.setFence_type("1");
        batchFenceReq.setEq_ids(eq_ids);
        batchFenceReq.setName(name);
        batchFenceReq.setC_lat(String.valueOf(point.latitude));
        batchFenceReq.setC_lon(String.valueOf(point.longitude));
        batchFenceReq.setRadius(radius);

        NetWorkHelper.getService().addBatchFence(batchFenceReq)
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
                        ToastUtils.showShort("添加围栏成功");
                        // Closes the screen 1000 ms after the success toast rather than at once.
                        DelayUtils.delay(()-> finish(),1000L);

                    }
                });
    }

        /**
         * Updates the existing fence by fence_id with the current centre, the name and the radius
         * text.
         */
        private void editFenceRequest(String name,String radius){

            NetWorkHelper.getService().editFence(fenceBean.getFence_id(), name, String.valueOf(point.latitude), String.valueOf(point.longitude), radius, "","","")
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
                            ToastUtils.showShort("编辑围栏成功");
                            finish();
                        }
                    });
        }

    /**
     * Removes the edited fence by its id. It is reachable only from the delete button, which is
     * visible only in edit mode.
     */
    private void deleteFenceRequest(){

        NetWorkHelper.getService().deleteFence(fenceBean.getId())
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
                        ToastUtils.showShort("删除围栏成功");
                        finish();
                    }
                });
    }


    /**
     * Makes latLng the fence centre and redraws the map from scratch. Clearing all overlays first
     * replaces the old marker and circle instead of stacking new ones on them. The marker gets an
     * eq_id only when there is exactly one device id; with null, MapUtils uses the default icon.
     */
    private void loadMapPoint(LatLng latLng) {

        BaiduMap baiduMap = mapView.getMap();
        point = latLng;
        Log.d("打印定位信息 -> ", String.valueOf(latLng));
        mapView.getMap().clear();
        // A 44 dp icon with a 22 dp corner radius, which makes it a circle, lifted by a y offset
        // of 40.
        MapUtils.addRoundedMarker(getApplicationContext(), baiduMap, latLng,null, null, eq_ids!= null&&eq_ids.size()==1 ? eq_ids.get(0):null,44, 22, 40);

        // Text of two or fewer characters draws the 300 minimum instead: "50" gives a 300 m
        // circle, and "450" gives 450.
        String radius = rangeEditText.getText().length() > 2 ? rangeEditText.getText().toString() : "300";
        // Gradient fill from transparent at the centre to the solid side colour, with a width-2
        // outline in the same colour.
        CircleOptions circleOptions = new CircleOptions()
                .center(point)
                .setIsGradientCircle(true)
                .setCenterColor(Color.argb(0, 93, 232, 204))
                .setSideColor(Color.rgb(93, 232, 204))
                .stroke(new Stroke(2, Color.rgb(93, 232, 204)))
                .radius(Integer.parseInt(radius));

        baiduMap.addOverlay(circleOptions);
        // Recentres the camera on the new point without changing the zoom.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }



    /**
     * Stops location updates and releases the geocoder and the map when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.stop();
        }
        if (geoCoderHelper != null) {
            geoCoderHelper.destroy();
        }
        mapView.onDestroy();

    }



}
