/*
 * Turns the inflated device settings layout into typed references to its seven views. inflate
 * builds the tree from the layout and hands its root to bind, while callers that already hold a
 * root call bind directly. bind searches that root for each id in a fixed order, alphabetical by
 * field name, and reaches the private constructor only when every view was found, so a returned
 * instance never holds a null field. Callers then work through the public final fields, and
 * getRoot gives back the same tree for attaching.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * Holds the views of activity_device_info, the device settings screen: avatar, name and number,
 * the three rows and the unbind button. Each field is set once in the constructor, and bind either
 * fills every field or throws.
 */
public final class ActivityDeviceInfoBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it is the same view bind searched, so every field
     * below is a descendant of it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton avatarBtn;

    /**
     * Ids map to fields by dropping underscores and capitalising the next letter, so dinfo_back
     * becomes dinfoBack while avatarBtn keeps its id as written.
     */
    @NonNull
    public final LinearLayout dinfoBack;

    @NonNull
    public final LinearLayout infoBack;

    @NonNull
    public final TextView infoName;

    @NonNull
    public final TextView infoNumber;

    @NonNull
    public final Button infoUnbind;

    @NonNull
    public final LinearLayout otaBack;

    /**
     * Private, so bind is the only way to build an instance, and each argument has already passed
     * its null check.
     */
    private ActivityDeviceInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton avatarBtn, @NonNull LinearLayout dinfoBack,
            @NonNull LinearLayout infoBack, @NonNull TextView infoName,
            @NonNull TextView infoNumber, @NonNull Button infoUnbind,
            @NonNull LinearLayout otaBack) {
        this.rootView = rootView;
        this.avatarBtn = avatarBtn;
        this.dinfoBack = dinfoBack;
        this.infoBack = infoBack;
        this.infoName = infoName;
        this.infoNumber = infoNumber;
        this.infoUnbind = infoUnbind;
        this.otaBack = otaBack;
    }

    /**
     * Declared as ConstraintLayout rather than View, so callers can use its constraint methods
     * without a cast.
     */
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
    public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * addView runs before bind, so if a view is missing the root is already a child of parent when
     * the exception reaches the caller.
     */
    @NonNull
    public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_device_info, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any root, but the lookups search only the views below rootView, so an id set on the
     * root itself is not matched. Each call returns a new instance over the same view objects.
     */
    @NonNull
    public static ActivityDeviceInfoBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            // id is set before each lookup so that, after a break, it still holds the id that
            // failed.
            id = R.id.avatarBtn;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            ImageButton avatarBtn = ViewBindings.findChildViewById(rootView, id);
            if (avatarBtn == null) {
                break missingId;
            }

            id = R.id.dinfo_back;
            LinearLayout dinfoBack = ViewBindings.findChildViewById(rootView, id);
            if (dinfoBack == null) {
                break missingId;
            }

            id = R.id.info_back;
            LinearLayout infoBack = ViewBindings.findChildViewById(rootView, id);
            if (infoBack == null) {
                break missingId;
            }

            id = R.id.info_name;
            TextView infoName = ViewBindings.findChildViewById(rootView, id);
            if (infoName == null) {
                break missingId;
            }

            id = R.id.info_number;
            TextView infoNumber = ViewBindings.findChildViewById(rootView, id);
            if (infoNumber == null) {
                break missingId;
            }

            id = R.id.info_unbind;
            Button infoUnbind = ViewBindings.findChildViewById(rootView, id);
            if (infoUnbind == null) {
                break missingId;
            }

            id = R.id.ota_back;
            LinearLayout otaBack = ViewBindings.findChildViewById(rootView, id);
            if (otaBack == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityDeviceInfoBinding((ConstraintLayout) rootView, avatarBtn, dinfoBack,
                    infoBack, infoName, infoNumber, infoUnbind, otaBack);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the full package:type/entry form, so a missing info_name is
        // reported with a name ending in :id/info_name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
