/*
 * Wraps the "me" fragment's layout in an object with one final field per needed view. inflate
 * creates the view tree and hands it to bind; bind can also be called directly on a view that
 * already exists. bind finds the eight children one at a time and stops at the first that is
 * absent, throwing a NullPointerException with that view's resource name. Only when all are
 * present does it call the private constructor. getRoot then gives the caller the root
 * ConstraintLayout to return as the fragment view.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class FragmentMeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bindInfo;

  /**
   * A ConstraintLayout nested inside the root; distinct from rootView, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final ImageView imageView8;

  /**
   * Only the reference is stored. The owner must set an adapter and layout manager before any
   * items appear.
   */
  @NonNull
  public final RecyclerView menuRecycler;

  @NonNull
  public final ImageButton messageBtn;

  @NonNull
  public final ImageButton scanBtn;

  @NonNull
  public final TextView userName;

  /**
   * Receives views that bind has already checked, so no argument here is null.
   */
  private FragmentMeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bindInfo,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView headImage,
      @NonNull ImageView imageView8, @NonNull RecyclerView menuRecycler,
      @NonNull ImageButton messageBtn, @NonNull ImageButton scanBtn, @NonNull TextView userName) {
    this.rootView = rootView;
    this.bindInfo = bindInfo;
    this.constraintLayout = constraintLayout;
    this.headImage = headImage;
    this.imageView8 = imageView8;
    this.menuRecycler = menuRecycler;
    this.messageBtn = messageBtn;
    this.scanBtn = scanBtn;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout params; the caller attaches the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; attaching, when asked for, is done
    // manually below.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // Lookups follow this order, so the reported ID is the earliest missing one; if bind_info is
    // absent, nothing after it is searched.
    missingId: {
      id = R.id.bind_info;
      TextView bindInfo = ViewBindings.findChildViewById(rootView, id);
      if (bindInfo == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.head_image;
      ImageView headImage = ViewBindings.findChildViewById(rootView, id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.menu_recycler;
      RecyclerView menuRecycler = ViewBindings.findChildViewById(rootView, id);
      if (menuRecycler == null) {
        break missingId;
      }

      id = R.id.message_btn;
      ImageButton messageBtn = ViewBindings.findChildViewById(rootView, id);
      if (messageBtn == null) {
        break missingId;
      }

      id = R.id.scan_btn;
      ImageButton scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new FragmentMeBinding((ConstraintLayout) rootView, bindInfo, constraintLayout,
          headImage, imageView8, menuRecycler, messageBtn, scanBtn, userName);
    }
    // The message carries the resource name, not the integer ID, so it can be matched to the
    // layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
