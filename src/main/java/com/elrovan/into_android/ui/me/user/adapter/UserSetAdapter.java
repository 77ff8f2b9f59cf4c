/*
 * Shows a list of UserSetItem rows, each a title and a value bound through ItemUserSetBinding, and
 * passes a tapped row's item to an optional listener. The list is kept as passed in, so updateItem
 * writes the new value into the caller's own item objects and then redraws only that row.
 */
package com.elrovan.into_android.ui.me.user.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.databinding.ItemUserSetBinding;
import com.elrovan.into_android.ui.me.user.model.UserSetItem;

import java.util.List;

/**
 * 用户设置适配器
 */
public class UserSetAdapter extends RecyclerView.Adapter<UserSetAdapter.ViewHolder> {

    /**
     * Stored by reference and never copied; getItemCount and onBindViewHolder read it live, so
     * outside changes need a notify call before they show.
     */
    private List<UserSetItem> items;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(UserSetItem item);
    }

    public UserSetAdapter(List<UserSetItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemUserSetBinding binding = ItemUserSetBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserSetItem item = items.get(position);
        holder.binding.setTitle.setText(item.getTitle());
        holder.binding.setValue.setText(item.getValue());

        // The listener field is read at click time, so one set after binding still gets clicks;
        // with none set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 更新设置项的值
     * @param type 设置类型
     * @param newValue 新的值
     */
    public void updateItem(int type, String newValue) {
        // Only the first item whose type matches is changed; for types [1, 2, 2] and type 2, only
        // index 1 is set and redrawn, and an unknown type changes nothing.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) {
                items.get(i).setValue(newValue);
                notifyItemChanged(i);
                break;
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ItemUserSetBinding binding;

        ViewHolder(ItemUserSetBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
