/*
 * Binds the item_device_member layout: a ConstraintLayout root with one ImageView and four
 * TextViews held in final fields. The inflate overloads create the view tree and hand its root to
 * bind, which looks up the five ids in a fixed order and builds the binding only if all are
 * present. A missing id produces a NullPointerException naming that id, so partial bindings never
 * exist.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class ItemDeviceMemberBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView adminTag;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView phone;

    @NonNull
    public final TextView unbind;

    /**
     * Private; only bind calls it, after each of its five view arguments has passed the null
     * check.
     */
    private ItemDeviceMemberBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adminTag,
            @NonNull ImageView avatar, @NonNull TextView name, @NonNull TextView phone,
            @NonNull TextView unbind) {
        this.rootView = rootView;
        this.adminTag = adminTag;
        this.avatar = avatar;
        this.name = name;
        this.phone = phone;
        this.unbind = unbind;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceMemberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater receives parent for layout parameters only. Attaching is left to the explicit
     * addView below, which runs only when attachToParent is true and then needs parent to be
     * non-null.
     */
    @NonNull
    public static ItemDeviceMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_device_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceMemberBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each id is stored before its lookup, so on a break id identifies the failed view. With
        // both name and phone absent, only name is reported.
        missingId: {
            id = R.id.admin_tag;
            TextView adminTag = ViewBindings.findChildViewById(rootView, id);
            if (adminTag == null) {
                break missingId;
            }

            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.phone;
            TextView phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            id = R.id.unbind;
            TextView unbind = ViewBindings.findChildViewById(rootView, id);
            if (unbind == null) {
                break missingId;
            }

            // All five lookups succeeded here; the cast throws if the root is not a
            // ConstraintLayout.
            return new ItemDeviceMemberBinding((ConstraintLayout) rootView, adminTag, avatar, name, phone,
                    unbind);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
