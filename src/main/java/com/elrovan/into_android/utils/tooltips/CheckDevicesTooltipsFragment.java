/*
 * Drives a checklist dialog whose texts and device list can be set before or after its view
 * exists. The setters store each value, and also write it to the views once the binding is there.
 * onCreateView replays the stored values after inflating. setDevices builds one check box per row
 * and keeps the row's flag, and the data's own selection for SelectableItem data, in step with the
 * box. Confirm reads those flags to split the rows into checked and unchecked lists for the
 * listener.
 */
package com.elrovan.into_android.utils.tooltips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elrovan.into_android.R;
import com.elrovan.into_android.databinding.FragmentCheckDevicesTooltipsBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen device picker: one check box per device. Confirm hands the checked and the
 * unchecked devices to the listener; Confirm, Cancel and close all dismiss it.
 */
public class CheckDevicesTooltipsFragment<T> extends DialogFragment {
    /**
     * Null until onCreateView. The setters test it to decide between updating the views and only
     * storing the values.
     */
    FragmentCheckDevicesTooltipsBinding binding;

    /**
     * Setter values are kept here so that calls made before onCreateView are applied once the
     * views exist.
     */
    private String title;
    private String subtitle;
    private String content;
    /**
     * Starts empty, so confirming without a setDevices call yields two empty lists. setDevices
     * replaces this reference rather than copying the list.
     */
    private List<DeviceItem<T>> devices = new ArrayList<>();

    /**
     * Optional. With no listener set, Confirm only dismisses the dialog.
     */
    private OnDevicesConfirmListener<T> onDevicesConfirmListener;

    /**
     * Device data whose selection the dialog shows and updates.
     */
    public interface SelectableItem {
        boolean isSelected();

        void setSelected(boolean isSelected);
    }

    public interface OnDevicesConfirmListener<T> {
        void onDevicesConfirm(List<T> checkedDevices, List<T> uncheckedDevices, CheckDevicesTooltipsFragment<T> fragment);
    }

    /**
     * One row of the dialog: the device data, the name shown, and whether it is checked.
     */
    public static class DeviceItem<T> {
        private T data;
        private String name;
        private boolean checked;

        public DeviceItem(T data, String name, boolean checked) {
            this.data = data;
            this.name = name;
            this.checked = checked;
        }

        public T getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public void setOnDevicesConfirmListener(OnDevicesConfirmListener<T> onDevicesConfirmListener) {
        this.onDevicesConfirmListener = onDevicesConfirmListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so that the no-title full-screen style
        // applies to it.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Done in onStart, once the dialog's window exists. Full width and height fill the
            // screen, and the transparent background lets the layout draw its own backdrop.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCheckDevicesTooltipsBinding.inflate(inflater, container, false);
        // Applies values set before the view existed.
        setTitle(title, subtitle, content);
        // Rebuilds the check boxes from the stored list. If no list was set, none are added.
        setDevices(devices);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // 暂时设为不可获取焦点，避免弹出时系统栏重新显示，再设置沉浸式全屏
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // Hides the status and navigation bars; the sticky flag lets a swipe show them briefly
            // before they hide again.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            android.view.View.SYSTEM_UI_FLAG_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // Lifts the focus block once the immersive flags are in place, so the window can take
            // input again.
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.tpClose.setOnClickListener(v -> dismiss());

        binding.tpCancel.setOnClickListener(v -> dismiss());

        binding.tpConfirm.setOnClickListener(v -> {
            // Every device lands in exactly one of the two lists, in the order given.
            List<T> checkedDevices = new ArrayList<>();
            List<T> uncheckedDevices = new ArrayList<>();
            // Reads each row's checked flag, which the check box listener keeps current.
            for (DeviceItem<T> item : devices) {
                if (item.isChecked()) {
                    checkedDevices.add(item.getData());
                } else {
                    uncheckedDevices.add(item.getData());
                }
            }
            // The dialog is dismissed before the callback, so the fragment passed to the listener
            // is already closing when the listener runs.
            dismiss();
            if (onDevicesConfirmListener != null) {
                onDevicesConfirmListener.onDevicesConfirm(checkedDevices, uncheckedDevices, this);
            }
        });
    }

    public void setTitle(String title, String subtitle, String content) {
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        // The views are null until onCreateView. Until then the values are only stored.
        if (binding != null) {
            binding.tpTitle.setText(title);
            binding.tpSubtitle.setText(subtitle);
            binding.content.setText(content);
        }
    }

    /**
     * A row starts checked from the data's own selection when the data is a SelectableItem, and
     * from the item's checked flag otherwise. Toggling a row updates both.
     */
    public void setDevices(List<DeviceItem<T>> devices) {
        this.devices = devices;
        if (binding == null) {
            return;
        }
        LinearLayout container = binding.deviceContainer;
        // Clearing first lets setDevices be called again without duplicating rows.
        container.removeAllViews();
        for (DeviceItem<T> item : devices) {
            // For SelectableItem data, its selection overwrites the row's own flag every time the
            // list is set.
            if (item.getData() instanceof SelectableItem) {
                item.setChecked(((SelectableItem) item.getData()).isSelected());
            }
            // requireContext needs an attached fragment. Execution only reaches this line once
            // binding is set in onCreateView.
            CheckBox checkBox = new CheckBox(requireContext());
            checkBox.setText(item.getName());
            checkBox.setChecked(item.isChecked());
            // The listener is attached after setChecked, so setting the initial state does not
            // fire it.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                item.setChecked(isChecked);
                if (item.getData() instanceof SelectableItem) {
                    ((SelectableItem) item.getData()).setSelected(isChecked);
                }
            });
            container.addView(checkBox, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
