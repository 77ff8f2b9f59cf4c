/*
 * Binds the fragment_device_function layout to nine typed view references: six
 * FragmentContainerView slots, a LinearLayout, a HorizontalScrollView and a TextView. Either
 * inflate overload inflates the layout and passes its root to bind. bind looks up each id in a
 * fixed order and constructs the holder only when all are present; otherwise it throws with the
 * name of the first absent id. The holder keeps only final references, so the view tree it points
 * into is owned by whoever holds getRoot.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class FragmentDeviceFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * fr1 to fr6 are six separate lookups. Each must exist under its own id, and the holder keeps
   * only the containers, not any fragment shown in them.
   */
  @NonNull
  public final FragmentContainerView fr1;

  @NonNull
  public final FragmentContainerView fr2;

  @NonNull
  public final FragmentContainerView fr3;

  @NonNull
  public final FragmentContainerView fr4;

  @NonNull
  public final FragmentContainerView fr5;

  @NonNull
  public final FragmentContainerView fr6;

  @NonNull
  public final LinearLayout scrollLinear;

  /**
   * Typed as HorizontalScrollView and found by id scrollView, which is a different id from the
   * scroll_view used by the tooltips layout's binding.
   */
  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final TextView textView6;

  private FragmentDeviceFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fr1, @NonNull FragmentContainerView fr2,
      @NonNull FragmentContainerView fr3, @NonNull FragmentContainerView fr4,
      @NonNull FragmentContainerView fr5, @NonNull FragmentContainerView fr6,
      @NonNull LinearLayout scrollLinear, @NonNull HorizontalScrollView scrollView,
      @NonNull TextView textView6) {
    this.rootView = rootView;
    this.fr1 = fr1;
    this.fr2 = fr2;
    this.fr3 = fr3;
    this.fr4 = fr4;
    this.fr5 = fr5;
    this.fr6 = fr6;
    this.scrollLinear = scrollLinear;
    this.scrollView = scrollView;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind was given, so the fields and the returned view belong to the same
    // tree.
    return rootView;
  }

  @NonNull
  public static FragmentDeviceFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach leave the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that the inflated root, not the parent, is passed on to bind. A true
    // attachToParent with a null parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.fragment_device_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceFunctionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if fr1 to fr3 are present but fr4 is absent, id holds R.id.fr4 at the break, the
      // remaining five ids are not searched, and the exception names fr4.
      id = R.id.fr1;
      FragmentContainerView fr1 = ViewBindings.findChildViewById(rootView, id);
      if (fr1 == null) {
        break missingId;
      }

      id = R.id.fr2;
      FragmentContainerView fr2 = ViewBindings.findChildViewById(rootView, id);
      if (fr2 == null) {
        break missingId;
      }

      id = R.id.fr3;
      FragmentContainerView fr3 = ViewBindings.findChildViewById(rootView, id);
      if (fr3 == null) {
        break missingId;
      }

      id = R.id.fr4;
      FragmentContainerView fr4 = ViewBindings.findChildViewById(rootView, id);
      if (fr4 == null) {
        break missingId;
      }

      id = R.id.fr5;
      FragmentContainerView fr5 = ViewBindings.findChildViewById(rootView, id);
      if (fr5 == null) {
        break missingId;
      }

      id = R.id.fr6;
      FragmentContainerView fr6 = ViewBindings.findChildViewById(rootView, id);
      if (fr6 == null) {
        break missingId;
      }

      id = R.id.scroll_linear;
      LinearLayout scrollLinear = ViewBindings.findChildViewById(rootView, id);
      if (scrollLinear == null) {
        break missingId;
      }

      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null. The constructor's argument order
      // must match its parameter list, since the six FragmentContainerView arguments are
      // interchangeable to the compiler.
      return new FragmentDeviceFunctionBinding((ConstraintLayout) rootView, fr1, fr2, fr3, fr4, fr5,
          fr6, scrollLinear, scrollView, textView6);
    }
    // Converts the failed id into its resource name so that the NullPointerException message
    // identifies the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
