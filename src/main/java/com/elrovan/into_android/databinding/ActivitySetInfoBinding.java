/*
 * Ties the views of the user name layout to final fields. Creation runs inflate, then bind, then
 * the private constructor. bind finds close_button, input_text and save_button under the root, and
 * the constructor stores them with the root. If any view is missing, bind throws, so no instance
 * holds a null field. The binding keeps no state beyond these references.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * Holds the views of activity_set_info, the user name screen: the name field, its clear button and
 * the save button. Each field is set once in the constructor, and bind either fills every field or
 * throws.
 */
public final class ActivitySetInfoBinding implements ViewBinding {
    /**
     * Private, read only through getRoot, and typed by the cast at the end of bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from close_button, an ImageButton. The binding only finds the view and attaches no
     * listener linking it to inputText.
     */
    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final Button saveButton;

    /**
     * Has no checks. The argument order matches bind's call, with the root first.
     */
    private ActivitySetInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton closeButton, @NonNull EditText inputText,
            @NonNull Button saveButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.inputText = inputText;
        this.saveButton = saveButton;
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
    public static ActivitySetInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySetInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_set_info, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        // bind follows addView, so a missing view throws after root has already been attached to
        // the parent.
        return bind(root);
    }

    /**
     * Takes the three ids in alphabetical order. If input_text and save_button were both missing,
     * the message would name input_text.
     */
    @NonNull
    public static ActivitySetInfoBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            id = R.id.close_button;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // Reached only after close_button was found. id is reassigned before each lookup, so
            // the error path always names the id just tried.
            id = R.id.input_text;
            EditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = R.id.save_button;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivitySetInfoBinding((ConstraintLayout) rootView, closeButton, inputText,
                    saveButton);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName returns a name such as package:id/save_button, which is appended to the
        // fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
