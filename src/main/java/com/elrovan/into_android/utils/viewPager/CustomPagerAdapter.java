/*
 * Feeds a ViewPager2 with one DeviceFragment per device item, building each page from the item at
 * its position. Item ids come from parsing each device's eq_id as a long. containsItem checks
 * those ids against the current list, so FragmentStateAdapter can keep or drop saved page state
 * after reloadData swaps the list and calls notifyDataSetChanged.
 */
package com.elrovan.into_android.utils.viewPager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.ui.devices.device.DeviceFragment;

import java.util.ArrayList;

public class CustomPagerAdapter extends FragmentStateAdapter {

    private ArrayList<DeviceListBean.DeviceItem> items;

    public CustomPagerAdapter(@NonNull Fragment fragment, ArrayList<DeviceListBean.DeviceItem> items) {
        super(fragment);
        this.items = items;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return new DeviceFragment(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 重写getItemId方法
    @Override
    public long getItemId(int position) {

        // Each eq_id must parse as a long, or Long.parseLong throws NumberFormatException; an
        // eq_id of "12" gives item id 12.
        return Long.parseLong(items.get(position).getEq_id());
    }

    @Override
    public boolean containsItem(long itemId) {
        // Linear scan of the current list, so each call parses every eq_id again until a match is
        // found.
        for (DeviceListBean.DeviceItem item : items) {
            if (Long.parseLong(item.getEq_id()) == itemId) {
                return true;
            }
        }
        return false;
    }

    public void reloadData(ArrayList<DeviceListBean.DeviceItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
