/*
 * Turns the live tracking layout into typed references to a map view, a CircleTimerView, a button
 * and a label. inflate creates the tree and passes its root to bind. bind looks up the four ids in
 * alphabetical field order and builds an instance only when all of them are present. Nothing here
 * forwards lifecycle calls or sets listeners on any view, so callers do that through the public
 * fields.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.elrovan.into_android.R;
import com.elrovan.into_android.widget.CircleTimerView;

/**
 * Holds the views of activity_device_tracking, the live tracking screen: the map, the countdown
 * circle and its button. Each field is set once in the constructor, and bind either fills every
 * field or throws.
 */
public final class ActivityDeviceTrackingBinding implements ViewBinding {
    /**
     * Returned by getRoot; all four fields lie below it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The id bmapView is already camelCase, so the field name matches it exactly.
     */
    @NonNull
    public final MapView bmapView;

    @NonNull
    public final Button btn;

    /**
     * The cast in bind accepts CircleTimerView or any subclass of it for this id.
     */
    @NonNull
    public final CircleTimerView circleTimer;

    /**
     * The same id is bound in the track history binding, and R.id holds one constant per name, so
     * renaming it affects both lookups.
     */
    @NonNull
    public final TextView mapApprovalLabel;

    /**
     * Private; bind calls it only after the four null checks pass.
     */
    private ActivityDeviceTrackingBinding(@NonNull ConstraintLayout rootView,
            @NonNull MapView bmapView, @NonNull Button btn, @NonNull CircleTimerView circleTimer,
            @NonNull TextView mapApprovalLabel) {
        this.rootView = rootView;
        this.bmapView = bmapView;
        this.btn = btn;
        this.circleTimer = circleTimer;
        this.mapApprovalLabel = mapApprovalLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have nothing to build LayoutParams from, so
     * they are dropped and a later addView uses default params.
     */
    @NonNull
    public static ActivityDeviceTrackingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * addView runs before bind, so when a view is missing the root stays attached to parent.
     */
    @NonNull
    public static ActivityDeviceTrackingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_device_tracking, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only descendants of rootView are searched, so an id set on rootView itself is not found.
     */
    @NonNull
    public static ActivityDeviceTrackingBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            id = R.id.bmapView;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            MapView bmapView = ViewBindings.findChildViewById(rootView, id);
            if (bmapView == null) {
                break missingId;
            }

            // A break here reports btn, since bmapView has already been found.
            id = R.id.btn;
            Button btn = ViewBindings.findChildViewById(rootView, id);
            if (btn == null) {
                break missingId;
            }

            id = R.id.circleTimer;
            CircleTimerView circleTimer = ViewBindings.findChildViewById(rootView, id);
            if (circleTimer == null) {
                break missingId;
            }

            id = R.id.map_approval_label;
            TextView mapApprovalLabel = ViewBindings.findChildViewById(rootView, id);
            if (mapApprovalLabel == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityDeviceTrackingBinding((ConstraintLayout) rootView, bmapView, btn,
                    circleTimer, mapApprovalLabel);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing timer is reported with a name ending in :id/circleTimer.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
