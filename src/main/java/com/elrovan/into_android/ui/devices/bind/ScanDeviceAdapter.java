/*
 * Shows scanned devices in a RecyclerView, one row per DeviceInfo with its name and signal image,
 * and reports a tapped row's position to one registered listener. The adapter keeps the list given
 * to its constructor and reads it directly on every bind and count. Callers that change that list
 * must notify the adapter themselves. Row views are inflated from item_scan_device and looked up
 * once per ViewHolder.
 */
package com.elrovan.into_android.ui.devices.bind;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.R;

import java.util.List;

public class ScanDeviceAdapter extends RecyclerView.Adapter<ScanDeviceAdapter.ViewHolder> {

    /**
     * Holds the caller's list reference rather than a copy, so getItemCount and onBindViewHolder
     * always see its current contents; a null list makes getItemCount throw.
     */
    private List<DeviceInfo> deviceList;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceInfo device = deviceList.get(position);
        holder.deviceName.setText(device.getName());
        setBatteryIcon(holder.batteryIcon, device.getBattery());
        setSignalIcon(holder.signalIcon, device.getSignalImageRes());

        // The click lambda captures the position at bind time, so it matches the list only until
        // the row is rebound.
        holder.itemView.setOnClickListener(v -> {
            // Taps are ignored until setOnItemClickListener has been called with a non-null
            // listener.
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView deviceName;
        ImageView batteryIcon;
        ImageView signalIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceName = itemView.findViewById(R.id.device_name);
            batteryIcon = itemView.findViewById(R.id.battery_icon);
            signalIcon = itemView.findViewById(R.id.signal_icon);
        }
    }

    private void setBatteryIcon(ImageView batteryIcon, int level) {
    }

    private void setSignalIcon(ImageView signalIcon, int imageRes) {
        // imageRes must be a drawable resource id, as supplied by DeviceInfo.getSignalImageRes.
        signalIcon.setImageResource(imageRes);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ScanDeviceAdapter(List<DeviceInfo> deviceList) {
        this.deviceList = deviceList;
    }
}
