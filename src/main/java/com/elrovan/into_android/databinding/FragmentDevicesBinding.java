/*
 * Holds typed references to the views of the devices fragment layout, so callers avoid repeated
 * findViewById lookups. Either inflate overload builds the view tree and ends in bind, and bind
 * can also wrap a view inflated elsewhere. bind resolves all eight child views by ID and only then
 * calls the private constructor, so a returned instance has every field set. If a view is absent,
 * bind instead throws a NullPointerException naming the first missing ID. getRoot returns the top
 * view for use as the fragment's content.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.elrovan.into_android.R;

public final class FragmentDevicesBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot. bind casts the incoming view to
   * this type, so a root of any other class fails with ClassCastException before any field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button deviceAdd;

  @NonNull
  public final ImageView deviceBat;

  @NonNull
  public final RadioButton deviceFiltter;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final ImageView deviceSport;

  @NonNull
  public final ViewPager2 devicesViewpager;

  /**
   * A nested ConstraintLayout found below the root, not the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout topView;

  /**
   * Private, so bind is the only caller and every argument has already passed its null check.
   */
  private FragmentDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull Button deviceAdd,
      @NonNull ImageView deviceBat, @NonNull RadioButton deviceFiltter,
      @NonNull RecyclerView deviceList, @NonNull ImageView deviceSport,
      @NonNull ViewPager2 devicesViewpager, @NonNull ConstraintLayout topView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.deviceAdd = deviceAdd;
    this.deviceBat = deviceBat;
    this.deviceFiltter = deviceFiltter;
    this.deviceList = deviceList;
    this.deviceSport = deviceSport;
    this.devicesViewpager = devicesViewpager;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent. Parent still
    // supplies layout params, and attaching is done just below.
    View root = inflater.inflate(R.layout.fragment_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // Each lookup stores its ID in id before searching, so after a break id names the view that
    // was missing. The lookups run in this order, so if both device_add and device_list are
    // absent, only device_add is reported.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.device_add;
      Button deviceAdd = ViewBindings.findChildViewById(rootView, id);
      if (deviceAdd == null) {
        break missingId;
      }

      id = R.id.device_bat;
      ImageView deviceBat = ViewBindings.findChildViewById(rootView, id);
      if (deviceBat == null) {
        break missingId;
      }

      id = R.id.device_filtter;
      RadioButton deviceFiltter = ViewBindings.findChildViewById(rootView, id);
      if (deviceFiltter == null) {
        break missingId;
      }

      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.device_sport;
      ImageView deviceSport = ViewBindings.findChildViewById(rootView, id);
      if (deviceSport == null) {
        break missingId;
      }

      id = R.id.devices_viewpager;
      ViewPager2 devicesViewpager = ViewBindings.findChildViewById(rootView, id);
      if (devicesViewpager == null) {
        break missingId;
      }

      id = R.id.top_view;
      ConstraintLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      return new FragmentDevicesBinding((ConstraintLayout) rootView, animationView, deviceAdd,
          deviceBat, deviceFiltter, deviceList, deviceSport, devicesViewpager, topView);
    }
    // getResourceName turns the numeric ID into its full name, in the form package:id/name. That
    // name is easier to match against the layout than the integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
