/*
 * Gives typed access to the shared black header: a back ImageView and a title TextView. bind finds
 * the title and then the back image under the view it is given, and that view must itself be a
 * ConstraintLayout, since it is cast to one. inflate builds a standalone copy, while bind also
 * works on a copy that already sits in a larger tree.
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

/**
 * Holds the views of layout_header_black, the shared header: the back image and the title. It is
 * bound through an include, whose id replaces the root id, so bind never looks the root up. Each
 * field is set once in the constructor, and bind either fills every field or throws.
 */
public final class LayoutHeaderBlackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Title text of the header; the layout gives it id pre_tv_title.
     */
    @NonNull
    public final TextView preTvTitle;

    /**
     * The back image; bind only finds it, so attaching a click action is left to whoever holds the
     * binding.
     */
    @NonNull
    public final ImageView preVBack;

    private LayoutHeaderBlackBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView preTvTitle, @NonNull ImageView preVBack) {
        this.rootView = rootView;
        this.preTvTitle = preTvTitle;
        this.preVBack = preVBack;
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
    public static LayoutHeaderBlackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHeaderBlackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.layout_header_black, parent, false);
        // addView runs before bind, so if bind then throws, root stays added to parent.
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHeaderBlackBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        // The root is the view passed in, not a lookup result, so it gets no id check; only the
        // two children are searched for.
        missingId: {
            // Title first, then back image: if pre_tv_title is missing, the message names it even
            // when pre_v_back is missing too.
            id = R.id.pre_tv_title;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            TextView preTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (preTvTitle == null) {
                break missingId;
            }

            id = R.id.pre_v_back;
            ImageView preVBack = ViewBindings.findChildViewById(rootView, id);
            if (preVBack == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new LayoutHeaderBlackBinding((ConstraintLayout) rootView, preTvTitle, preVBack);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException here signals that the layout does not match; the message holds the
        // resource name that getResourceName returns.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
