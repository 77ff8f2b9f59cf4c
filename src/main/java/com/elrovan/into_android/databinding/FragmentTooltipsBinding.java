/*
 * Gives typed access to the fragment_tooltips layout, a ConstraintLayout root with eight required
 * children: a nested ConstraintLayout, two image views, two buttons, an image button and two text
 * views. The inflate overloads create the tree and forward its root to bind, which resolves each
 * child by id in a fixed order. bind either returns a fully populated binding or throws naming the
 * first absent id, so no instance holds a null view.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class FragmentTooltipsBinding implements ViewBinding {
    /**
     * Same object as the View passed to bind; getRoot returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayout2;

    @NonNull
    public final ImageView topImage;

    @NonNull
    public final Button tpCancel;

    /**
     * tpClose is looked up as an ImageButton while tpCancel and tpConfirm are Buttons. A view
     * whose class does not match its field fails with ClassCastException at the assignment in
     * bind.
     */
    @NonNull
    public final ImageButton tpClose;

    @NonNull
    public final Button tpConfirm;

    @NonNull
    public final ImageView tpImage;

    @NonNull
    public final TextView tpSubtitle;

    @NonNull
    public final TextView tpTitle;

    /**
     * Only bind calls this, after checking each argument, which keeps all fields non-null.
     */
    private FragmentTooltipsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView topImage, @NonNull Button tpCancel,
            @NonNull ImageButton tpClose, @NonNull Button tpConfirm, @NonNull ImageView tpImage,
            @NonNull TextView tpSubtitle, @NonNull TextView tpTitle) {
        this.rootView = rootView;
        this.constraintLayout2 = constraintLayout2;
        this.topImage = topImage;
        this.tpCancel = tpCancel;
        this.tpClose = tpClose;
        this.tpConfirm = tpConfirm;
        this.tpImage = tpImage;
        this.tpSubtitle = tpSubtitle;
        this.tpTitle = tpTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTooltipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false here, so the inflater returns the layout's own root rather than
     * parent. Attaching happens only through the explicit addView, which needs parent to be
     * non-null.
     */
    @NonNull
    public static FragmentTooltipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tooltips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTooltipsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups stop at the first null. If top_image and tp_title were both absent, id would
        // hold the top_image value and only that name would reach the message.
        missingId: {
            id = R.id.constraintLayout2;
            ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout2 == null) {
                break missingId;
            }

            id = R.id.top_image;
            ImageView topImage = ViewBindings.findChildViewById(rootView, id);
            if (topImage == null) {
                break missingId;
            }

            id = R.id.tp_cancel;
            Button tpCancel = ViewBindings.findChildViewById(rootView, id);
            if (tpCancel == null) {
                break missingId;
            }

            id = R.id.tp_close;
            ImageButton tpClose = ViewBindings.findChildViewById(rootView, id);
            if (tpClose == null) {
                break missingId;
            }

            id = R.id.tp_confirm;
            Button tpConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tpConfirm == null) {
                break missingId;
            }

            id = R.id.tp_image;
            ImageView tpImage = ViewBindings.findChildViewById(rootView, id);
            if (tpImage == null) {
                break missingId;
            }

            id = R.id.tp_subtitle;
            TextView tpSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tpSubtitle == null) {
                break missingId;
            }

            id = R.id.tp_title;
            TextView tpTitle = ViewBindings.findChildViewById(rootView, id);
            if (tpTitle == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the cast fails if the root is not a
            // ConstraintLayout.
            return new FragmentTooltipsBinding((ConstraintLayout) rootView, constraintLayout2, topImage,
                    tpCancel, tpClose, tpConfirm, tpImage, tpSubtitle, tpTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
