/*
 * Shows a full-screen prompt on a transparent window, with a top image, an icon, a title, a
 * message and confirm and cancel buttons, and reports which button closed it. Each setter stores
 * its value in a field and also writes it to its view when that view exists, so setters work
 * before or after the dialog is shown. onCreateView caches the views and replays the stored values
 * into them. Close and cancel report 1 and confirm reports 0, each after dismiss is requested.
 */
package com.elrovan.into_android.utils.tooltips;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.elrovan.into_android.R;
import com.elrovan.into_android.databinding.FragmentTooltipsBinding;

public class TooltipsFragment extends DialogFragment {
    /**
     * Set in onCreateView; onViewCreated uses it to wire the three buttons.
     */
    FragmentTooltipsBinding binding;

    private String title;
    private String content;
    private String confirm;
    private String cancel;
    /**
     * Drawable resource ids, 0 until their setter is called.
     */
    private int topImage;
    private int iconImage;
    /**
     * Cached from the binding in onCreateView and null before that, which is how the setters tell
     * whether the view exists.
     */
    private ImageView bgImageView;
    private ImageView iconImageView;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;

    private TooltipsFragment.OnSelectedListener onSelectedListener;
    public interface OnSelectedListener {
        /**
         * Receives 0 for confirm and 1 for close or cancel.
         */
        void OnSelected(int n);
    }

    public void setOnSelectedListener(TooltipsFragment.OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // MATCH_PARENT makes the window fill the screen, and the transparent background leaves
            // only the layout's own drawing visible.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTooltipsBinding.inflate(inflater, container, false);
        bgImageView = binding.topImage;
        iconImageView = binding.tpImage;
        titleView = binding.tpTitle;
        contentView = binding.tpSubtitle;
        confirmButton = binding.tpConfirm;
        cancelButton = binding.tpCancel;
        // The views must be cached first, because each setter writes to its view only when that
        // view is non-null; setTopIConImage also needs confirmButton for the red case.
        setContent(title, content);
        setIConImage(iconImage);
        setTopIConImage(topImage);
        setActions(confirm, cancel);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // 暂时设为不可获取焦点，避免弹出时系统栏重新显示，再设置沉浸式全屏
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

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

        // Set the close button listener
        binding.tpClose.setOnClickListener(v -> {
            // dismiss is requested before the listener runs, the same order used by the other two
            // buttons.
            dismiss();
            if (onSelectedListener != null) {
                onSelectedListener.OnSelected(1);
            }
        });

        // Set the cancel button listener
        binding.tpCancel.setOnClickListener(v -> {
            dismiss();
            if (onSelectedListener != null) {
                onSelectedListener.OnSelected(1); // 取消返回1
            }
        });

        // Set the confirm button listener
        binding.tpConfirm.setOnClickListener(v -> {
            dismiss();
            if (onSelectedListener != null) {
                onSelectedListener.OnSelected(0); // 确认返回0
            }
        });
    }

    /**
     * When the views are still null the text is only kept, and onCreateView sets it later.
     */
    public void setContent(String title, String content) {
        this.title = title;
        this.content = content;
        if (titleView != null) {
            titleView.setText(title);
        }
        if (contentView != null) {
            contentView.setText(content);
        }
    }
    public void setActions(String confirm, String cancel) {
        this.confirm = confirm;
        this.cancel = cancel;
        if (cancelButton != null) {
            cancelButton.setText(cancel);
        }
        if (confirmButton != null) {
            confirmButton.setText(confirm);
        }
    }
    /**
     * The id goes straight to setImageResource, so it must be a drawable or mipmap resource id.
     */
    public void setIConImage(int image) {
        this.iconImage = image;
        if (iconImageView != null) {
            iconImageView.setImageResource(image);
        }
    }
    public void setTopIConImage(int image) {
        this.topImage = image;
        if (bgImageView != null) {
            bgImageView.setImageResource(image);
            // Only the red top image changes the confirm button; any other image leaves its
            // background as it was, even if a red image was set before.
            if (image == R.mipmap.tp_top_bg_red && confirmButton != null) {
                // Red top image gets a red confirm button
                Drawable background = ContextCompat.getDrawable(requireContext(), R.drawable.corners_red);
                confirmButton.setBackground(background);
            }
        }
    }
}
