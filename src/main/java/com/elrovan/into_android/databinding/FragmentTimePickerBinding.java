/*
 * Holds typed references to the views of the fragment_time_picker layout: a ConstraintLayout root
 * with two NumberPicker widgets from the com.shawnlin.numberpicker library, plus text views,
 * buttons and nested layouts. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up all thirteen child views by id and only then calls the private constructor.
 * Because bind throws on the first missing id, every instance has every field set, and getRoot
 * returns the same root object that bind received.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;
import com.shawnlin.numberpicker.NumberPicker;

public final class FragmentTimePickerBinding implements ViewBinding {
    /**
     * Root of the tree: the View given to bind, cast to ConstraintLayout. The id lookups do not
     * search it, only the views below it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public view field is final and set once by the constructor from a lookup that bind has
     * already checked for null, so callers can use them without null checks.
     */
    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final ConstraintLayout constraintLayout6;

    @NonNull
    public final TextView currentTime;

    /**
     * The lookup result is cast to this library NumberPicker on assignment. A view with the
     * hourPicker id of any other class fails with ClassCastException instead of the missing-view
     * message.
     */
    @NonNull
    public final NumberPicker hourPicker;

    @NonNull
    public final TextView hourText;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final NumberPicker minutePicker;

    @NonNull
    public final TextView minuteText;

    @NonNull
    public final TextView picCont;

    @NonNull
    public final TextView picTit;

    @NonNull
    public final LinearLayout pickerLayout;

    @NonNull
    public final Button saveBtn;

    @NonNull
    public final TextView textView34;

    /**
     * Private, so bind is the only way to build an instance and its null checks cannot be
     * bypassed.
     */
    private FragmentTimePickerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelBtn,
            @NonNull ConstraintLayout constraintLayout6, @NonNull TextView currentTime,
            @NonNull NumberPicker hourPicker, @NonNull TextView hourText, @NonNull ImageButton imageButton,
            @NonNull NumberPicker minutePicker, @NonNull TextView minuteText, @NonNull TextView picCont,
            @NonNull TextView picTit, @NonNull LinearLayout pickerLayout, @NonNull Button saveBtn,
            @NonNull TextView textView34) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.constraintLayout6 = constraintLayout6;
        this.currentTime = currentTime;
        this.hourPicker = hourPicker;
        this.hourText = hourText;
        this.imageButton = imageButton;
        this.minutePicker = minutePicker;
        this.minuteText = minuteText;
        this.picCont = picCont;
        this.picTit = picTit;
        this.pickerLayout = pickerLayout;
        this.saveBtn = saveBtn;
        this.textView34 = textView34;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static FragmentTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so it can produce layout parameters for the root.
     * attachToRoot stays false and any attaching is done below, so a true attachToParent requires
     * a non-null parent.
     */
    @NonNull
    public static FragmentTimePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_time_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional addView, so if a lookup fails the exception is thrown
        // with the root already added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentTimePickerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step sets id before its lookup, so a break leaves id naming exactly the view that
        // was null. Lookups run in the order below and stop at the first failure: if both
        // minutePicker and saveBtn are absent, only the minutePicker id is reported.
        missingId: {
            id = R.id.cancelBtn;
            TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.constraintLayout6;
            ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout6 == null) {
                break missingId;
            }

            id = R.id.currentTime;
            TextView currentTime = ViewBindings.findChildViewById(rootView, id);
            if (currentTime == null) {
                break missingId;
            }

            id = R.id.hourPicker;
            NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
            if (hourPicker == null) {
                break missingId;
            }

            id = R.id.hour_text;
            TextView hourText = ViewBindings.findChildViewById(rootView, id);
            if (hourText == null) {
                break missingId;
            }

            id = R.id.imageButton;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            id = R.id.minutePicker;
            NumberPicker minutePicker = ViewBindings.findChildViewById(rootView, id);
            if (minutePicker == null) {
                break missingId;
            }

            id = R.id.minuteText;
            TextView minuteText = ViewBindings.findChildViewById(rootView, id);
            if (minuteText == null) {
                break missingId;
            }

            id = R.id.pic_cont;
            TextView picCont = ViewBindings.findChildViewById(rootView, id);
            if (picCont == null) {
                break missingId;
            }

            id = R.id.pic_tit;
            TextView picTit = ViewBindings.findChildViewById(rootView, id);
            if (picTit == null) {
                break missingId;
            }

            id = R.id.pickerLayout;
            LinearLayout pickerLayout = ViewBindings.findChildViewById(rootView, id);
            if (pickerLayout == null) {
                break missingId;
            }

            id = R.id.saveBtn;
            Button saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            id = R.id.textView34;
            TextView textView34 = ViewBindings.findChildViewById(rootView, id);
            if (textView34 == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned a view. The cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new FragmentTimePickerBinding((ConstraintLayout) rootView, cancelBtn, constraintLayout6,
                    currentTime, hourPicker, hourText, imageButton, minutePicker, minuteText, picCont, picTit,
                    pickerLayout, saveBtn, textView34);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
