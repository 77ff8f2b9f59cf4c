/*
 * Collects one line of text in a full-screen dialog. The setters store the title, body, hint,
 * preset input and button labels, and push each one to its view when the view exists. onCreateView
 * caches the views from the binding and replays every stored value, so the setters may be called
 * before or after show. Confirm reads the field, closes the dialog and hands the text to the
 * listener.
 */
package com.elrovan.into_android.utils.tooltips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elrovan.into_android.R;
import com.elrovan.into_android.databinding.FragmentInputTooltipsBinding;

/**
 * Full-screen prompt with a title, text, one input field and two buttons. Confirm passes the
 * typed text to the listener; Confirm, Cancel and close all dismiss it.
 */
public class InputTooltipsFragment extends DialogFragment {
    /**
     * Null until onCreateView, and the cached view fields stay null with it.
     */
    FragmentInputTooltipsBinding binding;

    /**
     * Setter values are kept here so that calls made before onCreateView are applied once the
     * views exist.
     */
    private String title;
    private String content;
    private String hint;
    private String defaultText;
    private String confirm;
    private String cancel;
    /**
     * Cached from the binding in onCreateView. The setters use their null state to decide whether
     * to update the screen.
     */
    private TextView titleView;
    private TextView contentView;
    private EditText inputEdit;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Optional. With no listener set, Confirm only dismisses the dialog.
     */
    private InputTooltipsFragment.OnInputConfirmListener onInputConfirmListener;
    public interface OnInputConfirmListener {
        void onInputConfirm(String text);
    }

    public void setOnInputConfirmListener(InputTooltipsFragment.OnInputConfirmListener onInputConfirmListener) {
        this.onInputConfirmListener = onInputConfirmListener;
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
            // Done in onStart, once the window exists, to stretch the dialog over the whole screen
            // on a transparent background.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentInputTooltipsBinding.inflate(inflater, container, false);
        titleView = binding.tpTitle;
        // The content view is the tpSubtitle view, so setContent's second argument lands in the
        // subtitle.
        contentView = binding.tpSubtitle;
        inputEdit = binding.inputEdit;
        confirmButton = binding.tpConfirm;
        cancelButton = binding.tpCancel;
        // Applies values set before the view existed.
        setContent(title, content);
        setInputHint(hint);
        setDefaultText(defaultText);
        // Every stored value is replayed even when it is null, so anything not set before show
        // appears empty instead of keeping the layout's own text.
        setActions(confirm, cancel);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // 暂时设为不可获取焦点，避免弹出时系统栏重新显示，再设置沉浸式全屏
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // Hides the status and navigation bars; the sticky flag lets a swipe show them
            // briefly.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            android.view.View.SYSTEM_UI_FLAG_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // Focus is allowed again so the input field can take the keyboard.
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
            // The text is read before dismissing, while the view still exists.
            String text = inputEdit.getText().toString();
            dismiss();
            if (onInputConfirmListener != null) {
                // Passes the raw text, which may be empty and is not trimmed.
                onInputConfirmListener.onInputConfirm(text);
            }
        });
    }

    public void setContent(String title, String content) {
        this.title = title;
        this.content = content;
        // The views are null until onCreateView. Until then the values are only stored.
        if (titleView != null) {
            titleView.setText(title);
        }
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setInputHint(String hint) {
        this.hint = hint;
        if (inputEdit != null) {
            inputEdit.setHint(hint);
        }
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        if (inputEdit != null) {
            // Once the view exists, this replaces whatever the user has already typed.
            inputEdit.setText(defaultText);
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
}
