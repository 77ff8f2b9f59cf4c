/*
 * Shows fences in a RecyclerView, one row per fence. Each row reuses the device-list row layout
 * and puts the fence name in its device_id text view. A tap on a row reports its position and
 * fence to the registered listener.
 */
package com.elrovan.into_android.ui.devices.setting.fence;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.FenceListBean;

import java.util.ArrayList;
import java.util.List;

public class FenceListAdapter extends RecyclerView.Adapter<FenceListAdapter.ViewHolder> {
    private List<FenceListBean.FenceBean> fences = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, FenceListBean.FenceBean bean);
    }

    /**
     * Stores the given list reference rather than a copy, then redraws every row.
     */
    public void setData(List<FenceListBean.FenceBean> data) {
        fences = data;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,int position) {
        FenceListBean.FenceBean bean = fences.get(position);
        holder.deviceId.setText(bean.getName());

        // The listener receives the position captured when the row was bound. With no listener
        // set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fences.size();
    }

    /**
     * Holds the row's text view, looked up once when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView deviceId;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceId = itemView.findViewById(R.id.device_id);
        }
    }
}
