/*
 * Shows BatchSettingItem rows in a RecyclerView and reports taps to an optional listener. Each
 * holder owns one inflated row binding. onBindViewHolder fills its title, subtitle and icon from
 * the item at that position and installs a new click handler, so a reused holder never keeps an
 * old row's handler.
 */
package com.elrovan.into_android.ui.batch;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.databinding.ItemBatchSettingBinding;

import java.util.List;

/**
 * 批量设置功能列表适配器
 */
public class BatchSettingAdapter extends RecyclerView.Adapter<BatchSettingAdapter.ViewHolder> {

    /**
     * The list is kept as passed, so subtitles the caller changes show after notifyDataSetChanged.
     */
    private List<BatchSettingItem> items;
    /**
     * May be null or never set; taps then do nothing.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, BatchSettingItem item);
    }

    public BatchSettingAdapter(List<BatchSettingItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemBatchSettingBinding binding = ItemBatchSettingBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BatchSettingItem item = items.get(position);
        holder.binding.title.setText(item.getTitle());
        holder.binding.subtitle.setText(item.getSubtitle());
        // getIcon is passed as a drawable resource id.
        holder.binding.icon.setImageResource(item.getIcon());

        // The listener is read at click time, so one set after binding still gets clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // position and item are the values captured when the row was bound.
                listener.onItemClick(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read from the list on every call, so it reflects the list's current size.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ItemBatchSettingBinding binding;

        ViewHolder(ItemBatchSettingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
