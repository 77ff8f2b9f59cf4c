/*
 * Binds quick-setting entries to grid cards showing an icon loaded from the server, a name, a
 * description, and an on/off switch with a matching label. User switch flips go to the listener.
 * New lists go through updateData, which compares them with the current list by id and status so
 * that only changed cards are rebound.
 */
package com.elrovan.into_android.ui.devices.setting.quick;

import com.elrovan.into_android.utils.net.NetConfig;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.bean.QuickListBean;
import com.elrovan.into_android.databinding.ItemQuickSettingBinding;

import java.util.List;

public class QuickSettingAdapter extends RecyclerView.Adapter<QuickSettingAdapter.ViewHolder> {

    /**
     * The list passed to the constructor or to updateData is stored as given, and binding reads
     * from whichever was stored last.
     */
    private List<QuickListBean> items;

    private OnSettingChangeListener listener;

    public QuickSettingAdapter(List<QuickListBean> items) {
        this.items = items;
    }

    public void setOnSettingChangeListener(OnSettingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemQuickSettingBinding binding = ItemQuickSettingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuickListBean item = items.get(position);

        // The icon field is a path appended to the base URL, so an icon of "icons/a.png" loads
        // BASEURL followed by "icons/a.png".
        String iconUrl = NetConfig.BASEURL + item.getIcon();
        Glide.with(MainApplication.getContext())
                .load(iconUrl)
                .into(holder.binding.iconImage);
        holder.binding.type.setText(item.getFunc_name());
        holder.binding.des.setText(item.getFunc_desc());

        // 移除之前的监听器避免循环调用
        holder.binding.state.setOnCheckedChangeListener(null);
        holder.binding.state.setChecked(item.getDevice_func_status() == 1);
        holder.binding.stateText.setText(item.getDevice_func_status() == 1 ? "已开启" : "未开启");

        // 设置监听器
        holder.binding.state.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed keeps changes made by binding, including rebinds after a diff, away from
            // the listener; only a touch gets through.
            if (buttonView.isPressed() && listener != null) {
                listener.onSettingChanged(item, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 数据更新方法
    public void updateData(List<QuickListBean> newItems) {
        // The diff runs while items still holds the old list, so its callbacks compare old
        // positions in items with new positions in newItems.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return items.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return items.get(oldItemPosition).getId().equals(newItems.get(newItemPosition).getId());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                QuickListBean oldItem = items.get(oldItemPosition);
                QuickListBean newItem = newItems.get(newItemPosition);
                // Only the status is compared. A card whose status goes from 0 to 1 is rebound,
                // while a change to just its name or icon, with the status unchanged, is not.
                return oldItem.getDevice_func_status() == newItem.getDevice_func_status();
            }
        });

        // The new list is stored before dispatching, so the rebinds that dispatch triggers read
        // from newItems.
        this.items = newItems;
        diffResult.dispatchUpdatesTo(this);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ItemQuickSettingBinding binding;

        ViewHolder(ItemQuickSettingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnSettingChangeListener {
        void onSettingChanged(QuickListBean item, boolean isEnabled);
    }
}
