/*
 * Edits one on/off time pair in a full-screen dialog. The caller stores both times before show.
 * onViewCreated hands them to the ring view and the two labels, and each ring change writes the
 * new pair back to the fields and labels. Save closes the dialog and sends the latest pair to the
 * listener. If the ring was never moved, that pair is the initial one.
 */
package com.elrovan.into_android.utils.tooltips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elrovan.into_android.R;
import com.elrovan.into_android.databinding.FragmentPowerTimerSetBinding;

/**
 * Full-screen dialog for one power timer: the ring picks the on and off times ("HH:mm"). Save
 * passes both to the listener; Save, Cancel and close all dismiss it.
 */
public class PowerTimerSetFragment extends DialogFragment {
    private FragmentPowerTimerSetBinding binding;

    /**
     * Kept here so that setInitialTime can be called before show; the ring and the two labels
     * get them once the views exist, and ring changes update them.
     */
    private String onTime;
    private String offTime;
    /**
     * Optional. With no listener set, Save only dismisses the dialog.
     */
    private OnTimeSetListener listener;

    public interface OnTimeSetListener {
        void onTimeSet(String onTime, String offTime);
    }

    /**
     * Takes no arguments. The times and the listener are set on the returned instance.
     */
    public static PowerTimerSetFragment newInstance() {
        return new PowerTimerSetFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is built, so the no-title full-screen style applies to it.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPowerTimerSetBinding.inflate(inflater, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 暂时设为不可获取焦点，避免弹出时系统栏重新显示，再设置沉浸式全屏
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // Hides the status and navigation bars; the sticky flag lets a swipe reveal them
            // briefly.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            android.view.View.SYSTEM_UI_FLAG_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 显示初始时间
        binding.timeRangeView.setInitialTime(onTime, offTime);
        // If setInitialTime was never called, the labels are given null and show empty.
        binding.startTime.setText(onTime);
        binding.endTime.setText(offTime);

        // 拖动圆环时更新开关机时间
        binding.timeRangeView.setOnTimeChangeListener((startTime, endTime) -> {
            // The fields change along with the labels, so Save sends exactly the pair on screen.
            onTime = startTime;
            offTime = endTime;
            binding.startTime.setText(startTime);
            binding.endTime.setText(endTime);
        });

        binding.closeBtn.setOnClickListener(v -> dismiss());

        binding.ptCancel.setOnClickListener(v -> dismiss());

        binding.ptSave.setOnClickListener(v -> {
            // The times already sit in the fields, so nothing has to be read from the views after
            // dismissing.
            dismiss();
            if (listener != null) {
                listener.onTimeSet(onTime, offTime);
            }
        });
    }

    /**
     * 设置初始开机、关机时间，格式 "HH:mm"，需在 show 之前调用
     */
    public void setInitialTime(String onTime, String offTime) {
        // Only stores the values. Calling this after the view is built moves neither the ring nor
        // the labels.
        this.onTime = onTime;
        this.offTime = offTime;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }
}
