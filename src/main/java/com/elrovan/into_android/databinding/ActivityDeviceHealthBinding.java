/*
 * Ties the health layout to typed fields: four chart views from the AAChartCore library and one
 * image. inflate builds the view tree and hands its root to bind, which looks up the five views by
 * id in alphabetical order and calls the private constructor only when all are present. A binding
 * thus never holds a null chart, and getRoot returns that same root.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartView;

/**
 * Holds the views of activity_device_health, the health screen: its own back button and the four
 * charts. Each field is set once in the constructor, and bind either fills every field or throws.
 */
public final class ActivityDeviceHealthBinding implements ViewBinding {
    /**
     * Private since getRoot exposes it; ConstraintLayout because bind casts the root to that
     * class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Public final fields: callers use each chart directly, and no reference changes after bind.
     */
    @NonNull
    public final AAChartView caloriesChart;

    @NonNull
    public final AAChartView distanceChart;

    @NonNull
    public final ImageView helthBack;

    @NonNull
    public final AAChartView sleepChart;

    @NonNull
    public final AAChartView stepsChart;

    /**
     * Private, so bind is the only caller. Four parameters share the AAChartView type, so swapping
     * two would compile but wire the wrong charts.
     */
    private ActivityDeviceHealthBinding(@NonNull ConstraintLayout rootView,
            @NonNull AAChartView caloriesChart, @NonNull AAChartView distanceChart,
            @NonNull ImageView helthBack, @NonNull AAChartView sleepChart,
            @NonNull AAChartView stepsChart) {
        this.rootView = rootView;
        this.caloriesChart = caloriesChart;
        this.distanceChart = distanceChart;
        this.helthBack = helthBack;
        this.sleepChart = sleepChart;
        this.stepsChart = stepsChart;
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
    public static ActivityDeviceHealthBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached, so the caller must add getRoot to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceHealthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_device_health, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        // If bind throws, a root already added to parent when attachToParent was true stays
        // attached.
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceHealthBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        // One break target gives all five lookups a single error path.
        missingId: {
            id = R.id.calories_chart;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            AAChartView caloriesChart = ViewBindings.findChildViewById(rootView, id);
            if (caloriesChart == null) {
                break missingId;
            }

            id = R.id.distance_chart;
            AAChartView distanceChart = ViewBindings.findChildViewById(rootView, id);
            if (distanceChart == null) {
                break missingId;
            }

            // The image lookup sits between the charts because lookups run in alphabetical order
            // of id.
            id = R.id.helth_back;
            ImageView helthBack = ViewBindings.findChildViewById(rootView, id);
            if (helthBack == null) {
                break missingId;
            }

            id = R.id.sleep_chart;
            AAChartView sleepChart = ViewBindings.findChildViewById(rootView, id);
            if (sleepChart == null) {
                break missingId;
            }

            // steps_chart is looked up last, so it is reported only when the other four are all
            // present.
            id = R.id.steps_chart;
            AAChartView stepsChart = ViewBindings.findChildViewById(rootView, id);
            if (stepsChart == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityDeviceHealthBinding((ConstraintLayout) rootView, caloriesChart,
                    distanceChart, helthBack, sleepChart, stepsChart);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if distance_chart is absent, id is R.id.distance_chart at the break, the
        // last three lookups never run, and the message names distance_chart.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
