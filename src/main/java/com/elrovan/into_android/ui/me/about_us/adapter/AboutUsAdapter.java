/*
 * Lists AboutUsItem rows and opens each row's address in WebViewActivity when it is tapped. Each
 * holder keeps its ItemAboutUsBinding. On bind the title is set, and a new click handler that
 * captures the current item replaces the previous one.
 */
package com.elrovan.into_android.ui.me.about_us.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.databinding.ItemAboutUsBinding;
import com.elrovan.into_android.ui.me.about_us.model.AboutUsItem;
import com.elrovan.into_android.utils.navigation.WebViewActivity;

import java.util.List;

/**
 * 关于我们列表适配器：点击一行打开对应网页
 */
public class AboutUsAdapter extends RecyclerView.Adapter<AboutUsAdapter.ViewHolder> {

    private List<AboutUsItem> items;
    /**
     * Used to start WebViewActivity, not for inflation, which takes the parent's context.
     */
    private Context context;

    public AboutUsAdapter(List<AboutUsItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAboutUsBinding binding = ItemAboutUsBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AboutUsItem item = items.get(position);
        holder.binding.titleText.setText(item.getTitle());

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            // The address goes under the key "url", which the receiving activity must read under
            // that same key.
            intent.putExtra("url", item.getUrl());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Read from the list on each call, so the count follows the list's current size.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ItemAboutUsBinding binding;

        ViewHolder(ItemAboutUsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
