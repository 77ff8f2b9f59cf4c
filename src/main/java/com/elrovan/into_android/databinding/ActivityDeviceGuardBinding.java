/*
 * Binds the activity_device_guard layout's two buttons, three image views and six text views to
 * final typed fields on one object. Either inflate overload inflates the layout and passes the
 * root to bind, or a caller passes an existing root to bind directly. bind finds all of these
 * children in a fixed order and constructs the binding only when none is absent; otherwise it
 * throws with the resource name of the first id it could not find. Unlike the other screens'
 * bindings, this one has no included header, so every field is a plain view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class ActivityDeviceGuardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button fenceSet;

  @NonNull
  public final ImageView guardBack;

  @NonNull
  public final ImageView imageView115;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final Button schoolSet;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView318;

  @NonNull
  public final TextView textView319;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView39;

  /**
   * Private, so the only way to get an instance is through bind, after all twelve children were
   * found non-null.
   */
  private ActivityDeviceGuardBinding(@NonNull ConstraintLayout rootView, @NonNull Button fenceSet,
      @NonNull ImageView guardBack, @NonNull ImageView imageView115, @NonNull ImageView imageView13,
      @NonNull ImageView imageView15, @NonNull Button schoolSet, @NonNull TextView textView29,
      @NonNull TextView textView318, @NonNull TextView textView319, @NonNull TextView textView37,
      @NonNull TextView textView38, @NonNull TextView textView39) {
    this.rootView = rootView;
    this.fenceSet = fenceSet;
    this.guardBack = guardBack;
    this.imageView115 = imageView115;
    this.imageView13 = imageView13;
    this.imageView15 = imageView15;
    this.schoolSet = schoolSet;
    this.textView29 = textView29;
    this.textView318 = textView318;
    this.textView319 = textView319;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView39 = textView39;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout; the reference never changes after
    // construction.
    return rootView;
  }

  @NonNull
  public static ActivityDeviceGuardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no layout params from a parent
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceGuardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes inflate return the new root instead of parent; passing
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_device_guard, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceGuardBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id left in "id".
    int id;
    // Each lookup overwrites id before it runs, so a break leaves the id of the failing child. For
    // example, if fence_set, guard_back and imageView115 are found but imageView13 is not, id
    // holds imageView13's id and the remaining eight lookups are skipped.
    missingId: {
      id = R.id.fence_set;
      Button fenceSet = ViewBindings.findChildViewById(rootView, id);
      if (fenceSet == null) {
        break missingId;
      }

      id = R.id.guard_back;
      ImageView guardBack = ViewBindings.findChildViewById(rootView, id);
      if (guardBack == null) {
        break missingId;
      }

      id = R.id.imageView115;
      ImageView imageView115 = ViewBindings.findChildViewById(rootView, id);
      if (imageView115 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.school_set;
      Button schoolSet = ViewBindings.findChildViewById(rootView, id);
      if (schoolSet == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.textView318;
      TextView textView318 = ViewBindings.findChildViewById(rootView, id);
      if (textView318 == null) {
        break missingId;
      }

      id = R.id.textView319;
      TextView textView319 = ViewBindings.findChildViewById(rootView, id);
      if (textView319 == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = ViewBindings.findChildViewById(rootView, id);
      if (textView37 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      // Runs only when all twelve lookups succeeded; the cast still throws ClassCastException if
      // the layout's root element is not a ConstraintLayout.
      return new ActivityDeviceGuardBinding((ConstraintLayout) rootView, fenceSet, guardBack,
          imageView115, imageView13, imageView15, schoolSet, textView29, textView318, textView319,
          textView37, textView38, textView39);
    }
    // The numeric id is resolved to its resource name so the message identifies which required
    // view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
