/*
 * Gives typed access to the views of the calendar panel layout. Both inflate overloads build the
 * view tree and pass its root to bind. bind finds the month view and the two buttons by id in a
 * fixed order. Only when all three are present and the root is a ConstraintLayout does it wrap
 * them in a new instance. Nothing is reassigned afterwards, so a caller can keep the binding for
 * as long as it keeps the views.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;
import com.kizitonwose.calendarview.CalendarView;

/**
 * Holds the views of fragment_calendar, the calendar panel: the month view with its save and close
 * buttons. Each field is set once in the constructor, and bind either fills every field or throws.
 */
public final class FragmentCalendarBinding implements ViewBinding {
    /**
     * The exact view bind received; getRoot returns it so the caller can display or attach the
     * whole layout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CalendarView calendarView;

    @NonNull
    public final ImageButton closeBtn;

    @NonNull
    public final Button saveBtn;

    /**
     * Private so every instance comes from bind, which has already checked each argument for null.
     */
    private FragmentCalendarBinding(@NonNull ConstraintLayout rootView,
            @NonNull CalendarView calendarView, @NonNull ImageButton closeBtn,
            @NonNull Button saveBtn) {
        this.rootView = rootView;
        this.calendarView = calendarView;
        this.closeBtn = closeBtn;
        this.saveBtn = saveBtn;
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
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
        // Adding here, after inflation, keeps the LayoutParams the inflater built from parent.
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCalendarBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            // id is assigned before each lookup so that a break leaves it naming the view just
            // searched for; if close_btn is absent, for example, id holds R.id.close_btn when the
            // block exits, and save_btn is never looked up.
            id = R.id.calendarView;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
            if (calendarView == null) {
                break missingId;
            }

            id = R.id.close_btn;
            ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.save_btn;
            Button saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new FragmentCalendarBinding((ConstraintLayout) rootView, calendarView, closeBtn,
                    saveBtn);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName returns the package:type/entry form, so in that example the message ends
        // in id/close_btn; the failure is raised as a NullPointerException although nothing was
        // dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
