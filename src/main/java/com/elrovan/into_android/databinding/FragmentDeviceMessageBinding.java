/*
 * Binds the six named children of fragment_device_message, an image, four text views and a
 * RadioButton, to public final fields under a ConstraintLayout root. Either inflate overload feeds
 * the new tree into bind, which resolves each id in turn. bind builds the binding only when all
 * six are present; otherwise it throws a NullPointerException naming the absent id.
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

public final class FragmentDeviceMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final TextView messageContent;

    @NonNull
    public final TextView messageTime;

    @NonNull
    public final TextView messageType;

    /**
     * Typed as RadioButton, so the layout entry more_message must be a RadioButton or subclass;
     * otherwise the cast in bind throws ClassCastException.
     */
    @NonNull
    public final RadioButton moreMessage;

    @NonNull
    public final TextView textView2;

    private FragmentDeviceMessageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView2, @NonNull TextView messageContent,
            @NonNull TextView messageTime, @NonNull TextView messageType,
            @NonNull RadioButton moreMessage, @NonNull TextView textView2) {
        this.rootView = rootView;
        this.imageView2 = imageView2;
        this.messageContent = messageContent;
        this.messageTime = messageTime;
        this.messageType = messageType;
        this.moreMessage = moreMessage;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, not the parent, which
        // is the view bind must receive.
        View root = inflater.inflate(R.layout.fragment_device_message, parent, false);
        if (attachToParent) {
            // Only valid with a non-null parent; the root becomes its last child.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceMessageBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block on the first missing view; its id is reported below.
        int id;
        // The labelled block lets any failed lookup jump straight to the error path with id still
        // set to that lookup.
        missingId: {
            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.message_content;
            TextView messageContent = ViewBindings.findChildViewById(rootView, id);
            if (messageContent == null) {
                break missingId;
            }

            id = R.id.message_time;
            TextView messageTime = ViewBindings.findChildViewById(rootView, id);
            if (messageTime == null) {
                break missingId;
            }

            id = R.id.message_type;
            TextView messageType = ViewBindings.findChildViewById(rootView, id);
            if (messageType == null) {
                break missingId;
            }

            id = R.id.more_message;
            RadioButton moreMessage = ViewBindings.findChildViewById(rootView, id);
            // Example: if more_message is absent, four lookups have passed and textView2 is never
            // searched.
            if (moreMessage == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            return new FragmentDeviceMessageBinding((ConstraintLayout) rootView, imageView2,
                    messageContent, messageTime, messageType, moreMessage, textView2);
        }
        // Reached only by a break; the message ends with the id's entry name, e.g.
        // id/more_message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
