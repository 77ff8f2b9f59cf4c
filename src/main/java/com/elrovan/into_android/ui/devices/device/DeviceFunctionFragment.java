/*
 * Hands the function catalog to the function tiles embedded in its layout, giving each
 * DeviceFunctionItemFragment child the catalog entry at the same position plus the current
 * device's eq_id and MAC. syncData runs after the view is created and again on every
 * setDeviceItem, and returns early until the fragment is attached and has a device.
 */
package com.elrovan.into_android.ui.devices.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.bean.FunctionListBean;
import com.elrovan.into_android.databinding.FragmentDeviceFunctionBinding;

import java.util.List;
import java.util.stream.Collectors;

public class DeviceFunctionFragment extends DeviceBasicFragment {

    FragmentDeviceFunctionBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDeviceFunctionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        syncData();
    }

    @Override
    public void syncData() {
        super.syncData();
        if (!this.isAdded() || deviceItem == null) {
            return;
        }

        // Tiles are paired with catalog entries by position in the child manager's list, so tile i
        // receives entry i.
        List<DeviceFunctionItemFragment> fgs =
                getChildFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof DeviceFunctionItemFragment)
                        .map(f -> (DeviceFunctionItemFragment) f)
                        .collect(Collectors.toList());

        List<FunctionListBean> list = FunctionListBean.functionListBeanList();
        for (int i = 0; i < fgs.size(); i++) {
            DeviceFunctionItemFragment f = fgs.get(i);
            f.setFunctionListBean(list.get(i));
            f.setEq_id(deviceItem.getEq_id());
            // Reads the MAC through get_equipment, which must be non-null here.
            f.setMac(deviceItem.getGet_equipment().getDevice_mac());
        }
    }

    @Override
    public void setDeviceItem(DeviceListBean.DeviceItem deviceItem) {
        super.setDeviceItem(deviceItem);
        syncData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
