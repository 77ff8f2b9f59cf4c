/*
 * Gives the power timer setting layout typed fields for its twelve child views, among them
 * buttons, several text views, a linear container and a TimeRangeCircleView. Creation always goes
 * through bind: the inflate overloads inflate the layout and call it, and callers holding a view
 * can call it directly. bind looks up the twelve views in a fixed order and calls the private
 * constructor only when every lookup returned a view. A missing view ends the search at once with
 * a NullPointerException naming that view. getRoot returns the outer ConstraintLayout that the
 * caller places on screen.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;
import com.elrovan.into_android.widget.TimeRangeCircleView;

public final class FragmentPowerTimerSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageButton here, while ptCancel and ptSave are plain Buttons; the layout must use matching
   * classes or the assignments in bind throw ClassCastException.
   */
  @NonNull
  public final ImageButton closeBtn;

  /**
   * Declared as View, so whatever class the layout gives dim_background is accepted.
   */
  @NonNull
  public final View dimBackground;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView line1;

  @NonNull
  public final Button ptCancel;

  @NonNull
  public final Button ptSave;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView36;

  /**
   * Found below the root by ID like the others; the binding does not look at or store its
   * children.
   */
  @NonNull
  public final LinearLayout timeContainer;

  /**
   * A view class from the app's own widget package. The binding only keeps the reference and calls
   * none of its methods.
   */
  @NonNull
  public final TimeRangeCircleView timeRangeView;

  @NonNull
  public final TextView title;

  /**
   * Thirteen arguments, the root plus twelve views, all checked for null in bind before this call.
   */
  private FragmentPowerTimerSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeBtn, @NonNull View dimBackground, @NonNull TextView endTime,
      @NonNull TextView line1, @NonNull Button ptCancel, @NonNull Button ptSave,
      @NonNull TextView startTime, @NonNull TextView textView35, @NonNull TextView textView36,
      @NonNull LinearLayout timeContainer, @NonNull TimeRangeCircleView timeRangeView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.dimBackground = dimBackground;
    this.endTime = endTime;
    this.line1 = line1;
    this.ptCancel = ptCancel;
    this.ptSave = ptSave;
    this.startTime = startTime;
    this.textView35 = textView35;
    this.textView36 = textView36;
    this.timeContainer = timeContainer;
    this.timeRangeView = timeRangeView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerTimerSetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment; the caller must add the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPowerTimerSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself, which bind needs; parent, when given,
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_power_timer_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPowerTimerSetBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // With twelve lookups in this order, a layout lacking both end_time and title reports
    // end_time, since it is searched first. The later lookups never run.
    missingId: {
      id = R.id.close_btn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.dim_background;
      View dimBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.line1;
      TextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.pt_cancel;
      Button ptCancel = ViewBindings.findChildViewById(rootView, id);
      if (ptCancel == null) {
        break missingId;
      }

      id = R.id.pt_save;
      Button ptSave = ViewBindings.findChildViewById(rootView, id);
      if (ptSave == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView36;
      TextView textView36 = ViewBindings.findChildViewById(rootView, id);
      if (textView36 == null) {
        break missingId;
      }

      id = R.id.time_container;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.time_range_view;
      TimeRangeCircleView timeRangeView = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All twelve lookups passed by this point; the cast still requires the root to be a
      // ConstraintLayout.
      return new FragmentPowerTimerSetBinding((ConstraintLayout) rootView, closeBtn, dimBackground,
          endTime, line1, ptCancel, ptSave, startTime, textView35, textView36, timeContainer,
          timeRangeView, title);
    }
    // getResourceName renders the failing ID as package:id/name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
