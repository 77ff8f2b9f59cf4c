/*
 * Shows a full-screen dialog where the user picks an hour, a minute count, or both, and hands the
 * picked numbers to a listener when Save is tapped. A factory stores the title, text, mode and
 * optional limits in the fragment's arguments, and onCreate reads them back. initView then shows
 * or hides each picker by mode, sets its range and start value, and keeps the summary text in step
 * as the wheels turn. setDefaultHour and setDefaultMinute may be called before or after the view
 * exists: they clamp and store the value, and once the binding is set they also move the picker.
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
import com.elrovan.into_android.databinding.FragmentTimePickerBinding;

import java.util.Locale;

public class TimePickerDialogFragment extends DialogFragment {
    /**
     * Null until onCreateView inflates the layout; setDefaultHour and setDefaultMinute test it to
     * know whether the pickers exist yet.
     */
    private FragmentTimePickerBinding binding;

    private String title;
    private String content;
    private OnTimeSelectedListener listener;
    /**
     * Decides which pickers are visible, the minute range and the summary format; both factories
     * set it on the instance as well as in the arguments.
     */
    private TimePickerMode mode = TimePickerMode.HOUR_AND_MINUTE;
    private int maxHours = 24; // 初始化默认最大小时数
    /**
     * Used as the top minute value only in MINUTE_ONLY mode; the other modes cap minutes at 59.
     */
    private int maxMinutes = 120; // 初始化默认最大分钟数

    /**
     * Start values that initView gives the pickers; they stay 0 unless a setDefault method is
     * called.
     */
    private int selectedHour = 0;
    private int selectedMinute = 0;

    public enum TimePickerMode {
        HOUR_ONLY,
        MINUTE_ONLY,
        HOUR_AND_MINUTE
    }

    /**
     * Called with the values read from both pickers when Save is tapped; both are read whatever
     * the mode.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(int hours, int minutes);
    }

    // 传入参数的构造方法
    public static TimePickerDialogFragment newInstance(String title, String content, TimePickerMode mode) {
        // Values go into the arguments Bundle so onCreate can read them after a recreation.
        // maxHours and maxMinutes are left out, so onCreate keeps the default limits. The mode is
        // also set at once, so setDefaultMinute clamps by it before the dialog is shown.
        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.mode = mode;

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("mode", mode.name());
        fragment.setArguments(args);

        return fragment;
    }

    // 带有最大小时数和最大分钟数参数的构造方法
    public static TimePickerDialogFragment newInstance(String title, String content, TimePickerMode mode, int maxHours, int maxMinutes) {
        // Works like the three-argument factory but also writes both limits into the arguments, so
        // onCreate replaces the defaults: maxHours 12 gives an hour wheel of 0–11, and maxMinutes
        // 30 gives a MINUTE_ONLY wheel of 0–30.
        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.mode = mode;
        fragment.maxMinutes = maxMinutes;

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("mode", mode.name());
        args.putInt("maxHours", maxHours);
        args.putInt("maxMinutes", maxMinutes);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's own title bar; the rest of the look comes from the
        // given style resource.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            // The mode is stored as its enum name and turned back with valueOf; HOUR_AND_MINUTE is
            // used only when the key is absent.
            mode = TimePickerMode.valueOf(getArguments().getString("mode", TimePickerMode.HOUR_AND_MINUTE.name()));
            // 获取传入的最大小时和分钟数
            maxHours = getArguments().getInt("maxHours", maxHours);
            maxMinutes = getArguments().getInt("maxMinutes", maxMinutes);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTimePickerBinding.inflate(inflater, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 暂时设为不可获取焦点，避免弹出时系统栏重新显示，再设置沉浸式全屏
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // These flags hide the status and navigation bars and lay the content out behind them;
            // IMMERSIVE_STICKY lets a swipe reveal the bars only briefly before they hide again.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            android.view.View.SYSTEM_UI_FLAG_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // Focus is given back once the flags are in place, so the window can take focus and
            // key input again.
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs the binding from onCreateView, so it can only run once the view exists.
        initView();
    }

    private void initView() {
        // 设置标题
        binding.picTit.setText(title);
        binding.picCont.setText(content);
        
        // 设置关闭按钮
        binding.imageButton.setOnClickListener(v -> dismiss());

        // 根据需要显示的选择器类型隐藏或显示相关组件
        boolean showHourPicker = mode != TimePickerMode.MINUTE_ONLY;
        boolean showMinutePicker = mode != TimePickerMode.HOUR_ONLY;

        // HOUR_AND_MINUTE shows both pickers; each single mode shows one picker with its label and
        // hides the other pair.
        binding.hourPicker.setVisibility(showHourPicker ? View.VISIBLE : View.GONE);
        binding.hourText.setVisibility(showHourPicker ? View.VISIBLE : View.GONE);
        binding.minutePicker.setVisibility(showMinutePicker ? View.VISIBLE : View.GONE);
        binding.minuteText.setVisibility(showMinutePicker ? View.VISIBLE : View.GONE);

        // 初始化小时选择器
        if (showHourPicker) {
            binding.hourPicker.setMinValue(0);
            // The max is inclusive, so maxHours 24 gives hours 0–23.
            binding.hourPicker.setMaxValue(maxHours - 1);
            // selectedHour is either 0 or already clamped to 0–23 by setDefaultHour.
            binding.hourPicker.setValue(selectedHour);
            // 设置格式化为两位数
            binding.hourPicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));

            // 设置选择器样式
            binding.hourPicker.setDividerThickness(0); // 隐藏分隔线
            binding.hourPicker.setWrapSelectorWheel(true); // 允许循环滚动
            binding.hourPicker.setFadingEdgeEnabled(true); // 渐隐效果
            binding.hourPicker.setItemSpacing(24); // 设置适当的项目间距
        }

        // 初始化分钟选择器
        if (showMinutePicker) {
            binding.minutePicker.setMinValue(0);
            // MINUTE_ONLY uses maxMinutes as an inclusive max: 120 gives 0–120, which is 121
            // values. Other modes use 0–59.
            binding.minutePicker.setMaxValue(mode == TimePickerMode.MINUTE_ONLY ? maxMinutes : 59);
            // selectedMinute was clamped by setDefaultMinute against the mode in force at that
            // call.
            binding.minutePicker.setValue(selectedMinute);
            // 设置格式化为两位数
            binding.minutePicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));

            // 设置选择器样式
            binding.minutePicker.setDividerThickness(0); // 隐藏分隔线
            binding.minutePicker.setWrapSelectorWheel(true); // 允许循环滚动
            binding.minutePicker.setFadingEdgeEnabled(true); // 渐隐效果
            binding.minutePicker.setItemSpacing(24); // 设置适当的项目间距
        }

        // 设置当前时间文本，并添加数值变化监听器
        updateCurrentTimeText();

        // 添加监听器，当数值变化时更新文本
        binding.hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateCurrentTimeText());
        // Both listeners are set even on a hidden picker; each change rebuilds the whole summary
        // from the current picker values.
        binding.minutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateCurrentTimeText());

        // 设置确认按钮
        binding.saveBtn.setOnClickListener(v -> {
            // Without a listener Save only closes the dialog; with one, the values are passed on
            // before dismiss runs.
            if (listener != null) {
                int hours = binding.hourPicker.getValue();
                int minutes = binding.minutePicker.getValue();
                listener.onTimeSelected(hours, minutes);
            }
            dismiss();
        });

        // 设置取消按钮
        binding.cancelBtn.setOnClickListener(v -> dismiss());
    }

    // 根据选择的模式更新当前时间文本
    private void updateCurrentTimeText() {
        String timeText;
        // Example: HOUR_ONLY at 5 gives "05小时", MINUTE_ONLY at 90 gives "90分钟", and
        // HOUR_AND_MINUTE at 9 and 5 gives "09:05"; numbers are formatted with the device's
        // default locale.
        switch (mode) {
            case HOUR_ONLY:
                timeText = String.format(Locale.getDefault(), "%02d", binding.hourPicker.getValue());
                timeText += "小时";
                break;
            case MINUTE_ONLY:
                timeText = String.format(Locale.getDefault(), "%02d", binding.minutePicker.getValue());
                timeText += "分钟";
                break;
            case HOUR_AND_MINUTE:
            default:
                timeText = String.format(Locale.getDefault(), "%02d:%02d",
                        binding.hourPicker.getValue(),
                        binding.minutePicker.getValue());
                break;
        }
        binding.currentTime.setText(timeText);
    }

    /**
     * The listener is held only on this instance, not in the arguments.
     */
    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    // 设置默认时间的公共方法
    public void setDefaultHour(int hour) {
        // Example: -3 becomes 0 and 30 becomes 23.
        this.selectedHour = Math.min(Math.max(0, hour), 23); // 确保小时在0-23范围内
        // Before the view exists only the stored value changes, and initView applies it later; in
        // MINUTE_ONLY the hidden hour picker is left alone.
        if (binding != null && mode != TimePickerMode.MINUTE_ONLY) {
            binding.hourPicker.setValue(this.selectedHour);
            updateCurrentTimeText();
        }
    }

    public void setDefaultMinute(int minute) {
        // The factories set the mode and minute limit at once, so a call before the dialog is
        // shown clamps by them too: 90 stays 90 for MINUTE_ONLY with the default limit.
        int maxMinutes = mode == TimePickerMode.MINUTE_ONLY ? this.maxMinutes : 59;
        // Example: in HOUR_AND_MINUTE 75 becomes 59, and in MINUTE_ONLY with the default limit 150
        // becomes 120.
        this.selectedMinute = Math.min(Math.max(0, minute), maxMinutes); // 确保分钟在有效范围内
        // Before the view exists only the stored value changes; in HOUR_ONLY the hidden minute
        // picker is left alone.
        if (binding != null && mode != TimePickerMode.HOUR_ONLY) {
            binding.minutePicker.setValue(this.selectedMinute);
            updateCurrentTimeText();
        }
    }
}
