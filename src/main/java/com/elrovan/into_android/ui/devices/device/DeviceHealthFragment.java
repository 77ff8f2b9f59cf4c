/*
 * Fills a device card with step, calorie, distance and sleep-quality text from the item held by
 * DeviceBasicFragment, and opens DeviceHealthActivity for the item's eq_id when the more button is
 * tapped. The item can arrive before or after the view: setDeviceItem and onViewCreated both call
 * refreshUI, which does nothing until both the item and the text views are present, so whichever
 * comes last fills the card.
 */
package com.elrovan.into_android.ui.devices.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.databinding.FragmentDeviceHealthBinding;
import com.elrovan.into_android.ui.devices.setting.health.DeviceHealthActivity;

public class DeviceHealthFragment extends DeviceBasicFragment {
    
    FragmentDeviceHealthBinding binding;
    TextView sportView;
    TextView kcalView;
    TextView distanceView;
    TextView healthView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDeviceHealthBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sportView = binding.stepText;
        kcalView = binding.kcalText;
        distanceView = binding.distanceText;
        healthView = binding.sleepT;

        refreshUI();

        binding.moreHealth.setOnClickListener(this::toDeviceHealth);
    }

    private void toDeviceHealth(View v) {
        // With no item yet there is no eq_id to pass, so the tap is ignored.
        if (deviceItem == null) return;

        Intent intent = new Intent(getContext(), DeviceHealthActivity.class);
        intent.putExtra("eq_id", deviceItem.getEq_id());
        startActivity(intent);
    }

    private void refreshUI() {
        if (deviceItem == null || sportView == null) {
            return;
        }

        // getGet_equipment is read without a check, so an item handed in must carry equipment; a
        // missing sport-health block leaves the text already shown in place.
        DeviceListBean.SportHealth sportHealth = deviceItem.getGet_equipment().getGet_sport_health();
        if (sportHealth != null) {
            sportView.setText(sportHealth.getSport_Steps());
            kcalView.setText(sportHealth.getCalorie());
            try {
                // The length is divided by 1000 and shown with one decimal in the default locale,
                // e.g. "2500" gives 2.5, shown as "2.5"; a string that is not a number lands in
                // the catch.
                double v = Double.parseDouble(sportHealth.getSport_length()) / 1000;
                distanceView.setText(String.format("%.1f", v));
            } catch (NumberFormatException e) {
                distanceView.setText("0.00");
                e.printStackTrace();
            }
            healthView.setText("睡眠质量: " + sportHealth.getSleep_quality());
        }
    }

    @Override
    public void setDeviceItem(DeviceListBean.DeviceItem deviceItem) {
        super.setDeviceItem(deviceItem);
        refreshUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
