/*
 * Ties the bind layout to typed fields: a confirm button, a name field, an image button, a radio
 * group with three radio buttons, and a grid list. inflate builds the view tree and hands its root
 * to bind, which looks up the eight views by id in a fixed order and calls the private constructor
 * only when all are present. A binding thus never holds a null view, and getRoot returns the same
 * root.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * Holds the views of activity_bind_device, the bind screen: device name, current avatar, avatar
 * categories and the avatar grid. Each field is set once in the constructor, and bind either fills
 * every field or throws.
 */
public final class ActivityBindDeviceBinding implements ViewBinding {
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
    public final Button btnBindConfirm;

    @NonNull
    public final EditText editTextTextPersonName;

    @NonNull
    public final ImageButton imageButton5;

    @NonNull
    public final RadioButton rbChildren;

    @NonNull
    public final RadioButton rbElder;

    @NonNull
    public final RadioButton rbPet;

    @NonNull
    public final RadioGroup rgCategories;

    @NonNull
    public final RecyclerView rvAvatarGrid;

    /**
     * Private, so bind is the only caller. Parameters follow the fields' alphabetical order; the
     * three RadioButton parameters share a type, so swapping them would compile but wire the wrong
     * buttons.
     */
    private ActivityBindDeviceBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnBindConfirm, @NonNull EditText editTextTextPersonName,
            @NonNull ImageButton imageButton5, @NonNull RadioButton rbChildren,
            @NonNull RadioButton rbElder, @NonNull RadioButton rbPet,
            @NonNull RadioGroup rgCategories, @NonNull RecyclerView rvAvatarGrid) {
        this.rootView = rootView;
        this.btnBindConfirm = btnBindConfirm;
        this.editTextTextPersonName = editTextTextPersonName;
        this.imageButton5 = imageButton5;
        this.rbChildren = rbChildren;
        this.rbElder = rbElder;
        this.rbPet = rbPet;
        this.rgCategories = rgCategories;
        this.rvAvatarGrid = rvAvatarGrid;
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
    public static ActivityBindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached, so the caller must add getRoot to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_bind_device, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        // If bind throws, a root already added to parent when attachToParent was true stays
        // attached.
        return bind(root);
    }

    @NonNull
    public static ActivityBindDeviceBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        // One break target gives all eight lookups a single error path.
        missingId: {
            id = R.id.btn_bind_confirm;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            Button btnBindConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnBindConfirm == null) {
                break missingId;
            }

            // Field names follow the ids: snake_case like rb_children becomes rbChildren, while
            // ids already in camelCase, like this one, stay as they are.
            id = R.id.editTextTextPersonName;
            EditText editTextTextPersonName = ViewBindings.findChildViewById(rootView, id);
            if (editTextTextPersonName == null) {
                break missingId;
            }

            id = R.id.imageButton5;
            ImageButton imageButton5 = ViewBindings.findChildViewById(rootView, id);
            if (imageButton5 == null) {
                break missingId;
            }

            // Each radio button is looked up by its own id, separately from rg_categories, so the
            // binding holds the group and its buttons as distinct fields.
            id = R.id.rb_children;
            RadioButton rbChildren = ViewBindings.findChildViewById(rootView, id);
            if (rbChildren == null) {
                break missingId;
            }

            id = R.id.rb_elder;
            RadioButton rbElder = ViewBindings.findChildViewById(rootView, id);
            if (rbElder == null) {
                break missingId;
            }

            id = R.id.rb_pet;
            RadioButton rbPet = ViewBindings.findChildViewById(rootView, id);
            if (rbPet == null) {
                break missingId;
            }

            // The group is looked up after its buttons; the order only decides which id is
            // reported when several are missing.
            id = R.id.rg_categories;
            RadioGroup rgCategories = ViewBindings.findChildViewById(rootView, id);
            if (rgCategories == null) {
                break missingId;
            }

            id = R.id.rv_avatar_grid;
            RecyclerView rvAvatarGrid = ViewBindings.findChildViewById(rootView, id);
            if (rvAvatarGrid == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityBindDeviceBinding((ConstraintLayout) rootView, btnBindConfirm,
                    editTextTextPersonName, imageButton5, rbChildren, rbElder, rbPet, rgCategories,
                    rvAvatarGrid);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if rb_pet is absent, id is R.id.rb_pet at the break, rg_categories and
        // rv_avatar_grid are never looked up, and the message ends in that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
