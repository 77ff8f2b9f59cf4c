/*
 * Sends the user to LoginActivity from any code by starting it through the application context.
 */
package com.elrovan.into_android.utils.navigation;

import android.content.Context;
import android.content.Intent;

import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.ui.login.LoginActivity;

public class NavigationManager {
    /** 退出登录 */
    public static void logout() {
        Context context = MainApplication.getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        // The application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
