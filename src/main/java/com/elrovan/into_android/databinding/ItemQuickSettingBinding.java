/*
 * Gives typed access to the views of one quick setting cell. inflate builds the cell, optionally
 * attaches it, and hands its root to bind. bind looks up five children by id, in alphabetical
 * order of their id names, and builds an instance only when every one is found, so the public
 * fields are never null. The fields are final, so code that reuses the cell also reuses the same
 * view references.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * Holds the views of item_quick_setting, one quick setting cell: icon, name, description, switch
 * and state text. Each field is set once in the constructor, and bind either fills every field or
 * throws.
 */
public final class ItemQuickSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView des;

    @NonNull
    public final ImageView iconImage;

    /**
     * A framework Switch whose checked state is separate from stateText, which bind finds as its
     * own TextView.
     */
    @NonNull
    public final Switch state;

    @NonNull
    public final TextView stateText;

    @NonNull
    public final TextView type;

    private ItemQuickSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView des,
            @NonNull ImageView iconImage, @NonNull Switch state, @NonNull TextView stateText,
            @NonNull TextView type) {
        // Every field holds a child found under rootView, so all of them belong to the one cell
        // tree.
        this.rootView = rootView;
        this.des = des;
        this.iconImage = iconImage;
        this.state = state;
        this.stateText = stateText;
        this.type = type;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root ConstraintLayout itself, typed more narrowly than the View that
        // ViewBinding declares.
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have nothing to build LayoutParams from, so
     * they are dropped and a later addView uses default params.
     */
    @NonNull
    public static ItemQuickSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a RecyclerView as parent, attachToParent must be false, because RecyclerView adds row
     * views itself.
     */
    @NonNull
    public static ItemQuickSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.item_quick_setting, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemQuickSettingBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            // The lookups run des, icon_image, state, state_text, type; if both state and type are
            // missing, for example, the block exits at state with id equal to R.id.state, and the
            // error names only that id.
            id = R.id.des;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            TextView des = ViewBindings.findChildViewById(rootView, id);
            if (des == null) {
                break missingId;
            }

            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.state;
            Switch state = ViewBindings.findChildViewById(rootView, id);
            if (state == null) {
                break missingId;
            }

            id = R.id.state_text;
            TextView stateText = ViewBindings.findChildViewById(rootView, id);
            if (stateText == null) {
                break missingId;
            }

            id = R.id.type;
            TextView type = ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ItemQuickSettingBinding((ConstraintLayout) rootView, des, iconImage, state,
                    stateText, type);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
