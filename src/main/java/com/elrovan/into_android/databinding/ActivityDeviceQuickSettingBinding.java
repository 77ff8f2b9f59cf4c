/*
 * Turns the quick settings layout into a typed reference to its single RecyclerView. inflate
 * builds the tree and passes the root to bind. bind makes one lookup and constructs the binding
 * only if it succeeds. The grid is returned with no adapter set here, so the caller must attach
 * one before any setting appears.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * Holds the views of activity_device_quick_setting, the quick settings screen, whose only bound
 * view is the settings grid. Each field is set once in the constructor, and bind either fills
 * every field or throws.
 */
public final class ActivityDeviceQuickSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The only bound view; any other views in the layout have no field and are reachable only
     * through getRoot.
     */
    @NonNull
    public final RecyclerView quickSettingsRecycler;

    /**
     * Reached only from bind, after the single null check passes.
     */
    private ActivityDeviceQuickSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView quickSettingsRecycler) {
        this.rootView = rootView;
        this.quickSettingsRecycler = quickSettingsRecycler;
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
    public static ActivityDeviceQuickSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, the root is added before bind runs, so a missing grid still leaves
     * it attached.
     */
    @NonNull
    public static ActivityDeviceQuickSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_device_quick_setting, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceQuickSettingBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        // Kept even with one lookup, so the exit path matches the other bindings: a break goes
        // straight to the error below.
        missingId: {
            id = R.id.quick_settings_recycler;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            RecyclerView quickSettingsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (quickSettingsRecycler == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityDeviceQuickSettingBinding((ConstraintLayout) rootView,
                    quickSettingsRecycler);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // If the grid is absent, the message ends in :id/quick_settings_recycler.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
