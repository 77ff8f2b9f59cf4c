/*
 * Binds fragment_device_quick_setting: four FragmentContainerView hosts, four CardViews, a Button
 * and a TextView beneath a ConstraintLayout root. Either inflate overload produces the view tree,
 * and bind looks up all ten ids in order. bind returns the binding only when each one is found,
 * and otherwise throws a NullPointerException that names the first absent id. The binding stores
 * the container views only and adds no fragments to them.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class FragmentDeviceQuickSettingBinding implements ViewBinding {
    /**
     * Private and exposed via getRoot; bind casts the passed view to ConstraintLayout before
     * storing it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView aiView;

    @NonNull
    public final CardView card1;

    @NonNull
    public final CardView card2;

    @NonNull
    public final CardView card3;

    @NonNull
    public final CardView card4;

    @NonNull
    public final FragmentContainerView floorView;

    @NonNull
    public final FragmentContainerView guardView;

    @NonNull
    public final Button quickMore;

    @NonNull
    public final FragmentContainerView silentView;

    @NonNull
    public final TextView textView;

    /**
     * Parameter order must match bind's call: four FragmentContainerViews and four CardViews each
     * share a type, so a swapped pair compiles and binds the wrong view.
     */
    private FragmentDeviceQuickSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView aiView, @NonNull CardView card1, @NonNull CardView card2,
            @NonNull CardView card3, @NonNull CardView card4, @NonNull FragmentContainerView floorView,
            @NonNull FragmentContainerView guardView, @NonNull Button quickMore,
            @NonNull FragmentContainerView silentView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.aiView = aiView;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;
        this.card4 = card4;
        this.floorView = floorView;
        this.guardView = guardView;
        this.quickMore = quickMore;
        this.silentView = silentView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceQuickSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is left detached without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceQuickSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root, which bind requires;
        // the parent only shapes its layout params.
        View root = inflater.inflate(R.layout.fragment_device_quick_setting, parent, false);
        if (attachToParent) {
            // Requires a non-null parent; the root is appended as its last child.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceQuickSettingBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        // id sits outside the block so that after a break it still holds the lookup that failed.
        missingId: {
            id = R.id.ai_view;
            // The result is cast to FragmentContainerView, so another view class under ai_view
            // throws ClassCastException rather than taking the break.
            FragmentContainerView aiView = ViewBindings.findChildViewById(rootView, id);
            if (aiView == null) {
                break missingId;
            }

            id = R.id.card1;
            CardView card1 = ViewBindings.findChildViewById(rootView, id);
            if (card1 == null) {
                break missingId;
            }

            id = R.id.card2;
            CardView card2 = ViewBindings.findChildViewById(rootView, id);
            if (card2 == null) {
                break missingId;
            }

            id = R.id.card3;
            CardView card3 = ViewBindings.findChildViewById(rootView, id);
            if (card3 == null) {
                break missingId;
            }

            id = R.id.card4;
            CardView card4 = ViewBindings.findChildViewById(rootView, id);
            if (card4 == null) {
                break missingId;
            }

            // Example: if floor_view is absent, the five lookups above have passed, id holds
            // R.id.floor_view and the remaining four are skipped.
            id = R.id.floor_view;
            FragmentContainerView floorView = ViewBindings.findChildViewById(rootView, id);
            if (floorView == null) {
                break missingId;
            }

            id = R.id.guard_view;
            FragmentContainerView guardView = ViewBindings.findChildViewById(rootView, id);
            if (guardView == null) {
                break missingId;
            }

            id = R.id.quick_more;
            Button quickMore = ViewBindings.findChildViewById(rootView, id);
            if (quickMore == null) {
                break missingId;
            }

            id = R.id.silent_view;
            FragmentContainerView silentView = ViewBindings.findChildViewById(rootView, id);
            if (silentView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Reached only when all ten views were found; the root cast needs a ConstraintLayout.
            return new FragmentDeviceQuickSettingBinding((ConstraintLayout) rootView, aiView, card1,
                    card2, card3, card4, floorView, guardView, quickMore, silentView, textView);
        }
        // For the floor_view case the resource name ends in id/floor_view, so the message names
        // that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
