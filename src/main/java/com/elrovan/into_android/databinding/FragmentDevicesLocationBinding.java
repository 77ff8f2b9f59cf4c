/*
 * Binds the location fragment's layout, a text label and a map view, to typed fields. inflate
 * builds the view tree and passes it to bind, which looks up both children by ID before calling
 * the private constructor. If either is missing, bind throws a NullPointerException naming the
 * first one not found, so an instance never holds a null field.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.elrovan.into_android.R;

public final class FragmentDevicesLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mapApprovalLabel;

  /**
   * The map widget from the map SDK. The binding only stores this reference and calls none of its
   * methods, so forwarding lifecycle events to it is left to the owner.
   */
  @NonNull
  public final MapView mapView;

  private FragmentDevicesLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mapApprovalLabel, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.mapApprovalLabel = mapApprovalLabel;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicesLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicesLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; attaching, if requested, happens on the next
    // lines.
    View root = inflater.inflate(R.layout.fragment_devices_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicesLocationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // If map_approval_label is absent, mapView is never searched for, and id still names the label
    // when the error is built.
    missingId: {
      id = R.id.map_approval_label;
      TextView mapApprovalLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapApprovalLabel == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new FragmentDevicesLocationBinding((ConstraintLayout) rootView, mapApprovalLabel,
          mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
