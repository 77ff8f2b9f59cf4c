/*
 * Binds each power-timer entry to a row showing its on-off time range, a fixed label and a switch.
 * Switch flips and taps on the more button go to listeners set by the host screen, which identify
 * the entry by row position.
 */
package com.elrovan.into_android.ui.devices.setting.power_timer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.R;
import com.elrovan.into_android.ui.devices.setting.power_timer.model.PowerTimerModel;

import java.util.ArrayList;
import java.util.List;

public class PowerTimerAdapter extends RecyclerView.Adapter<PowerTimerAdapter.TimerViewHolder> {

    /**
     * setData stores the caller's list itself rather than a copy, and every bind reads from
     * whichever list was stored last.
     */
    private List<PowerTimerModel> items = new ArrayList<>();
    private OnTimerSwitchListener switchListener;
    private OnTimerMoreClickListener moreClickListener;

    public void setData(List<PowerTimerModel> items) {
        this.items = items;
        // Every row is rebound, since no diff between the old and new lists is worked out.
        notifyDataSetChanged();
    }

    @Override
    public TimerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_power_timer, parent, false);
        return new TimerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimerViewHolder holder, int position) {
        PowerTimerModel item = items.get(position);

        // 设置时间范围
        holder.timeText.setText(item.getOn_time() + "-" + item.getOff_time());

        // 设置描述
        holder.descText.setText("开启时段");

        // 设置开关状态
        holder.switchView.setChecked(item.getStatus() == 1);

        // 设置开关监听
        holder.switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed is true only for a change made by the user's touch. setChecked during
            // binding therefore does not fire the callback, even on a recycled row whose previous
            // listener is still attached.
            if (switchListener != null && buttonView.isPressed()) {
                // The position reported is the one captured when this row was last bound.
                switchListener.onSwitchChanged(position, isChecked);
            }
        });

        // 设置更多按钮监听
        holder.moreBtn.setOnClickListener(v -> {
            if (moreClickListener != null) {
                moreClickListener.onMoreClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnSwitchListener(OnTimerSwitchListener listener) {
        this.switchListener = listener;
    }

    public void setOnMoreClickListener(OnTimerMoreClickListener listener) {
        this.moreClickListener = listener;
    }

    static class TimerViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView descText;
        Switch switchView;
        ImageView moreBtn;

        TimerViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time_text);
            descText = itemView.findViewById(R.id.desc_text);
            switchView = itemView.findViewById(R.id.switch_view);
            moreBtn = itemView.findViewById(R.id.more_btn);
        }
    }

    public interface OnTimerSwitchListener {
        void onSwitchChanged(int position, boolean isChecked);
    }

    public interface OnTimerMoreClickListener {
        void onMoreClick(View view, int position);
    }
}
