/*
 * Binds the five children of the fragment_device_function_item layout, two images, two text views
 * and a radio button, to final fields beneath a ConstraintLayout root. Both inflate overloads
 * build the view tree and pass it to bind. bind resolves each child by id in a fixed order and
 * either returns a filled binding or throws, naming the first absent id. Callers then read the
 * fields directly and use getRoot to place the tree.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class FragmentDeviceFunctionItemBinding implements ViewBinding {
    /**
     * Private and handed out only through getRoot; bind casts the passed view to ConstraintLayout,
     * so a layout with another root type fails there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView funcBg;

    @NonNull
    public final TextView funcDes;

    @NonNull
    public final ImageView funcImage;

    @NonNull
    public final TextView funcName;

    @NonNull
    public final RadioButton setBtn;

    private FragmentDeviceFunctionItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView funcBg, @NonNull TextView funcDes, @NonNull ImageView funcImage,
            @NonNull TextView funcName, @NonNull RadioButton setBtn) {
        this.rootView = rootView;
        this.funcBg = funcBg;
        this.funcDes = funcDes;
        this.funcImage = funcImage;
        this.funcName = funcName;
        this.setBtn = setBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceFunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no container layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is always done by hand below, so
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_device_function_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceFunctionItemBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        missingId: {
            id = R.id.func_bg;
            // The lookup result is cast to the declared type, so a view of a different class under
            // this id throws ClassCastException rather than taking the break.
            ImageView funcBg = ViewBindings.findChildViewById(rootView, id);
            if (funcBg == null) {
                break missingId;
            }

            id = R.id.func_des;
            TextView funcDes = ViewBindings.findChildViewById(rootView, id);
            if (funcDes == null) {
                break missingId;
            }

            id = R.id.func_image;
            ImageView funcImage = ViewBindings.findChildViewById(rootView, id);
            if (funcImage == null) {
                break missingId;
            }

            id = R.id.func_name;
            TextView funcName = ViewBindings.findChildViewById(rootView, id);
            if (funcName == null) {
                break missingId;
            }

            id = R.id.set_btn;
            RadioButton setBtn = ViewBindings.findChildViewById(rootView, id);
            if (setBtn == null) {
                break missingId;
            }

            return new FragmentDeviceFunctionItemBinding((ConstraintLayout) rootView, funcBg,
                    funcDes, funcImage, funcName, setBtn);
        }
        // Reached only by a break, so id holds the failed lookup; for an absent set_btn the
        // message ends in id/set_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
