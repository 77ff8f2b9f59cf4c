// Stand-in for the Baidu location SDK's LocationClient: hands on to Android's LocationManager (the
// newest last known fix of the enabled providers, else updates from GPS or the best enabled
// provider) and reports each fix to its listeners on the main thread as a BDLocation. Coordinates
// are passed on as Android gives them; the real SDK locates through Baidu's own service. With no
// enabled provider, no permission or no fix within 10 s, the listeners get a BDLocation of type
// TypeCriteriaException. A stopped client reports nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final long FIX_TIMEOUT_MS = 10000;
    private static Geocoder androidGeocoder;
    private static Context androidGeocoderContext;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener updates = this::report;
    private final Runnable timeout = this::fail;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Nothing is collected here, so the consent changes nothing. */
    public static void setAgreePrivacy(boolean agree) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            Location last = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                report(last);
                if (option.scanSpan < 1000) {
                    return;
                }
            }
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : locationManager.getBestProvider(new Criteria(), true);
            if (provider == null) {
                fail();
                return;
            }
            locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, updates,
                    Looper.getMainLooper());
            if (last == null) {
                mainHandler.postDelayed(timeout, FIX_TIMEOUT_MS);
            }
        } catch (SecurityException e) {
            fail();
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(updates);
        mainHandler.removeCallbacks(timeout);
    }

    /**
     * The one android.location.Geocoder that address lookups go through, made anew when the
     * application context changes. Robolectric's shadow keeps its answers per Geocoder, so a test
     * or run gives answers through the shadow of this one.
     */
    public static synchronized Geocoder androidGeocoder(Context context) {
        if (androidGeocoder == null || androidGeocoderContext != context.getApplicationContext()) {
            androidGeocoderContext = context.getApplicationContext();
            androidGeocoder = new Geocoder(androidGeocoderContext);
        }
        return androidGeocoder;
    }

    private void report(Location location) {
        mainHandler.removeCallbacks(timeout);
        if (option.scanSpan < 1000) {
            locationManager.removeUpdates(updates);
        }
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (!option.needAddress) {
            deliver(new BDLocation(type, location.getLatitude(), location.getLongitude(), new Address(null, null)));
            return;
        }
        new Thread(() -> {
            Address address = lookUp(location);
            deliver(new BDLocation(type, location.getLatitude(), location.getLongitude(), address));
        }).start();
    }

    private void fail() {
        locationManager.removeUpdates(updates);
        deliver(new BDLocation(BDLocation.TypeCriteriaException, 0, 0, new Address(null, null)));
    }

    /** Always posted, so a listener that stops or restarts the client does so outside start(). */
    private void deliver(BDLocation location) {
        mainHandler.post(() -> {
            if (!started) {
                return;
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    /** The first address line and the locality of the fix; both null when nothing is found. */
    private Address lookUp(Location location) {
        try {
            List<android.location.Address> found = androidGeocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                return new Address(found.get(0).getAddressLine(0), found.get(0).getLocality());
            }
        } catch (Exception e) {
            // A failed lookup gives a fix without an address, as the real SDK does offline.
        }
        return new Address(null, null);
    }
}
