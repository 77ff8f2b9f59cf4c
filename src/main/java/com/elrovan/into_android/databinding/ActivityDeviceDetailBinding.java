/*
 * Holds typed references to the children of the activity_device_detail layout, so callers read
 * them as fields instead of looking each one up by id. A caller gets an instance from either
 * inflate overload, which inflates the layout and hands its root to bind, or calls bind directly
 * on a root that is already inflated. bind finds every child, wraps the included header in its own
 * LayoutHeaderBlackBinding, and either returns the filled instance or throws naming the first
 * absent id. All fields are final, so the references stay fixed for the life of the binding.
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

import com.elrovan.into_android.R;

public final class ActivityDeviceDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ConstraintLayout because bind casts
   * the root to that type before constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceExpireTime;

  @NonNull
  public final TextView deviceIccid;

  @NonNull
  public final TextView deviceImei;

  @NonNull
  public final TextView deviceInintTime;

  @NonNull
  public final TextView deviceMac;

  @NonNull
  public final TextView deviceSpu;

  @NonNull
  public final TextView deviceVersion;

  /**
   * Holds a nested binding rather than a bare View, so the header's own children are reached
   * through this object's fields.
   */
  @NonNull
  public final LayoutHeaderBlackBinding include8;

  @NonNull
  public final View li;

  @NonNull
  public final View line;

  @NonNull
  public final View line0;

  @NonNull
  public final View line11;

  @NonNull
  public final View line9;

  @NonNull
  public final TextView textView413;

  @NonNull
  public final TextView textView423;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView433;

  @NonNull
  public final TextView textView436;

  @NonNull
  public final TextView textView443;

  @NonNull
  public final TextView textView453;

  @NonNull
  public final View view12;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null before calling it.
   */
  private ActivityDeviceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceExpireTime, @NonNull TextView deviceIccid,
      @NonNull TextView deviceImei, @NonNull TextView deviceInintTime,
      @NonNull TextView deviceMac, @NonNull TextView deviceSpu,
      @NonNull TextView deviceVersion, @NonNull LayoutHeaderBlackBinding include8,
      @NonNull View li, @NonNull View line, @NonNull View line0, @NonNull View line11,
      @NonNull View line9, @NonNull TextView textView413, @NonNull TextView textView423,
      @NonNull TextView textView43, @NonNull TextView textView433, @NonNull TextView textView436,
      @NonNull TextView textView443, @NonNull TextView textView453, @NonNull View view12) {
    this.rootView = rootView;
    this.deviceExpireTime = deviceExpireTime;
    this.deviceIccid = deviceIccid;
    this.deviceImei = deviceImei;
    this.deviceInintTime = deviceInintTime;
    this.deviceMac = deviceMac;
    this.deviceSpu = deviceSpu;
    this.deviceVersion = deviceVersion;
    this.include8 = include8;
    this.li = li;
    this.line = line;
    this.line0 = line0;
    this.line11 = line11;
    this.line9 = line9;
    this.textView413 = textView413;
    this.textView423 = textView423;
    this.textView43 = textView43;
    this.textView433 = textView433;
    this.textView436 = textView436;
    this.textView443 = textView443;
    this.textView453 = textView453;
    this.view12 = view12;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object on every call: the view the inflate overloads produced, or the
    // view the caller passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root's layout params are not generated from any
    // parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the inflated root itself rather than the
    // parent, while passing parent still lets it build layout params for the root; attaching is
    // then done explicitly below.
    View root = inflater.inflate(R.layout.activity_device_detail, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceDetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id left in "id".
    int id;
    // Children are checked in this fixed order, so when several are absent only the first one met
    // is reported. For example, if device_expire_time and device_iccid are found but device_imei
    // is not, the block exits at the third check with id still holding device_imei's id.
    missingId: {
      id = R.id.device_expire_time;
      TextView deviceExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (deviceExpireTime == null) {
        break missingId;
      }

      id = R.id.device_iccid;
      TextView deviceIccid = ViewBindings.findChildViewById(rootView, id);
      if (deviceIccid == null) {
        break missingId;
      }

      id = R.id.device_imei;
      TextView deviceImei = ViewBindings.findChildViewById(rootView, id);
      if (deviceImei == null) {
        break missingId;
      }

      id = R.id.device_inint_time;
      TextView deviceInintTime = ViewBindings.findChildViewById(rootView, id);
      if (deviceInintTime == null) {
        break missingId;
      }

      id = R.id.device_mac;
      TextView deviceMac = ViewBindings.findChildViewById(rootView, id);
      if (deviceMac == null) {
        break missingId;
      }

      id = R.id.device_spu;
      TextView deviceSpu = ViewBindings.findChildViewById(rootView, id);
      if (deviceSpu == null) {
        break missingId;
      }

      id = R.id.device_version;
      TextView deviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (deviceVersion == null) {
        break missingId;
      }

      // The included header is first checked as a plain View; only once it is found is it turned
      // into a nested binding.
      id = R.id.include8;
      View include8 = ViewBindings.findChildViewById(rootView, id);
      if (include8 == null) {
        break missingId;
      }
      // LayoutHeaderBlackBinding.bind is given the included header's root, so the nested binding
      // resolves its children inside the header only.
      LayoutHeaderBlackBinding binding_include8 = LayoutHeaderBlackBinding.bind(include8);

      id = R.id.li;
      View li = ViewBindings.findChildViewById(rootView, id);
      if (li == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line0;
      View line0 = ViewBindings.findChildViewById(rootView, id);
      if (line0 == null) {
        break missingId;
      }

      id = R.id.line11;
      View line11 = ViewBindings.findChildViewById(rootView, id);
      if (line11 == null) {
        break missingId;
      }

      id = R.id.line9;
      View line9 = ViewBindings.findChildViewById(rootView, id);
      if (line9 == null) {
        break missingId;
      }

      id = R.id.textView413;
      TextView textView413 = ViewBindings.findChildViewById(rootView, id);
      if (textView413 == null) {
        break missingId;
      }

      id = R.id.textView423;
      TextView textView423 = ViewBindings.findChildViewById(rootView, id);
      if (textView423 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView433;
      TextView textView433 = ViewBindings.findChildViewById(rootView, id);
      if (textView433 == null) {
        break missingId;
      }

      id = R.id.textView436;
      TextView textView436 = ViewBindings.findChildViewById(rootView, id);
      if (textView436 == null) {
        break missingId;
      }

      id = R.id.textView443;
      TextView textView443 = ViewBindings.findChildViewById(rootView, id);
      if (textView443 == null) {
        break missingId;
      }

      id = R.id.textView453;
      TextView textView453 = ViewBindings.findChildViewById(rootView, id);
      if (textView453 == null) {
        break missingId;
      }

      id = R.id.view12;
      View view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      // Reached only after every child was found; the cast requires the layout's root element to
      // be a ConstraintLayout, and any other root type throws ClassCastException here.
      return new ActivityDeviceDetailBinding((ConstraintLayout) rootView, deviceExpireTime,
          deviceIccid, deviceImei, deviceInintTime, deviceMac, deviceSpu, deviceVersion,
          binding_include8, li, line, line0, line11, line9, textView413, textView423, textView43,
          textView433, textView436, textView443, textView453, view12);
    }
    // Reached only through a break; getResourceName turns the numeric id left in id into its
    // resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
