/*
 * Gives typed access to one account settings row: a title TextView and a value TextView inside a
 * ConstraintLayout root. inflate creates the row and delegates to bind, which looks up set_title
 * and then set_value. An instance is built only if both exist, and since both fields are final and
 * never null, a caller can set their text without checks.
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

/**
 * Holds the views of item_user_set, one account settings row: its title and value. Each field is
 * set once in the constructor, and bind either fills every field or throws.
 */
public final class ItemUserSetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up first, so when both row views are missing the error names set_title.
     */
    @NonNull
    public final TextView setTitle;

    @NonNull
    public final TextView setValue;

    /**
     * Reached only from bind, after both lookups returned non-null views.
     */
    private ItemUserSetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView setTitle,
            @NonNull TextView setValue) {
        this.rootView = rootView;
        this.setTitle = setTitle;
        this.setValue = setValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The same ConstraintLayout passed to bind; adding it to a parent is the caller's job
        // unless inflate attached it.
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have nothing to build LayoutParams from, so
     * they are dropped and a later addView uses default params.
     */
    @NonNull
    public static ItemUserSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.item_user_set, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUserSetBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            // With set_title present but set_value absent, the first check passes, id becomes
            // R.id.set_value, the second check breaks, and the exception names set_value.
            id = R.id.set_title;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            TextView setTitle = ViewBindings.findChildViewById(rootView, id);
            if (setTitle == null) {
                break missingId;
            }

            id = R.id.set_value;
            TextView setValue = ViewBindings.findChildViewById(rootView, id);
            if (setValue == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ItemUserSetBinding((ConstraintLayout) rootView, setTitle, setValue);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception leaves bind without an instance, so callers never receive a binding with a
        // null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
