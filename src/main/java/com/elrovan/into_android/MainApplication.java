/*
 * Process-wide holder of shared state, registered as its own activity lifecycle listener. onCreate
 * stores the instance in a static field. The static accessors for devices and selectEqid go
 * through that field, so they depend on onCreate having run. A list of live activities grows in
 * onActivityCreated and shrinks in onActivityDestroyed; getCurrentActivity reads its last entry,
 * and finishAll closes every tracked activity and then ends the process. setCid stores the push
 * client id and, when a token is stored, sends it to the server off the main thread.
 */
package com.elrovan.into_android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.baidu.mapapi.map.MapView;
import com.igexin.sdk.PushManager;
import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.bean.UserInfoBean;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreate; null before that runs.
     */
    private static MainApplication context;

    /**
     * Set only by MainActivity once a token is found, and kept until it is replaced.
     */
    private static MainActivity mainActivity;

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(MainActivity mainActivity) {
        MainApplication.mainActivity = mainActivity;
    }

    public static MainApplication getContext() {
        return context;
    }

    /**
     * Kept in creation order, so the last element is the most recently created activity still
     * tracked.
     */
    private static ArrayList<Activity> activityStack = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Skips an activity already in the list, so adding one the lifecycle callback already
        // recorded creates no second entry.
        if (activityStack.contains(activity)) return;
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes only the first matching entry.
        activityStack.remove(activity);
    }

    public static ArrayList<Activity> getActivityStack() {
        return activityStack;
    }

    public static void finishAll() {
        // Loops over a copy so that changes to activityStack during the loop cannot break the
        // iteration.
        ArrayList<Activity> activities = new ArrayList<>(activityStack);
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
        // Ends the process right after the finish calls, without waiting for the activities to be
        // destroyed.
        System.exit(0);
    }

    /**
     * Both map views stay null until initMapViews runs from MainActivity's SDK setup.
     */
    public MapView mapView;
    public MapView fenceMapView;

    @Override
    public void onCreate() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate();
        context = this;
        registerActivityLifecycleCallbacks(this);
        // Push pre-initialization runs at process start, before any activity exists.
        PushManager.getInstance().preInit(this);
    }

    /**
     * Needs the map SDK to be initialized first; MainActivity calls it right after
     * SDKInitializer.initialize. Each call builds two new views and replaces the old ones.
     */
    public void initMapViews() {
        mapView = new MapView(this);
        fenceMapView = new MapView(this);
        fenceMapView.getMap().setIndoorEnable(true);
        mapView.getMap().setIndoorEnable(true);
    }

    /**
     * setDevices replaces the list reference and does not copy it, so the caller's list becomes
     * the shared one.
     */
    private List<DeviceListBean.DeviceItem> devices = new ArrayList<>();

    public static List<DeviceListBean.DeviceItem> getDevices() {
        return getContext().devices;
    }

    public static void setDevices(List<DeviceListBean.DeviceItem> devices) {
        getContext().devices = devices;
    }

    /**
     * Starts as an empty string, not null.
     */
    private String selectEqid = "";

    public static String getSelectEqid() {
        return getContext().selectEqid;
    }

    public static void setSelectEqid(String selectEqid) {
        getContext().selectEqid = selectEqid;
    }

    private String cid = "";

    public String getCid() {
        return cid;
    }

    /**
     * The id is always stored locally. The server refresh is sent only when a non-empty token is
     * stored, and a failure is only logged, so the local value stays.
     */
    public void setCid(String cid) {
        this.cid = cid;
        UserInfoBean bean = PubSharedPreferences.getInstance().getUserBean();
        if (bean != null && bean.getToken() != null && !bean.getToken().isEmpty()) {
            NetWorkHelper.getService().refreshCID(cid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // String.valueOf turns a null message into the text "null" instead of
                            // passing null to the logger.
                            Log.d("刷新cid onError: ", String.valueOf(e.getMessage()));
                        }

                        @Override
                        public void onNext(ResponseEntity t) {
                            Log.e("刷新cid: ", t.getMsg());
                        }
                    });
        }
    }


    public static Activity getCurrentActivity() {
        // Returns the last tracked activity, or null when none are tracked.
        if (!activityStack.isEmpty()) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Adds without the duplicate check that addActivity uses.
        activityStack.add(activity);
        Log.d("ActivityLifecycle", "onActivityCreated: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("ActivityLifecycle", "onActivityStarted: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d("ActivityLifecycle", "onActivityResumed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("ActivityLifecycle", "onActivityPaused: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d("ActivityLifecycle", "onActivityStopped: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d("ActivityLifecycle", "onActivitySaveInstanceState: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing on destroy keeps the list limited to activities that are still alive.
        activityStack.remove(activity);
        Log.d("ActivityLifecycle", "onActivityDestroyed: " + activity.getClass().getSimpleName());
    }
}
