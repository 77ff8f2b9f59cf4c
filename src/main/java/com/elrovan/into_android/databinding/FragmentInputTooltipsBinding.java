/*
 * Gives typed access to the views of the input tooltip layout: a background view, an edit field,
 * several text views, two buttons and an image view. Both inflate overloads build the view tree
 * and end in bind, which can also wrap a view inflated elsewhere. bind searches the nine children
 * in a fixed order and builds the binding only after all are found. Otherwise it throws a
 * NullPointerException carrying the first missing view's resource name. Because every field is
 * final and only bind calls the constructor, holders of an instance can use each field without a
 * null check.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class FragmentInputTooltipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class for dim_background without a cast
   * failing in bind.
   */
  @NonNull
  public final View dimBackground;

  /**
   * If the layout declares input_edit as a class that is not an EditText, the assignment in bind
   * fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final Button tpCancel;

  @NonNull
  public final ImageView tpClose;

  @NonNull
  public final Button tpConfirm;

  @NonNull
  public final TextView tpDes;

  @NonNull
  public final TextView tpSubtitle;

  @NonNull
  public final TextView tpTitle;

  private FragmentInputTooltipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dimBackground, @NonNull EditText inputEdit, @NonNull TextView textView45,
      @NonNull Button tpCancel, @NonNull ImageView tpClose, @NonNull Button tpConfirm,
      @NonNull TextView tpDes, @NonNull TextView tpSubtitle, @NonNull TextView tpTitle) {
    this.rootView = rootView;
    this.dimBackground = dimBackground;
    this.inputEdit = inputEdit;
    this.textView45 = textView45;
    this.tpCancel = tpCancel;
    this.tpClose = tpClose;
    this.tpConfirm = tpConfirm;
    this.tpDes = tpDes;
    this.tpSubtitle = tpSubtitle;
    this.tpTitle = tpTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputTooltipsBinding inflate(@NonNull LayoutInflater inflater) {
    // No layout params are derived from a container, and the caller must add the root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputTooltipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With true, the inflater would return parent, and bind would then search and cast the wrong
    // view. Passing false avoids this and leaves attaching to the check below.
    View root = inflater.inflate(R.layout.fragment_input_tooltips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputTooltipsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // With nine lookups in this order, a layout missing both tp_cancel and tp_title reports only
    // tp_cancel, because that lookup comes first.
    missingId: {
      id = R.id.dim_background;
      View dimBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      id = R.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.textView45;
      TextView textView45 = ViewBindings.findChildViewById(rootView, id);
      if (textView45 == null) {
        break missingId;
      }

      id = R.id.tp_cancel;
      Button tpCancel = ViewBindings.findChildViewById(rootView, id);
      if (tpCancel == null) {
        break missingId;
      }

      id = R.id.tp_close;
      ImageView tpClose = ViewBindings.findChildViewById(rootView, id);
      if (tpClose == null) {
        break missingId;
      }

      id = R.id.tp_confirm;
      Button tpConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tpConfirm == null) {
        break missingId;
      }

      id = R.id.tp_des;
      TextView tpDes = ViewBindings.findChildViewById(rootView, id);
      if (tpDes == null) {
        break missingId;
      }

      id = R.id.tp_subtitle;
      TextView tpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tpSubtitle == null) {
        break missingId;
      }

      id = R.id.tp_title;
      TextView tpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tpTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or a ClassCastException is
      // thrown here after all lookups succeed.
      return new FragmentInputTooltipsBinding((ConstraintLayout) rootView, dimBackground, inputEdit,
          textView45, tpCancel, tpClose, tpConfirm, tpDes, tpSubtitle, tpTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
