/*
 * Binds fragment_device_mode, a RadioGroup, four RadioButtons and a text view, under a
 * ConstraintLayout root. inflate builds the tree, bind resolves each id once in a fixed order, and
 * the constructor stores the results; a missing id aborts with a NullPointerException carrying its
 * resource name.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class FragmentDeviceModeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton def;

    /**
     * Looked up on its own from the root like the buttons, so bind checks only that each id
     * exists, not that the four buttons sit inside this group.
     */
    @NonNull
    public final RadioGroup modeGroup;

    @NonNull
    public final RadioButton online;

    @NonNull
    public final RadioButton powersaving;

    @NonNull
    public final RadioButton sos;

    @NonNull
    public final TextView textView3;

    /**
     * Four parameters share the RadioButton type; their order must match bind's call, since a swap
     * would compile and bind the wrong button.
     */
    private FragmentDeviceModeBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton def,
            @NonNull RadioGroup modeGroup, @NonNull RadioButton online,
            @NonNull RadioButton powersaving, @NonNull RadioButton sos,
            @NonNull TextView textView3) {
        this.rootView = rootView;
        this.def = def;
        this.modeGroup = modeGroup;
        this.online = online;
        this.powersaving = powersaving;
        this.sos = sos;
        this.textView3 = textView3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceModeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root stays detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root that bind needs;
        // attaching, when asked, happens below and requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_device_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceModeBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            id = R.id.def;
            // The result is cast to RadioButton, so a view of another class under id def throws
            // ClassCastException instead of taking the break.
            RadioButton def = ViewBindings.findChildViewById(rootView, id);
            if (def == null) {
                break missingId;
            }

            id = R.id.mode_group;
            RadioGroup modeGroup = ViewBindings.findChildViewById(rootView, id);
            if (modeGroup == null) {
                break missingId;
            }

            id = R.id.online;
            RadioButton online = ViewBindings.findChildViewById(rootView, id);
            if (online == null) {
                break missingId;
            }

            id = R.id.powersaving;
            RadioButton powersaving = ViewBindings.findChildViewById(rootView, id);
            if (powersaving == null) {
                break missingId;
            }

            id = R.id.sos;
            RadioButton sos = ViewBindings.findChildViewById(rootView, id);
            if (sos == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            return new FragmentDeviceModeBinding((ConstraintLayout) rootView, def, modeGroup, online,
                    powersaving, sos, textView3);
        }
        // Reached only by a break; if sos is absent, four lookups have passed and the message ends
        // in id/sos.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
