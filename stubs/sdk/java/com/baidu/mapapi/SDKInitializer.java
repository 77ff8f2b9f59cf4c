// Stand-in for the Baidu map SDK's SDKInitializer: it only keeps the application context that the
// other map and search stand-ins work with; the real SDK loads its native engine here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    /** Nothing is collected here, so the consent changes nothing. */
    public static void setAgreePrivacy(Context context, boolean agree) {
    }

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** The context given to initialize, or null before it; GeoCoder looks addresses up with it. */
    public static Context getContext() {
        return context;
    }
}
