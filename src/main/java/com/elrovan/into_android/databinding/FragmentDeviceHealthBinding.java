/*
 * Holds typed references to the 21 named children of the fragment_device_health layout, all under
 * a ConstraintLayout root: four CardViews, six images, ten text views and one Button. Either
 * inflate overload creates the tree and delegates to bind. bind finds each child by id in a fixed
 * sequence, and the constructor stores them so callers can set texts and listeners without further
 * lookups. If any child is absent, no binding is built and a NullPointerException names that
 * child's id.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class FragmentDeviceHealthBinding implements ViewBinding {
    /**
     * Private and returned only by getRoot; it is the same view passed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView backCard1;

    @NonNull
    public final CardView distanceC;

    @NonNull
    public final TextView distanceT;

    @NonNull
    public final TextView distanceText;

    @NonNull
    public final TextView distanceText2;

    @NonNull
    public final ImageView imageView22;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ImageView imageView9;

    @NonNull
    public final ImageView imageView99;

    @NonNull
    public final CardView kcalC;

    @NonNull
    public final TextView kcalT;

    @NonNull
    public final TextView kcalText;

    @NonNull
    public final TextView kcalText2;

    @NonNull
    public final Button moreHealth;

    @NonNull
    public final CardView sleepC;

    @NonNull
    public final TextView sleepT;

    @NonNull
    public final TextView stepT;

    @NonNull
    public final TextView stepText;

    @NonNull
    public final TextView textView7;

    /**
     * Parameter order must match the call at the end of bind exactly; ten parameters are TextViews
     * and four are CardViews, so a swapped pair still compiles and binds the wrong views.
     */
    private FragmentDeviceHealthBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView backCard1, @NonNull CardView distanceC, @NonNull TextView distanceT,
            @NonNull TextView distanceText, @NonNull TextView distanceText2,
            @NonNull ImageView imageView22, @NonNull ImageView imageView3,
            @NonNull ImageView imageView5, @NonNull ImageView imageView6,
            @NonNull ImageView imageView9, @NonNull ImageView imageView99, @NonNull CardView kcalC,
            @NonNull TextView kcalT, @NonNull TextView kcalText, @NonNull TextView kcalText2,
            @NonNull Button moreHealth, @NonNull CardView sleepC, @NonNull TextView sleepT,
            @NonNull TextView stepT, @NonNull TextView stepText, @NonNull TextView textView7) {
        this.rootView = rootView;
        this.backCard1 = backCard1;
        this.distanceC = distanceC;
        this.distanceT = distanceT;
        this.distanceText = distanceText;
        this.distanceText2 = distanceText2;
        this.imageView22 = imageView22;
        this.imageView3 = imageView3;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView9 = imageView9;
        this.imageView99 = imageView99;
        this.kcalC = kcalC;
        this.kcalT = kcalT;
        this.kcalText = kcalText;
        this.kcalText2 = kcalText2;
        this.moreHealth = moreHealth;
        this.sleepC = sleepC;
        this.sleepT = sleepT;
        this.stepT = stepT;
        this.stepText = stepText;
        this.textView7 = textView7;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceHealthBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceHealthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root, which
        // bind expects; the parent, if given, only shapes its layout params.
        View root = inflater.inflate(R.layout.fragment_device_health, parent, false);
        if (attachToParent) {
            // Needs a non-null parent; addView with one argument appends the root as the parent's
            // last child.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceHealthBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        // id lives outside the labelled block so its last value survives a break; the label and
        // the String declared after the block share a name, which Java allows because labels and
        // variables are kept apart.
        missingId: {
            id = R.id.back_card1;
            // Each lookup result is cast to its declared type, so a child of another class under
            // this id throws ClassCastException instead of taking the break.
            CardView backCard1 = ViewBindings.findChildViewById(rootView, id);
            if (backCard1 == null) {
                break missingId;
            }

            id = R.id.distance_c;
            CardView distanceC = ViewBindings.findChildViewById(rootView, id);
            if (distanceC == null) {
                break missingId;
            }

            id = R.id.distance_t;
            TextView distanceT = ViewBindings.findChildViewById(rootView, id);
            if (distanceT == null) {
                break missingId;
            }

            id = R.id.distance_text;
            TextView distanceText = ViewBindings.findChildViewById(rootView, id);
            if (distanceText == null) {
                break missingId;
            }

            id = R.id.distance_text2;
            TextView distanceText2 = ViewBindings.findChildViewById(rootView, id);
            if (distanceText2 == null) {
                break missingId;
            }

            id = R.id.imageView22;
            ImageView imageView22 = ViewBindings.findChildViewById(rootView, id);
            if (imageView22 == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.imageView5;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.imageView6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.imageView9;
            ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
            if (imageView9 == null) {
                break missingId;
            }

            id = R.id.imageView99;
            ImageView imageView99 = ViewBindings.findChildViewById(rootView, id);
            if (imageView99 == null) {
                break missingId;
            }

            // Example: if kcal_c is absent, the eleven lookups above have passed, id now holds
            // R.id.kcal_c and the break skips the nine that follow.
            id = R.id.kcal_c;
            CardView kcalC = ViewBindings.findChildViewById(rootView, id);
            if (kcalC == null) {
                break missingId;
            }

            id = R.id.kcal_t;
            TextView kcalT = ViewBindings.findChildViewById(rootView, id);
            if (kcalT == null) {
                break missingId;
            }

            id = R.id.kcal_text;
            TextView kcalText = ViewBindings.findChildViewById(rootView, id);
            if (kcalText == null) {
                break missingId;
            }

            id = R.id.kcal_text2;
            TextView kcalText2 = ViewBindings.findChildViewById(rootView, id);
            if (kcalText2 == null) {
                break missingId;
            }

            id = R.id.more_health;
            // Typed as Button, so a RadioButton or other Button subclass under more_health would
            // also pass the cast.
            Button moreHealth = ViewBindings.findChildViewById(rootView, id);
            if (moreHealth == null) {
                break missingId;
            }

            id = R.id.sleep_c;
            CardView sleepC = ViewBindings.findChildViewById(rootView, id);
            if (sleepC == null) {
                break missingId;
            }

            id = R.id.sleep_t;
            TextView sleepT = ViewBindings.findChildViewById(rootView, id);
            if (sleepT == null) {
                break missingId;
            }

            id = R.id.step_t;
            TextView stepT = ViewBindings.findChildViewById(rootView, id);
            if (stepT == null) {
                break missingId;
            }

            id = R.id.step_text;
            TextView stepText = ViewBindings.findChildViewById(rootView, id);
            if (stepText == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            // Only reached after all 21 lookups found a view; the cast requires the root to be a
            // ConstraintLayout.
            return new FragmentDeviceHealthBinding((ConstraintLayout) rootView, backCard1,
                    distanceC, distanceT, distanceText, distanceText2, imageView22, imageView3,
                    imageView5, imageView6, imageView9, imageView99, kcalC, kcalT, kcalText,
                    kcalText2, moreHealth, sleepC, sleepT, stepT, stepText, textView7);
        }
        // Runs only after a break; for the kcal_c case above the resource name ends in id/kcal_c,
        // so the message points at the id the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
