/*
 * Supplies one-shot device location fixes from the Baidu location SDK to any number of waiting
 * callers. A lazily created singleton owns one LocationClient set up for high-accuracy fixes that
 * include an address. start queues a caller's listener and starts the client if it is idle. The
 * single internal listener passes the next fix to every queued caller, empties the queue and stops
 * the client, so callers that arrive while a fix is pending share that fix.
 */
package com.elrovan.into_android.utils.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elrovan.into_android.MainActivity;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.utils.permission.PermissionHelper;

import java.util.ArrayList;

public class LocationHelper {
    private static LocationHelper instance;

    private LocationClient locationClient;
    private LocationClientOption option;
    private BDAbstractLocationListener listener;
    /**
     * Callers waiting for the next fix; start(result) fills it and it is emptied after each
     * delivered fix.
     */
    private ArrayList<BDAbstractLocationListener> results;

    private LocationHelper(Context context) {
        option = new LocationClientOption();
        results = new ArrayList<>();
        // If anything here throws, the trace is printed and locationClient may stay null;
        // start(result) then drops callers and stop does nothing.
        try {
            // Consent is set before the LocationClient is constructed, so the client is built with
            // it already given.
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(context);
            listener = new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    results.forEach(listener -> {
                        listener.onReceiveLocation(bdLocation);
                    });
                    // Clearing after notifying gives each queued listener exactly one fix, and
                    // stopping lets the next start(result) start the client again. Example: two
                    // start calls before a fix queue two listeners and start the client once; one
                    // fix reaches both, and the queue ends empty.
                    results.clear();
                    stop();
                }
            };
            locationClient.registerLocationListener(listener);

            initLocationOption();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context from the first call is the one the client keeps; contexts passed later are
     * ignored.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    // 初始化定位相关设置
    private void initLocationOption() {
        // 设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回的坐标类型为百度经纬度
        option.setCoorType("bd09ll");
        // 设置首次定位优先保证精度
        option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
        // 设置发起定位请求的间隔，单位ms
        option.setScanSpan(0);
        // 设置需要地址信息
        option.setIsNeedAddress(true);
        // 设置是否需要位置语义化结果
        option.setIsNeedLocationDescribe(true);
        // 开启GNSS定位
        option.setOpenGnss(true);
        // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        // 设置是否需要POI结果，可以在BDLocation另外一个方法getPoiList中获取
        option.setIsNeedLocationPoiList(true);
        // 停止定位时不杀死定位服务进程
        option.setIgnoreKillProcess(true);
        // 设置是否收集CRASH信息，参数为false即收集
        option.SetIgnoreCacheException(false);
        // 设置需要最新版本的地址信息
        option.setNeedNewVersionRgc(true);
        // 使用配置好的LocationClientOption配置LocationClient定位功能
        locationClient.setLocOption(option);
    }

    /** 设置发起定位请求的间隔，单位毫秒 */
    public void setScanSpan(int ms) {
        // The option object is shared, so it is passed to setLocOption again for the client to use
        // the new value.
        option.setScanSpan(ms);
        locationClient.setLocOption(option);
    }

    /** 设置定位结果是否包含poi信息，若需要则在BDLocation另外一个方法getPoiList中获取 */
    public void setIsNeedLocationPoiList(boolean need) {
        option.setIsNeedLocationPoiList(need);
        locationClient.setLocOption(option);
    }

    public void start(BDAbstractLocationListener result) {
        MainActivity mainActivity = MainApplication.getMainActivity();
        // A missing permission triggers a request, but the listener is still queued and the client
        // started without waiting for the user's answer.
        if (!PermissionHelper.checkLocationPermission(mainActivity)) {
            PermissionHelper.requestAllPermissions(mainActivity);
        }
        if (locationClient != null) {
            results.add(result);
            start();
        }
    }

    private void start() {
        // Leaving an already started client alone keeps one session serving all queued callers.
        if (locationClient.isStarted()) {
            return;
        }
        locationClient.start();
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
