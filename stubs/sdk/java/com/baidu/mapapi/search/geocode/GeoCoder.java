// Stand-in for the Baidu search SDK's GeoCoder: hands each lookup on to android.location.Geocoder
// (with the context given to SDKInitializer.initialize) and delivers the answer on the main thread
// to the listener set at that time. The real SDK asks Baidu's servers.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private static Geocoder androidGeocoder;
    private static Context androidGeocoderContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false, and looks nothing up, once destroyed. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        LatLng at = option.location;
        Context context = SDKInitializer.getContext();
        new Thread(() -> {
            ReverseGeoCodeResult result = lookUp(context, at);
            mainHandler.post(() -> {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            });
        }).start();
        return true;
    }

    /**
     * Looks the city and address up by name through Geocoder's listener form (the form Robolectric
     * answers); the first match is the result, none is RESULT_NOT_FOUND, a failure NETWORK_ERROR.
     */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        Context context = SDKInitializer.getContext();
        if (context == null) {
            deliver(new GeoCodeResult(SearchResult.ERRORNO.PERMISSION_UNFINISHED, null, null));
            return true;
        }
        String name = (option.city == null ? "" : option.city) + option.address;
        androidGeocoder(context).getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> found) {
                deliver(found.isEmpty() ? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null)
                        : new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, found.get(0).getAddressLine(0),
                        new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude())));
            }

            @Override
            public void onError(String message) {
                deliver(new GeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, null, null));
            }
        });
        return true;
    }

    private void deliver(GeoCodeResult result) {
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
    }

    /**
     * The one android.location.Geocoder that lookups go through, made anew when the application
     * context changes. Robolectric's shadow keeps its answers per Geocoder, so a test or run gives
     * answers through the shadow of this one.
     */
    public static synchronized Geocoder androidGeocoder(Context context) {
        if (androidGeocoder == null || androidGeocoderContext != context.getApplicationContext()) {
            androidGeocoderContext = context.getApplicationContext();
            androidGeocoder = new Geocoder(androidGeocoderContext);
        }
        return androidGeocoder;
    }

    /** After this no answer is delivered, not even one already on its way. */
    public void destroy() {
        destroyed = true;
    }

    /**
     * Without SDKInitializer.initialize the answer is PERMISSION_UNFINISHED; a failed lookup is
     * NETWORK_ERROR and no match RESULT_NOT_FOUND. The address is the first address line.
     */
    private static ReverseGeoCodeResult lookUp(Context context, LatLng at) {
        if (context == null) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.PERMISSION_UNFINISHED, null);
        }
        try {
            List<Address> found = androidGeocoder(context).getFromLocation(at.latitude, at.longitude, 1);
            if (found == null || found.isEmpty()) {
                return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
            }
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, found.get(0).getAddressLine(0));
        } catch (Exception e) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
        }
    }
}
