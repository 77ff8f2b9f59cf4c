/*
 * Collects the five views of the forgotten password layout behind public final fields. Creation
 * always runs inflate, then bind, then the private constructor. inflate produces the root, bind
 * finds back_btn, editTextPhone, pwTextCode, send_code and submit_btn under it in that order, and
 * the constructor stores them. A failed lookup aborts the whole binding, so no partly filled
 * object is ever returned. Callers read the fields directly but cannot replace them.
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
 * Holds the views of activity_forgot_pwactivity, the forgotten password screen: phone, code field,
 * send-code button and submit. Each field is set once in the constructor, and bind either fills
 * every field or throws.
 */
public final class ActivityForgotPwactivityBinding implements ViewBinding {
    /**
     * Holds the same view that bind received. getRoot is its only reader.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from id back_btn. Snake_case ids become camelCase fields, while camelCase ids such as
     * editTextPhone keep their names unchanged.
     */
    @NonNull
    public final ImageButton backBtn;

    @NonNull
    public final EditText editTextPhone;

    @NonNull
    public final EditText pwTextCode;

    @NonNull
    public final Button sendCode;

    @NonNull
    public final Button submitBtn;

    /**
     * Does no checks. bind passes only non-null views, in the same order as the fields are
     * declared.
     */
    private ActivityForgotPwactivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton backBtn, @NonNull EditText editTextPhone,
            @NonNull EditText pwTextCode, @NonNull Button sendCode, @NonNull Button submitBtn) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.editTextPhone = editTextPhone;
        this.pwTextCode = pwTextCode;
        this.sendCode = sendCode;
        this.submitBtn = submitBtn;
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
    public static ActivityForgotPwactivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityForgotPwactivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout_ attributes become LayoutParams.
        // attachToRoot stays false so bind always gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_forgot_pwactivity, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        // If the layout lacks a view, bind throws after addView has run, and the incomplete tree
        // stays attached to the parent.
        return bind(root);
    }

    /**
     * Searches only under rootView. Ids that also appear in other layouts here, such as pwTextCode
     * and submit_btn, therefore resolve to this layout's own views.
     */
    @NonNull
    public static ActivityForgotPwactivityBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            id = R.id.back_btn;
            // The result is cast to the declared type, so a view with this id but another class
            // throws ClassCastException here instead of returning null.
            ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            // Reached only when back_btn was found. If editTextPhone is missing, id now holds its
            // value, so the error names editTextPhone.
            id = R.id.editTextPhone;
            EditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
            if (editTextPhone == null) {
                break missingId;
            }

            id = R.id.pwTextCode;
            EditText pwTextCode = ViewBindings.findChildViewById(rootView, id);
            if (pwTextCode == null) {
                break missingId;
            }

            id = R.id.send_code;
            Button sendCode = ViewBindings.findChildViewById(rootView, id);
            if (sendCode == null) {
                break missingId;
            }

            id = R.id.submit_btn;
            Button submitBtn = ViewBindings.findChildViewById(rootView, id);
            if (submitBtn == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityForgotPwactivityBinding((ConstraintLayout) rootView, backBtn,
                    editTextPhone, pwTextCode, sendCode, submitBtn);
        }
        // Only the first missing id in lookup order is reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, with pwTextCode and submit_btn both absent, the block breaks at pwTextCode,
        // and the message names that id alone.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
