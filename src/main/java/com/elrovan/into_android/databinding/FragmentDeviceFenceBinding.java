/*
 * Binds the fragment_device_fence layout to five typed view references. The inflate overloads
 * build the view tree and pass its root to bind, which checks each required id in turn and either
 * returns the holder or throws naming the first missing id. The references are final and share the
 * lifetime of the root.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class FragmentDeviceFenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as LinearLayoutCompat, so the view with id fence_map must be that class or a subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat fenceMap;

  @NonNull
  public final ImageButton fenceMapCenter;

  @NonNull
  public final Button fenceMore;

  @NonNull
  public final TextView mapApprovalLabel;

  @NonNull
  public final TextView textView5;

  private FragmentDeviceFenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat fenceMap, @NonNull ImageButton fenceMapCenter,
      @NonNull Button fenceMore, @NonNull TextView mapApprovalLabel, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.fenceMap = fenceMap;
    this.fenceMapCenter = fenceMapCenter;
    this.fenceMore = fenceMore;
    this.mapApprovalLabel = mapApprovalLabel;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceFenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceFenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never lets the inflater attach. Attaching is
    // left to the explicit addView call, and attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_device_fence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceFenceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fence_map;
      LinearLayoutCompat fenceMap = ViewBindings.findChildViewById(rootView, id);
      if (fenceMap == null) {
        break missingId;
      }

      id = R.id.fence_map_center;
      ImageButton fenceMapCenter = ViewBindings.findChildViewById(rootView, id);
      if (fenceMapCenter == null) {
        break missingId;
      }

      id = R.id.fence_more;
      Button fenceMore = ViewBindings.findChildViewById(rootView, id);
      if (fenceMore == null) {
        break missingId;
      }

      // Same id name as in the device layout's binding, but this lookup searches only under this
      // root, so it binds this layout's own label.
      id = R.id.map_approval_label;
      TextView mapApprovalLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapApprovalLabel == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // Runs only when all five lookups succeed. The root must be a ConstraintLayout, or the cast
      // throws.
      return new FragmentDeviceFenceBinding((ConstraintLayout) rootView, fenceMap, fenceMapCenter,
          fenceMore, mapApprovalLabel, textView5);
    }
    // Turns the id of the failed lookup into its package:type/entry name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
