/*
 * Binds the seven views of the message layout to final fields. These include two separate
 * RecyclerView lists and a swipe-to-refresh container. inflate turns the layout into a view tree
 * and may attach it to a parent. bind then looks up calendar_btn through tab_layout one by one,
 * and the private constructor stores them. Any missing id stops bind before construction, so a
 * caller holding an instance can use every field without null checks.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of activity_message, the message screen: its own header with a device title, the
 * tabs, the message list and the device list. Each field is set once in the constructor, and bind
 * either fills every field or throws.
 */
public final class ActivityMessageBinding implements ViewBinding {
    /**
     * Set from the view that bind received and returned unchanged by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton calendarBtn;

    /**
     * Found by id deviceList and kept apart from recyclerView. The scan layout's binding uses the
     * same id name, but each binding searches only its own tree.
     */
    @NonNull
    public final RecyclerView deviceList;

    @NonNull
    public final RadioButton preTvTitle;

    @NonNull
    public final ImageView preVBack;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Its class comes from the Material Components library rather than the platform widgets.
     */
    @NonNull
    public final TabLayout tabLayout;

    /**
     * deviceList and recyclerView are both RecyclerView. Swapping them here or in bind's call
     * would still compile but would attach each field to the wrong list.
     */
    private ActivityMessageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton calendarBtn, @NonNull RecyclerView deviceList,
            @NonNull RadioButton preTvTitle, @NonNull ImageView preVBack,
            @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.calendarBtn = calendarBtn;
        this.deviceList = deviceList;
        this.preTvTitle = preTvTitle;
        this.preVBack = preVBack;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.tabLayout = tabLayout;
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
    public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_message, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        // addView comes before bind, so a missing view throws with root already attached to the
        // parent.
        return bind(root);
    }

    /**
     * The lookups run in alphabetical order of id name rather than screen order. That order
     * decides which missing view is named.
     */
    @NonNull
    public static ActivityMessageBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            id = R.id.calendar_btn;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            ImageButton calendarBtn = ViewBindings.findChildViewById(rootView, id);
            if (calendarBtn == null) {
                break missingId;
            }

            id = R.id.deviceList;
            RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
            if (deviceList == null) {
                break missingId;
            }

            id = R.id.pre_tv_title;
            RadioButton preTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (preTvTitle == null) {
                break missingId;
            }

            id = R.id.pre_v_back;
            ImageView preVBack = ViewBindings.findChildViewById(rootView, id);
            if (preVBack == null) {
                break missingId;
            }

            // Reads id recycler_view. If both lists were missing, deviceList would be reported,
            // because it is looked up earlier.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityMessageBinding((ConstraintLayout) rootView, calendarBtn, deviceList,
                    preTvTitle, preVBack, recyclerView, swipeRefresh, tabLayout);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins the fixed prefix with a full name of the form package:id/tab_layout
        // when tab_layout is the first view missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
