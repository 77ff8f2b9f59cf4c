/*
 * Holds typed references to the views of the fragment_check_devices_tooltips layout, so callers do
 * not have to look up ids again. A caller either inflates the layout through one of the two
 * inflate overloads, which both end in bind, or passes a view it has already inflated straight to
 * bind. bind resolves fourteen required child views by id in a fixed order. It either builds the
 * holder or throws on the first id it cannot find. Every reference is stored in a final field and
 * never changes afterwards.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class FragmentCheckDevicesTooltipsBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot. bind casts it to
   * ConstraintLayout, so a layout whose root is some other class fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout deviceContainer;

  @NonNull
  public final TextView line;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final RadioButton radioButton7;

  @NonNull
  public final RadioButton radioButton8;

  @NonNull
  public final RadioButton radioButton9;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView tpCancel;

  @NonNull
  public final ImageView tpClose;

  @NonNull
  public final TextView tpConfirm;

  @NonNull
  public final TextView tpSubtitle;

  @NonNull
  public final TextView tpTitle;

  private FragmentCheckDevicesTooltipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull LinearLayout deviceContainer, @NonNull TextView line,
      @NonNull LinearLayout linearLayout6, @NonNull RadioButton radioButton7,
      @NonNull RadioButton radioButton8, @NonNull RadioButton radioButton9,
      @NonNull ScrollView scrollView, @NonNull TextView tipText, @NonNull TextView tpCancel,
      @NonNull ImageView tpClose, @NonNull TextView tpConfirm, @NonNull TextView tpSubtitle,
      @NonNull TextView tpTitle) {
    this.rootView = rootView;
    this.content = content;
    this.deviceContainer = deviceContainer;
    this.line = line;
    this.linearLayout6 = linearLayout6;
    this.radioButton7 = radioButton7;
    this.radioButton8 = radioButton8;
    this.radioButton9 = radioButton9;
    this.scrollView = scrollView;
    this.tipText = tipText;
    this.tpCancel = tpCancel;
    this.tpClose = tpClose;
    this.tpConfirm = tpConfirm;
    this.tpSubtitle = tpSubtitle;
    this.tpTitle = tpTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckDevicesTooltipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckDevicesTooltipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false while the parent is still passed, so the root takes its layout params
    // from parent. The attach step is done by addView below, which keeps the returned view equal
    // to the layout root rather than to the parent that LayoutInflater would return when
    // attaching.
    View root = inflater.inflate(R.layout.fragment_check_devices_tooltips, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException here, after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckDevicesTooltipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      // Example: if content and device_container are found but nothing has id line, id still holds
      // R.id.line when the block is left. The message below then names line, and none of the later
      // ids are searched.
      if (content == null) {
        break missingId;
      }

      id = R.id.device_container;
      LinearLayout deviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceContainer == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.radioButton7;
      RadioButton radioButton7 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton7 == null) {
        break missingId;
      }

      id = R.id.radioButton8;
      RadioButton radioButton8 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton8 == null) {
        break missingId;
      }

      id = R.id.radioButton9;
      RadioButton radioButton9 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton9 == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tp_cancel;
      TextView tpCancel = ViewBindings.findChildViewById(rootView, id);
      if (tpCancel == null) {
        break missingId;
      }

      id = R.id.tp_close;
      ImageView tpClose = ViewBindings.findChildViewById(rootView, id);
      if (tpClose == null) {
        break missingId;
      }

      id = R.id.tp_confirm;
      TextView tpConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tpConfirm == null) {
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

      // Reached only when all fourteen lookups returned non-null. The cast of the root is the last
      // check made.
      return new FragmentCheckDevicesTooltipsBinding((ConstraintLayout) rootView, content,
          deviceContainer, line, linearLayout6, radioButton7, radioButton8, radioButton9,
          scrollView, tipText, tpCancel, tpClose, tpConfirm, tpSubtitle, tpTitle);
    }
    // getResourceName turns the int id into a name of the form package:type/entry, so the message
    // shows which layout id is absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a holder with a null field, which is what lets
    // every field be marked NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
