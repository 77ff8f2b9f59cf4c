/*
 * Binds the scan layout, whose one required view is a RecyclerView list. inflate builds the tree
 * and may add it to a parent, then bind looks the list up and passes it, with the root, to the
 * private constructor. A missing list makes bind throw, so every instance holds a non-null list.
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
 * Holds the views of activity_scan_device, the Bluetooth scan screen, whose only bound view is the
 * list of devices found. Each field is set once in the constructor, and bind either fills every
 * field or throws.
 */
public final class ActivityScanDeviceBinding implements ViewBinding {
    /**
     * Returned as is by getRoot. It is the same view that bind received.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Shares the id name deviceList with the message layout's binding. Each binding searches only
     * under its own root, so the two never return the same view unless both are given the same
     * tree.
     */
    @NonNull
    public final RecyclerView deviceList;

    private ActivityScanDeviceBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView deviceList) {
        this.rootView = rootView;
        this.deviceList = deviceList;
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
    public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_scan_device, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        // The bind call follows addView. A layout missing deviceList therefore leaves root
        // attached to the parent when the exception is thrown.
        return bind(root);
    }

    /**
     * A root that is not a ViewGroup has no children to search. The lookup returns null, and the
     * call throws the missing-id exception before the ConstraintLayout cast is reached.
     */
    @NonNull
    public static ActivityScanDeviceBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            id = R.id.deviceList;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
            if (deviceList == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityScanDeviceBinding((ConstraintLayout) rootView, deviceList);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // With only one lookup, id can hold nothing but deviceList here, so the message always
        // names that id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
