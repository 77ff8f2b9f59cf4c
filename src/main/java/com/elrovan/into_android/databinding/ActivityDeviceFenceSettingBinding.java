/*
 * Collects typed references to the children of the activity_device_fence_setting layout: a map,
 * three text fields, a search bar with its result list, buttons, layouts and labels. Callers get
 * an instance from either inflate overload or from bind on an existing root. bind finds the
 * children one by one, turns the included header into a nested LayoutHeaderBlackBinding, and
 * builds the instance only when all are present; otherwise it throws naming the first absent id.
 * The instance exposes its final fields and the root through getRoot and keeps no other state.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.elrovan.into_android.R;

public final class ActivityDeviceFenceSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addressBtn;

  @NonNull
  public final ImageButton deleteBtn;

  /**
   * The three EditText fields are only exposed here; reading, checking or parsing their text is
   * left to the code that uses the binding.
   */
  @NonNull
  public final EditText fenceAddress;

  @NonNull
  public final EditText fenceName;

  @NonNull
  public final EditText fenceRange;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView mapApprovalLabel;

  /**
   * A map view from the Baidu map SDK, held as a plain reference with no lifecycle handling in
   * this class.
   */
  @NonNull
  public final MapView mapView;

  /**
   * A nested binding for the included header, so its children are reached through it instead of
   * through this class's fields.
   */
  @NonNull
  public final LayoutHeaderBlackBinding nav;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final LinearLayout searchBackView;

  /**
   * This is the framework android.widget.SearchView, not an AndroidX one; the view found under
   * searchBar must be of that class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final RecyclerView searchListView;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  /**
   * Private, so every instance comes from bind with all arguments already checked non-null.
   */
  private ActivityDeviceFenceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addressBtn, @NonNull ImageButton deleteBtn, @NonNull EditText fenceAddress,
      @NonNull EditText fenceName, @NonNull EditText fenceRange,
      @NonNull LinearLayout linearLayout7, @NonNull TextView mapApprovalLabel,
      @NonNull MapView mapView, @NonNull LayoutHeaderBlackBinding nav, @NonNull Button saveBtn,
      @NonNull LinearLayout searchBackView, @NonNull SearchView searchBar,
      @NonNull RecyclerView searchListView, @NonNull TextView textView17,
      @NonNull TextView textView18, @NonNull TextView textView19, @NonNull TextView textView21,
      @NonNull TextView textView22) {
    this.rootView = rootView;
    this.addressBtn = addressBtn;
    this.deleteBtn = deleteBtn;
    this.fenceAddress = fenceAddress;
    this.fenceName = fenceName;
    this.fenceRange = fenceRange;
    this.linearLayout7 = linearLayout7;
    this.mapApprovalLabel = mapApprovalLabel;
    this.mapView = mapView;
    this.nav = nav;
    this.saveBtn = saveBtn;
    this.searchBackView = searchBackView;
    this.searchBar = searchBar;
    this.searchListView = searchListView;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView21 = textView21;
    this.textView22 = textView22;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout, the same object on every call.
    return rootView;
  }

  @NonNull
  public static ActivityDeviceFenceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so no parent's layout params are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceFenceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root itself; parent is still passed so
    // that layout params are built for it.
    View root = inflater.inflate(R.layout.activity_device_fence_setting, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceFenceSettingBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id left in "id".
    int id;
    // Lookups run in a fixed order and stop at the first failure. For example, if addressBtn and
    // delete_btn are found but fence_address is not, the block breaks at the third check and id
    // holds fence_address's id, so that is the id reported.
    missingId: {
      id = R.id.addressBtn;
      Button addressBtn = ViewBindings.findChildViewById(rootView, id);
      if (addressBtn == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      ImageButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.fence_address;
      EditText fenceAddress = ViewBindings.findChildViewById(rootView, id);
      if (fenceAddress == null) {
        break missingId;
      }

      id = R.id.fence_name;
      EditText fenceName = ViewBindings.findChildViewById(rootView, id);
      if (fenceName == null) {
        break missingId;
      }

      id = R.id.fence_range;
      EditText fenceRange = ViewBindings.findChildViewById(rootView, id);
      if (fenceRange == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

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

      id = R.id.nav;
      View nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }
      // Built only after the included view is known to exist; the nested binding is what the
      // constructor receives, not the raw view.
      LayoutHeaderBlackBinding binding_nav = LayoutHeaderBlackBinding.bind(nav);

      id = R.id.save_btn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.searchBackView;
      LinearLayout searchBackView = ViewBindings.findChildViewById(rootView, id);
      if (searchBackView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchListView;
      RecyclerView searchListView = ViewBindings.findChildViewById(rootView, id);
      if (searchListView == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout; a different root type
      // throws ClassCastException even though every child was found.
      return new ActivityDeviceFenceSettingBinding((ConstraintLayout) rootView, addressBtn,
          deleteBtn, fenceAddress, fenceName, fenceRange, linearLayout7, mapApprovalLabel, mapView,
          binding_nav, saveBtn, searchBackView, searchBar, searchListView, textView17, textView18,
          textView19, textView21, textView22);
    }
    // Only reached by a break; the id left in id is converted to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
