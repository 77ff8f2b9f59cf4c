/*
 * Maps the quick setting layout's five child views, text views, an image view and a switch, to
 * typed fields. inflate creates the view tree and calls bind, which also accepts a view inflated
 * elsewhere. bind finds each child by ID in a fixed order and constructs the binding only when all
 * five exist. Otherwise it throws a NullPointerException naming the first missing view. getRoot
 * returns the root ConstraintLayout for the caller to display.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class FragmentQuickSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView des;

  @NonNull
  public final ImageView iconImage;

  /**
   * android.widget.Switch, so the layout's state view must be that class or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final Switch state;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final TextView type;

  private FragmentQuickSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView des,
      @NonNull ImageView iconImage, @NonNull Switch state, @NonNull TextView stateText,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.des = des;
    this.iconImage = iconImage;
    this.state = state;
    this.stateText = stateText;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no container layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root, which bind needs; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_quick_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // The lookups run des, icon_image, state, state_text, type, so an error always names the
    // earliest view in that order that is missing.
    missingId: {
      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.state;
      Switch state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Reached only when all five views exist; the cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentQuickSettingBinding((ConstraintLayout) rootView, des, iconImage, state,
          stateText, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
