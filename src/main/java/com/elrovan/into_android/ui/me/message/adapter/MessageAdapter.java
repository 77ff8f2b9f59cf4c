/*
 * Binds a list of MessageModel entries to item_message rows in a RecyclerView. onCreateViewHolder
 * inflates a row, and its ViewHolder looks up the child views once. onBindViewHolder then fills
 * those views for a position. It cuts createTime down to month-day, and it picks the warning or
 * default icon and background from the type, where 2 means warning and any other value means
 * default.
 */
package com.elrovan.into_android.ui.me.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.R;
import com.elrovan.into_android.ui.me.message.model.MessageModel;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    
    /**
     * Stored as given, not copied. getItemCount and onBindViewHolder read it directly, so later
     * changes to it show only once the caller notifies the adapter.
     */
    private List<MessageModel> messages;
    
    public MessageAdapter(List<MessageModel> messages) {
        this.messages = messages;
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself, while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageModel message = messages.get(position);
        
        // 设置日期 - 直接从createTime中提取月份和日期
        try {
            // If createTime is null, split throws and the catch below falls back to setting the
            // raw value.
            String createTime = message.getCreateTime();
            // 先按空格分割，取日期部分
            String[] dateTimeParts = createTime.split(" ");
            // split drops trailing empty strings, so a value made only of spaces gives length 0
            // and is shown unchanged.
            if (dateTimeParts.length > 0) {
                // 取日期部分，按横线分割
                String[] dateParts = dateTimeParts[0].split("-");
                // At least three dash-separated pieces are needed. For "yyyy-mm-dd hh:mm" the
                // pieces are yyyy, mm and dd, so the text becomes "mm-dd". With fewer pieces,
                // createTime is shown as is.
                if (dateParts.length > 2) {
                    // 直接使用月份和日期
                    String monthAndDay = dateParts[1] + "-" + dateParts[2];
                    holder.dateText.setText(monthAndDay);
                } else {
                    holder.dateText.setText(createTime);
                }
            } else {
                holder.dateText.setText(createTime);
            }
        } catch (Exception e) {
            holder.dateText.setText(message.getCreateTime());
        }
        
        // 设置标题和内容
        holder.titleText.setText(message.getTitle());
        holder.contentText.setText(message.getContent());
        
        // 根据type设置不同的图标和背景
        boolean isWarning = message.getType() == 2; // type为2时是警告类型
        
        // 设置图标
        holder.iconView.setImageResource(isWarning ? R.mipmap.msg_war_icon : R.mipmap.msg_def_icon);
        
        // 设置背景
        holder.typeView.setBackgroundResource(isWarning ? R.mipmap.msg_war_bg : R.mipmap.msg_def_bg);
    }
    
    @Override
    public int getItemCount() {
        return messages.size();
    }
    
    /**
     * Caches the row's child views so that rebinding a recycled row skips the findViewById
     * lookups. typeView takes the type background and iconView takes the type icon.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView titleText;
        TextView contentText;
        ImageView typeView;
        ImageView iconView; // 图标视图
        
        ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date_text);
            titleText = itemView.findViewById(R.id.title_text);
            contentText = itemView.findViewById(R.id.content_text);
            typeView = itemView.findViewById(R.id.type_image);
            iconView = itemView.findViewById(R.id.icon_view); // 初始化图标视图
        }
    }
}
