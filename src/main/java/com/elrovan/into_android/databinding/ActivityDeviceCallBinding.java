/*
 * Ties the call layout to typed fields: two buttons, a label and a progress bar. inflate builds
 * the view tree and hands its root to bind, which looks up the four views by id in a fixed order
 * and calls the private constructor only when all are present, so no binding holds a null view.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * Holds the views of activity_device_call, the device call screen: the countdown bar, its label
 * and the two buttons that end the call. Each field is set once in the constructor, and bind
 * either fills every field or throws.
 */
public final class ActivityDeviceCallBinding implements ViewBinding {
    /**
     * Private since getRoot exposes it; ConstraintLayout because bind casts the root to that
     * class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Public final fields: callers use each view directly, and no reference changes after bind.
     */
    @NonNull
    public final Button cancelBtn;

    @NonNull
    public final TextView countdownLabel;

    @NonNull
    public final Button dismissBtn;

    @NonNull
    public final ProgressBar progressbar;

    /**
     * Private, so bind is the only caller. cancelBtn and dismissBtn share a type and sit first and
     * third, so swapping them would compile but wire the buttons the wrong way round.
     */
    private ActivityDeviceCallBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelBtn,
            @NonNull TextView countdownLabel, @NonNull Button dismissBtn,
            @NonNull ProgressBar progressbar) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.countdownLabel = countdownLabel;
        this.dismissBtn = dismissBtn;
        this.progressbar = progressbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The root bind received, never the parent from inflate.
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have nothing to build LayoutParams from, so
     * they are dropped and a later addView uses default params.
     */
    @NonNull
    public static ActivityDeviceCallBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached, so the caller must add getRoot to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_device_call, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        // If bind throws, a root already added to parent when attachToParent was true stays
        // attached.
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceCallBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        // One break target gives all four lookups a single error path.
        missingId: {
            id = R.id.cancel_btn;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            // This id is camelCase in the layout, unlike cancel_btn, so the field name matches it
            // exactly.
            id = R.id.countdownLabel;
            TextView countdownLabel = ViewBindings.findChildViewById(rootView, id);
            if (countdownLabel == null) {
                break missingId;
            }

            id = R.id.dismiss_btn;
            Button dismissBtn = ViewBindings.findChildViewById(rootView, id);
            if (dismissBtn == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityDeviceCallBinding((ConstraintLayout) rootView, cancelBtn,
                    countdownLabel, dismissBtn, progressbar);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, with all four views absent, the first lookup fails at cancel_btn and only
        // that resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
