/*
 * Binds the fragment_user_protocol layout: a ConstraintLayout root with four Buttons and two
 * TextViews, each found by id and kept in a final field. The inflate overloads build the tree and
 * delegate to bind. bind returns a binding only when all six views exist and otherwise throws with
 * the first missing id.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class FragmentUserProtocolBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button privateBtn;

    /**
     * tp_cancel, tp_confirm, tp_subtitle and tp_title are the same resource ids the tooltips
     * binding uses. Lookups are confined to this root, so the two layouts do not interfere.
     */
    @NonNull
    public final Button tpCancel;

    @NonNull
    public final Button tpConfirm;

    @NonNull
    public final TextView tpSubtitle;

    @NonNull
    public final TextView tpTitle;

    @NonNull
    public final Button userBtn;

    /**
     * Private, so instances only come from bind, after every argument has passed its null check.
     */
    private FragmentUserProtocolBinding(@NonNull ConstraintLayout rootView, @NonNull Button privateBtn,
            @NonNull Button tpCancel, @NonNull Button tpConfirm, @NonNull TextView tpSubtitle,
            @NonNull TextView tpTitle, @NonNull Button userBtn) {
        this.rootView = rootView;
        this.privateBtn = privateBtn;
        this.tpCancel = tpCancel;
        this.tpConfirm = tpConfirm;
        this.tpSubtitle = tpSubtitle;
        this.tpTitle = tpTitle;
        this.userBtn = userBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserProtocolBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent for layout parameters but never lets the inflater attach. When
     * attachToParent is true the root is added explicitly, and parent must then be non-null.
     */
    @NonNull
    public static FragmentUserProtocolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_user_protocol, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserProtocolBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Views are checked in the order below, and the first null ends the block with id still
        // set to that view's id. For example, a missing user_btn with all others present reports
        // user_btn.
        missingId: {
            id = R.id.private_btn;
            Button privateBtn = ViewBindings.findChildViewById(rootView, id);
            if (privateBtn == null) {
                break missingId;
            }

            id = R.id.tp_cancel;
            Button tpCancel = ViewBindings.findChildViewById(rootView, id);
            if (tpCancel == null) {
                break missingId;
            }

            id = R.id.tp_confirm;
            Button tpConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tpConfirm == null) {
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

            id = R.id.user_btn;
            Button userBtn = ViewBindings.findChildViewById(rootView, id);
            if (userBtn == null) {
                break missingId;
            }

            return new FragmentUserProtocolBinding((ConstraintLayout) rootView, privateBtn, tpCancel,
                    tpConfirm, tpSubtitle, tpTitle, userBtn);
        }
        // The numeric id becomes a package:type/entry resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
