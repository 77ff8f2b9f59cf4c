/*
 * Turns a latitude/longitude into a readable address through one shared Baidu GeoCoder and hands
 * the result to a caller's callback. getInstance lazily builds the single helper with
 * double-checked locking. getAddress installs a result listener and then starts the reverse
 * lookup, whose reply arrives asynchronously. destroy releases the GeoCoder and clears the
 * singleton.
 */
package com.elrovan.into_android.utils.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 地址解析类
 */
public class GeoCoderHelper {
    private static GeoCoderHelper instance;

    /**
     * Created once per helper and reused by every getAddress call until destroy.
     */
    private GeoCoder geoCoder;

    private GeoCoderHelper() {
        geoCoder = GeoCoder.newInstance();
    }

    public static GeoCoderHelper getInstance() {
        if (instance == null) {
            synchronized (GeoCoderHelper.class) {
                if (instance == null) {
                    instance = new GeoCoderHelper();
                }
            }
        }
        return instance;
    }

    /** 获取LatLng经纬度 对应的地址 */
    public void getAddress(LatLng latLng, OnGetAddressListener listener) {
        // The listener is set again on the shared GeoCoder on every call and replaces the previous
        // one, so a reply goes to whichever caller's listener was installed last.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result, or any error code other than NO_ERROR, goes to onError with a
                // fixed message instead of an address.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    String address = reverseGeoCodeResult.getAddress();
                    listener.onGetAddress(address);
                } else {
                    listener.onError("获取地址失败");
                }
            }
        });

        // The listener is set before the request is sent, so it is in place before any reply.
        ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                .location(latLng);
        geoCoder.reverseGeoCode(option);
    }

    /** 销毁解析对象，释放资源. The singleton goes with it, so the next getInstance builds a new GeoCoder. */
    public void destroy() {
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        instance = null;
    }

    public interface OnGetAddressListener {
        void onGetAddress(String address);
        void onError(String error);
    }
}
