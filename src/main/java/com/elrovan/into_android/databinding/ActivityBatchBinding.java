/*
 * Ties the batch layout to typed fields: seven buttons and one list. inflate builds the view tree
 * and passes its root to bind, which looks up the eight views by id in a fixed order, from
 * batch_fence to recycler, and calls the private constructor only when all are found. A binding
 * therefore never holds a null view, and getRoot returns the root bind received.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * Holds the views of activity_batch, the batch settings screen: four mode buttons, three batch
 * actions and the settings list. Each field is set once in the constructor, and bind either fills
 * every field or throws.
 */
public final class ActivityBatchBinding implements ViewBinding {
    /**
     * Private since getRoot exposes it; ConstraintLayout because bind casts the root to that
     * class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Public final fields: each view is used directly, and no reference changes after bind sets
     * it.
     */
    @NonNull
    public final Button batchFence;

    @NonNull
    public final Button batchMember;

    @NonNull
    public final Button batchModeDef;

    @NonNull
    public final Button batchModeOnline;

    @NonNull
    public final Button batchModePowersaving;

    @NonNull
    public final Button batchModeSos;

    @NonNull
    public final Button batchTracking;

    @NonNull
    public final RecyclerView recycler;

    /**
     * Private, so bind is the only caller. Parameters follow the fields' alphabetical order; as
     * seven share the type Button, swapping two would still compile but wire the wrong views.
     */
    private ActivityBatchBinding(@NonNull ConstraintLayout rootView, @NonNull Button batchFence,
            @NonNull Button batchMember, @NonNull Button batchModeDef,
            @NonNull Button batchModeOnline, @NonNull Button batchModePowersaving,
            @NonNull Button batchModeSos, @NonNull Button batchTracking,
            @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.batchFence = batchFence;
        this.batchMember = batchMember;
        this.batchModeDef = batchModeDef;
        this.batchModeOnline = batchModeOnline;
        this.batchModePowersaving = batchModePowersaving;
        this.batchModeSos = batchModeSos;
        this.batchTracking = batchTracking;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Same root object bind received, not a copy and not any parent from inflate.
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have nothing to build LayoutParams from, so
     * they are dropped and a later addView uses default params.
     */
    @NonNull
    public static ActivityBatchBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached, so the caller must add getRoot to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBatchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_batch, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        // If a view is missing, bind throws after a root was already added to parent when
        // attachToParent was true.
        return bind(root);
    }

    @NonNull
    public static ActivityBatchBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        // One break target gives all eight lookups a single error path.
        missingId: {
            id = R.id.batch_fence;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            Button batchFence = ViewBindings.findChildViewById(rootView, id);
            if (batchFence == null) {
                break missingId;
            }

            // id is overwritten before every lookup, so at a break it names the view that just
            // failed.
            id = R.id.batch_member;
            Button batchMember = ViewBindings.findChildViewById(rootView, id);
            if (batchMember == null) {
                break missingId;
            }

            id = R.id.batch_mode_def;
            Button batchModeDef = ViewBindings.findChildViewById(rootView, id);
            if (batchModeDef == null) {
                break missingId;
            }

            id = R.id.batch_mode_online;
            Button batchModeOnline = ViewBindings.findChildViewById(rootView, id);
            if (batchModeOnline == null) {
                break missingId;
            }

            id = R.id.batch_mode_powersaving;
            Button batchModePowersaving = ViewBindings.findChildViewById(rootView, id);
            if (batchModePowersaving == null) {
                break missingId;
            }

            id = R.id.batch_mode_sos;
            Button batchModeSos = ViewBindings.findChildViewById(rootView, id);
            if (batchModeSos == null) {
                break missingId;
            }

            id = R.id.batch_tracking;
            Button batchTracking = ViewBindings.findChildViewById(rootView, id);
            if (batchTracking == null) {
                break missingId;
            }

            // The list is looked up last; if the layout lacks it, every button lookup has already
            // run.
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityBatchBinding((ConstraintLayout) rootView, batchFence, batchMember,
                    batchModeDef, batchModeOnline, batchModePowersaving, batchModeSos,
                    batchTracking, recycler);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if batch_mode_def and recycler are both absent, the break happens at
        // batch_mode_def, so only that name is reported; recycler is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
