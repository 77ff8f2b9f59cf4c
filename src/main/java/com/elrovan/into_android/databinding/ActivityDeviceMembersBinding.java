/*
 * Turns the members layout into typed references to its back button, member list and share button.
 * inflate creates the tree and passes its root to bind, or a caller passes an existing root to
 * bind directly. bind checks the three ids in alphabetical field order and only then calls the
 * private constructor. The list is returned as found, and nothing here sets an adapter, so rows
 * appear only after the caller attaches one.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * Holds the views of activity_device_members, the members screen: its own back button, the member
 * list and the share button. Each field is set once in the constructor, and bind either fills
 * every field or throws.
 */
public final class ActivityDeviceMembersBinding implements ViewBinding {
    /**
     * The same view bind searched; getRoot returns it unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView memBack;

    /**
     * members_list becomes membersList by the same rule as the other ids: the underscore is
     * dropped and the next letter capitalised.
     */
    @NonNull
    public final RecyclerView membersList;

    @NonNull
    public final Button sharedUser;

    /**
     * Reached only from bind after all three null checks, so no field can be null.
     */
    private ActivityDeviceMembersBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView memBack, @NonNull RecyclerView membersList,
            @NonNull Button sharedUser) {
        this.rootView = rootView;
        this.memBack = memBack;
        this.membersList = membersList;
        this.sharedUser = sharedUser;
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
    public static ActivityDeviceMembersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Because addView comes before bind, a missing view still leaves the root attached to parent
     * when the exception is thrown.
     */
    @NonNull
    public static ActivityDeviceMembersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_device_members, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceMembersBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            // Set before the lookup so that a break leaves the failing id for the message below.
            id = R.id.mem_back;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            ImageView memBack = ViewBindings.findChildViewById(rootView, id);
            if (memBack == null) {
                break missingId;
            }

            id = R.id.members_list;
            RecyclerView membersList = ViewBindings.findChildViewById(rootView, id);
            if (membersList == null) {
                break missingId;
            }

            id = R.id.shared_user;
            Button sharedUser = ViewBindings.findChildViewById(rootView, id);
            if (sharedUser == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityDeviceMembersBinding((ConstraintLayout) rootView, memBack,
                    membersList, sharedUser);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the full resource, for example a name ending in :id/shared_user when
        // the share button is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
