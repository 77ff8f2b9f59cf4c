/*
 * Shows each device item as one row whose text is its equipment's another_name, and reports a
 * tapped row's position and item to one registered listener. setData swaps in a new list and
 * redraws every row, while getItemCount and onBindViewHolder read that same list.
 */
package com.elrovan.into_android.ui.devices.setting.track;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.DeviceListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 物联网设备列表适配器
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 and no row is bound before the first setData call.
     */
    private List<DeviceListBean.DeviceItem> devices = new ArrayList<>();
    private OnItemClickListener listener;

    public void setData(List<DeviceListBean.DeviceItem> devices) {
        // The caller's list object itself is kept, so its size and items decide what the next bind
        // shows.
        this.devices = devices;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceListBean.DeviceItem device = devices.get(position);
        holder.deviceId.setText(device.getGet_equipment().getAnother_name());

        // The position is the one at bind time; taps are ignored while no listener has been set.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, device);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView deviceId;

        ViewHolder(View itemView) {
            super(itemView);
            deviceId = itemView.findViewById(R.id.device_id);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, DeviceListBean.DeviceItem item);
    }
}
