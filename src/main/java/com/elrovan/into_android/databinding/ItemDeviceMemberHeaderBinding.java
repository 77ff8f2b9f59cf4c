/*
 * Holds the single required TextView of the item_device_member_header layout, under a
 * ConstraintLayout root. inflate builds the tree, and bind checks that header_title is present
 * before constructing the binding.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class ItemDeviceMemberHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView headerTitle;

    /**
     * Private, so only bind creates instances, with headerTitle already checked for null.
     */
    private ItemDeviceMemberHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView headerTitle) {
        this.rootView = rootView;
        this.headerTitle = headerTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceMemberHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false, so the inflated root itself is returned and bound. It joins parent
     * only through the explicit addView, which needs a non-null parent.
     */
    @NonNull
    public static ItemDeviceMemberHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_device_member_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceMemberHeaderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // There is only one lookup, so a break always means header_title was not found. A root
        // without children, or one that is not a ViewGroup, also lands here.
        missingId: {
            id = R.id.header_title;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            return new ItemDeviceMemberHeaderBinding((ConstraintLayout) rootView, headerTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
