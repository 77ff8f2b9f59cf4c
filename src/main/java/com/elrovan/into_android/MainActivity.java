/*
 * Gates app start on two stored values before showing the main screen. If the stored protocol tag
 * is not "1", it opens the login screen and closes. Otherwise it first starts the map and push
 * SDKs, which also builds the shared map views on MainApplication. It then checks the stored user
 * token: with no token it goes to login, and with one it registers itself on MainApplication and
 * binds the bottom navigation bar to the navigation graph.
 */
package com.elrovan.into_android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.baidu.mapapi.SDKInitializer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.elrovan.into_android.bean.UserInfoBean;
import com.elrovan.into_android.databinding.ActivityMainBinding;
import com.elrovan.into_android.ui.login.LoginActivity;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

public class MainActivity extends BaseActivity {

    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity is created with the light theme already in
        // force.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        String protocolTag = PubSharedPreferences.getInstance().getProtocolTag();
        // The constant-first equals also handles a null tag: null or any value other than "1" goes
        // to login. The return keeps the rest of onCreate from running on a finishing activity.
        if (!"1".equals(protocolTag)){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // Runs only after the tag check and before the token check, so the map views exist before
        // any main UI is built.
        initSDKs();
        UserInfoBean userBean = PubSharedPreferences.getInstance().getUserBean();
        // A null bean, a null token and an empty token are all treated the same way: no usable
        // session.
        if (userBean == null || userBean.getToken() == null || userBean.getToken().isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // Published statically so other code can reach this instance through
            // MainApplication.getMainActivity.
            MainApplication.setMainActivity(this);
            binding = ActivityMainBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            // Passing each menu ID as a set of Ids because each
            // menu should be considered as top level destinations.
            AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                    R.id.navigation_batch, R.id.navigation_devices, R.id.navigation_me)
                    .build();
            // Must come after setContentView, because the nav host fragment lives in the layout
            // just inflated.
            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
            NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
            NavigationUI.setupWithNavController(binding.navView, navController);
            BottomNavigationView navView = binding.navView;
            // Starts on the devices tab. Clearing the tint list lets the icons show their own
            // colors instead of a tint.
            navView.setSelectedItemId(R.id.navigation_devices);
            navView.setItemIconTintList(null);
        }
    }

    private void initSDKs(){
        // The privacy flag is set before initialize. The application context is used so the SDK
        // holds no reference to this activity.
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
        SDKInitializer.initialize(getApplicationContext());
        MainApplication.getContext().initMapViews();
        PushManager.getInstance().preInit(this);
        // MainApplication.onCreate has already called preInit; it is called again here just before
        // initialize.
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().setDebugLogger(this, new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                // Push SDK messages are logged at error level under the tag PUSH_LOG.
                Log.e("PUSH_LOG", s);
            }
        });
    }
}
