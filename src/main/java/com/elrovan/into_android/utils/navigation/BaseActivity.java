/*
 * Common base for app screens. It forces light mode, hides the system bars, and adds itself to the
 * app's activity list and to the BLE manager as the current activity. It wires a shared back
 * button and title view when the layout has them, and starts a BLE scan once the BLE permission
 * request is fully granted. A subclass can set titleText before its views exist, and onResume
 * pushes it into the title view.
 */
package com.elrovan.into_android.utils.navigation;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.ble.BlePermissionUtil;

public class BaseActivity extends AppCompatActivity {
    public String titleText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 禁止夜间模式
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Night mode is set on the delegate before super.onCreate, so the activity is created in
        // light mode from the start.
        super.onCreate(savedInstanceState);
        BleManager.getInstance(this).setCurrentActivity(this);
        hideSystemUI();
        MainApplication.addActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one from the back button below, removes this activity from
        // the list it joined in onCreate.
        MainApplication.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on each resume, so the BLE manager targets the activity now in front
        // after the user returns from another screen.
        BleManager.getInstance(this).setCurrentActivity(this);

        // Looked up in onResume, after any layout set in onCreate is in place; a layout without
        // pre_v_back gets no handler.
        ImageView mIvBack = findViewById(R.id.pre_v_back);
        if (mIvBack != null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        setTitleText(titleText);
    }

    /** 获取标题文本 */
    public String getTitleText() {
        return titleText;
    }

    /** 设置标题文本 */
    public void setTitleText(String title) {
        this.titleText = title;
        // Without pre_tv_title the value is only stored, and the next onResume applies it.
        TextView mTvTitle = findViewById(R.id.pre_tv_title);
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /** 隐藏系统栏 */
    public void hideSystemUI() {
        //隐藏虚拟按键，并且全屏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //隐藏标题栏
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BlePermissionUtil.REQUEST_CODE) {
            // An empty array comes back when the permission dialog is cancelled; that case, like
            // any single denial, skips the scan. Example: [GRANTED, DENIED] returns at the second
            // entry.
            if (grantResults.length == 0)
                return;
            for (int results : grantResults) {
                if (results != PackageManager.PERMISSION_GRANTED)
                    return;
            }
            BleManager.getInstance(this).startScan();
        }
    }

}
