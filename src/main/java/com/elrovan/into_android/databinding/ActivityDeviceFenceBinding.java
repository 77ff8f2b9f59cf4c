/*
 * Binds the activity_device_fence layout, which holds a map view, a list, two controls, a label
 * and an included header, into one object of final typed fields. The inflate overloads inflate the
 * layout and pass its root to bind; bind looks up each child in order, wraps the header in
 * LayoutHeaderBlackBinding, and throws naming the first id it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.elrovan.into_android.R;

public final class ActivityDeviceFenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addBtn;

  /**
   * A map view from the Baidu map SDK; the binding only holds the reference and does not forward
   * any lifecycle calls to it.
   */
  @NonNull
  public final MapView bmapView;

  @NonNull
  public final RecyclerView fenceView;

  @NonNull
  public final Button filterBtn;

  @NonNull
  public final TextView mapApprovalLabel;

  /**
   * Exposed as the header's own binding, built in bind from the included view's root.
   */
  @NonNull
  public final LayoutHeaderBlackBinding nav;

  private ActivityDeviceFenceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addBtn,
      @NonNull MapView bmapView, @NonNull RecyclerView fenceView, @NonNull Button filterBtn,
      @NonNull TextView mapApprovalLabel, @NonNull LayoutHeaderBlackBinding nav) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.bmapView = bmapView;
    this.fenceView = fenceView;
    this.filterBtn = filterBtn;
    this.mapApprovalLabel = mapApprovalLabel;
    this.nav = nav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceFenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceFenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the inflated root rather than parent, yet still uses
    // parent for its layout params; when attachToParent is true, parent must be non-null for the
    // addView call.
    View root = inflater.inflate(R.layout.activity_device_fence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceFenceBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id left in "id".
    int id;
    // The first absent child ends the search: if add_btn is found but bmapView is not, id keeps
    // bmapView's id and the later children are never looked up.
    missingId: {
      id = R.id.add_btn;
      ImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.bmapView;
      MapView bmapView = ViewBindings.findChildViewById(rootView, id);
      if (bmapView == null) {
        break missingId;
      }

      id = R.id.fence_view;
      RecyclerView fenceView = ViewBindings.findChildViewById(rootView, id);
      if (fenceView == null) {
        break missingId;
      }

      id = R.id.filter_btn;
      Button filterBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterBtn == null) {
        break missingId;
      }

      id = R.id.map_approval_label;
      TextView mapApprovalLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapApprovalLabel == null) {
        break missingId;
      }

      id = R.id.nav;
      View nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }
      LayoutHeaderBlackBinding binding_nav = LayoutHeaderBlackBinding.bind(nav);

      // The cast throws ClassCastException unless the layout's root element is a ConstraintLayout.
      return new ActivityDeviceFenceBinding((ConstraintLayout) rootView, addBtn, bmapView,
          fenceView, filterBtn, mapApprovalLabel, binding_nav);
    }
    // The numeric id is turned into its resource name so the exception names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
