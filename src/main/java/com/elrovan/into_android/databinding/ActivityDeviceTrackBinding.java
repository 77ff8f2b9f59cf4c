/*
 * Turns the track history layout into typed references to eleven views: two filter radio buttons,
 * a fragment container, a device list, previous and next buttons, a seek bar and several labels.
 * inflate builds the tree and passes the root to bind. bind looks up each id in alphabetical field
 * order and calls the private constructor only if all eleven exist. Callers attach listeners,
 * adapters and text through the public fields, because this class sets none of them.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * Holds the views of activity_device_track, the track history screen: filters, map container,
 * playback controls, calendar and device list. Each field is set once in the constructor, and bind
 * either fills every field or throws.
 */
public final class ActivityDeviceTrackBinding implements ViewBinding {
    /**
     * Returned by getRoot; all eleven fields are views below it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the container view only; any fragment it hosts is handled by a FragmentManager and is
     * not reached through this field.
     */
    @NonNull
    public final FragmentContainerView calendarFr;

    /**
     * deviceFilter and timeFilter are separate fields, and nothing here links their checked
     * states.
     */
    @NonNull
    public final RadioButton deviceFilter;

    @NonNull
    public final RecyclerView deviceList;

    @NonNull
    public final ImageButton lastBtn;

    /**
     * The id map_approval_label is also bound in the live tracking binding, and R.id holds one
     * constant per name, so both lookups use the same number.
     */
    @NonNull
    public final TextView mapApprovalLabel;

    @NonNull
    public final LinearLayout mapBg;

    @NonNull
    public final ImageButton nextBtn;

    /**
     * The id seekBar has no underscore, so the field keeps it unchanged, unlike time_filter, which
     * becomes timeFilter.
     */
    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final RadioButton timeFilter;

    @NonNull
    public final TextView trackStart;

    @NonNull
    public final TextView trackTime;

    /**
     * Private and called only from bind after all eleven null checks, so no argument can be null.
     */
    private ActivityDeviceTrackBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView calendarFr, @NonNull RadioButton deviceFilter,
            @NonNull RecyclerView deviceList, @NonNull ImageButton lastBtn,
            @NonNull TextView mapApprovalLabel, @NonNull LinearLayout mapBg,
            @NonNull ImageButton nextBtn, @NonNull SeekBar seekBar, @NonNull RadioButton timeFilter,
            @NonNull TextView trackStart, @NonNull TextView trackTime) {
        this.rootView = rootView;
        this.calendarFr = calendarFr;
        this.deviceFilter = deviceFilter;
        this.deviceList = deviceList;
        this.lastBtn = lastBtn;
        this.mapApprovalLabel = mapApprovalLabel;
        this.mapBg = mapBg;
        this.nextBtn = nextBtn;
        this.seekBar = seekBar;
        this.timeFilter = timeFilter;
        this.trackStart = trackStart;
        this.trackTime = trackTime;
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
    public static ActivityDeviceTrackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * addView comes before bind, so a missing view still leaves the inflated root attached to
     * parent.
     */
    @NonNull
    public static ActivityDeviceTrackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_device_track, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups search only the views below rootView and run in field-name order, not in screen
     * order.
     */
    @NonNull
    public static ActivityDeviceTrackBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            id = R.id.calendarFr;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            FragmentContainerView calendarFr = ViewBindings.findChildViewById(rootView, id);
            if (calendarFr == null) {
                break missingId;
            }

            id = R.id.device_filter;
            RadioButton deviceFilter = ViewBindings.findChildViewById(rootView, id);
            if (deviceFilter == null) {
                break missingId;
            }

            // Ids keep whatever style the layout gives them: deviceList is camelCase and
            // device_filter is not, yet they become the fields deviceList and deviceFilter.
            id = R.id.deviceList;
            RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
            if (deviceList == null) {
                break missingId;
            }

            id = R.id.last_btn;
            ImageButton lastBtn = ViewBindings.findChildViewById(rootView, id);
            if (lastBtn == null) {
                break missingId;
            }

            id = R.id.map_approval_label;
            TextView mapApprovalLabel = ViewBindings.findChildViewById(rootView, id);
            if (mapApprovalLabel == null) {
                break missingId;
            }

            id = R.id.map_bg;
            LinearLayout mapBg = ViewBindings.findChildViewById(rootView, id);
            if (mapBg == null) {
                break missingId;
            }

            id = R.id.next_btn;
            ImageButton nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }

            // If seekBar and track_time were both missing, the break here would report seekBar,
            // since it is checked first.
            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.time_filter;
            RadioButton timeFilter = ViewBindings.findChildViewById(rootView, id);
            if (timeFilter == null) {
                break missingId;
            }

            id = R.id.track_start;
            TextView trackStart = ViewBindings.findChildViewById(rootView, id);
            if (trackStart == null) {
                break missingId;
            }

            id = R.id.track_time;
            TextView trackTime = ViewBindings.findChildViewById(rootView, id);
            if (trackTime == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityDeviceTrackBinding((ConstraintLayout) rootView, calendarFr,
                    deviceFilter, deviceList, lastBtn, mapApprovalLabel, mapBg, nextBtn, seekBar,
                    timeFilter, trackStart, trackTime);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // The name ends with :id/ and the failing entry, for example :id/calendarFr when the
        // container is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
