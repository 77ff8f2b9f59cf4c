/*
 * Shows a guard settings screen for one device, with a back control and two entries. Each entry
 * opens a further settings screen and passes along the eq_id extra this screen was started with.
 */
package com.elrovan.into_android.ui.devices.setting.guard;

import android.content.Intent;
import android.os.Bundle;

import com.elrovan.into_android.databinding.ActivityDeviceGuardBinding;
import com.elrovan.into_android.ui.devices.setting.fence.DeviceFenceActivity;
import com.elrovan.into_android.ui.devices.setting.guard.school.GuardSchoolActivity;
import com.elrovan.into_android.utils.navigation.BaseActivity;

public class DeviceGuardActivity extends BaseActivity {


    private ActivityDeviceGuardBinding mBinding;

    private String eq_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityDeviceGuardBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Read once here and forwarded unchanged to both child screens, so a missing extra reaches
        // them as null.
        eq_id = getIntent().getStringExtra("eq_id");

        // Back only closes this screen and returns to whatever started it.
        mBinding.guardBack.setOnClickListener(v -> {
            finish();
        });


        mBinding.schoolSet.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), GuardSchoolActivity.class);
            intent.putExtra("eq_id", eq_id);
            startActivity(intent);
        });

        mBinding.fenceSet.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), DeviceFenceActivity.class);
            intent.putExtra("eq_id", eq_id);
            startActivity(intent);

        });
    }
}
