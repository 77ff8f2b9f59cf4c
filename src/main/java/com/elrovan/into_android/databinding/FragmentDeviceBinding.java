/*
 * Binds the fragment_device layout to twenty-four typed view references. Inflation, or a view
 * supplied by the caller, flows into bind, which resolves each id in a fixed order before
 * constructing the holder. Several entries are FragmentContainerView slots, and the holder
 * references only those containers, not any fragment placed in them. The tree is owned by whoever
 * holds the root from getRoot; the holder only keeps final references into it.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;
import com.elrovan.into_android.utils.layout.MapMoveLayout;

public final class FragmentDeviceBinding implements ViewBinding {
  /**
   * Private top view of the layout. bind requires it to be a ConstraintLayout and casts it only
   * after every child lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView callBtn;

  @NonNull
  public final CardView fenceCard;

  /**
   * Only the container view is held here. Whatever fragment is shown inside it has to be reached
   * through a fragment manager, not through this binding.
   */
  @NonNull
  public final FragmentContainerView fenceView;

  @NonNull
  public final CardView funcCard;

  @NonNull
  public final FragmentContainerView funcView;

  @NonNull
  public final CardView healthCard;

  @NonNull
  public final FragmentContainerView healthView;

  @NonNull
  public final TextView mapApprovalLabel;

  /**
   * Typed as the app's own MapMoveLayout. The view with id map_back_view must be that class or a
   * subclass, or bind throws ClassCastException at this lookup.
   */
  @NonNull
  public final MapMoveLayout mapBackView;

  @NonNull
  public final ImageButton mapCenter;

  @NonNull
  public final RadioButton mapFind;

  @NonNull
  public final RadioButton mapMode;

  @NonNull
  public final ImageButton mapRefresh;

  @NonNull
  public final LinearLayout mapSetting;

  @NonNull
  public final RadioButton mapTrack;

  @NonNull
  public final CardView messageCard;

  @NonNull
  public final FragmentContainerView messageView;

  @NonNull
  public final CardView modeCard;

  @NonNull
  public final FragmentContainerView modeView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final CardView quickCard;

  @NonNull
  public final FragmentContainerView quickView;

  @NonNull
  public final TextView tipsLabel;

  /**
   * A nested ConstraintLayout found by id. It is a separate view from the root, even though both
   * share the same class.
   */
  @NonNull
  public final ConstraintLayout tipsView;

  private FragmentDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView callBtn,
      @NonNull CardView fenceCard, @NonNull FragmentContainerView fenceView,
      @NonNull CardView funcCard, @NonNull FragmentContainerView funcView,
      @NonNull CardView healthCard, @NonNull FragmentContainerView healthView,
      @NonNull TextView mapApprovalLabel, @NonNull MapMoveLayout mapBackView,
      @NonNull ImageButton mapCenter, @NonNull RadioButton mapFind, @NonNull RadioButton mapMode,
      @NonNull ImageButton mapRefresh, @NonNull LinearLayout mapSetting,
      @NonNull RadioButton mapTrack, @NonNull CardView messageCard,
      @NonNull FragmentContainerView messageView, @NonNull CardView modeCard,
      @NonNull FragmentContainerView modeView, @NonNull NestedScrollView nestedScrollView,
      @NonNull CardView quickCard, @NonNull FragmentContainerView quickView,
      @NonNull TextView tipsLabel, @NonNull ConstraintLayout tipsView) {
    this.rootView = rootView;
    this.callBtn = callBtn;
    this.fenceCard = fenceCard;
    this.fenceView = fenceView;
    this.funcCard = funcCard;
    this.funcView = funcView;
    this.healthCard = healthCard;
    this.healthView = healthView;
    this.mapApprovalLabel = mapApprovalLabel;
    this.mapBackView = mapBackView;
    this.mapCenter = mapCenter;
    this.mapFind = mapFind;
    this.mapMode = mapMode;
    this.mapRefresh = mapRefresh;
    this.mapSetting = mapSetting;
    this.mapTrack = mapTrack;
    this.messageCard = messageCard;
    this.messageView = messageView;
    this.modeCard = modeCard;
    this.modeView = modeView;
    this.nestedScrollView = nestedScrollView;
    this.quickCard = quickCard;
    this.quickView = quickView;
    this.tipsLabel = tipsLabel;
    this.tipsView = tipsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false gives the root proper layout params. Attaching
    // separately below means the inflated layout root is what bind receives.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    // A true flag with a null parent fails on addView with NullPointerException, after the layout
    // has been built.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.call_btn;
      ImageView callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.fence_card;
      CardView fenceCard = ViewBindings.findChildViewById(rootView, id);
      if (fenceCard == null) {
        break missingId;
      }

      id = R.id.fence_view;
      FragmentContainerView fenceView = ViewBindings.findChildViewById(rootView, id);
      if (fenceView == null) {
        break missingId;
      }

      id = R.id.func_card;
      CardView funcCard = ViewBindings.findChildViewById(rootView, id);
      if (funcCard == null) {
        break missingId;
      }

      id = R.id.func_view;
      FragmentContainerView funcView = ViewBindings.findChildViewById(rootView, id);
      if (funcView == null) {
        break missingId;
      }

      id = R.id.health_card;
      CardView healthCard = ViewBindings.findChildViewById(rootView, id);
      if (healthCard == null) {
        break missingId;
      }

      id = R.id.health_view;
      FragmentContainerView healthView = ViewBindings.findChildViewById(rootView, id);
      if (healthView == null) {
        break missingId;
      }

      // The id name map_approval_label also appears in the fence layout's binding. Each binding
      // searches only below the root it is given, so the two lookups are independent.
      id = R.id.map_approval_label;
      TextView mapApprovalLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapApprovalLabel == null) {
        break missingId;
      }

      id = R.id.map_back_view;
      MapMoveLayout mapBackView = ViewBindings.findChildViewById(rootView, id);
      if (mapBackView == null) {
        break missingId;
      }

      id = R.id.map_center;
      ImageButton mapCenter = ViewBindings.findChildViewById(rootView, id);
      if (mapCenter == null) {
        break missingId;
      }

      id = R.id.map_find;
      RadioButton mapFind = ViewBindings.findChildViewById(rootView, id);
      if (mapFind == null) {
        break missingId;
      }

      id = R.id.map_mode;
      RadioButton mapMode = ViewBindings.findChildViewById(rootView, id);
      if (mapMode == null) {
        break missingId;
      }

      id = R.id.map_refresh;
      ImageButton mapRefresh = ViewBindings.findChildViewById(rootView, id);
      if (mapRefresh == null) {
        break missingId;
      }

      id = R.id.map_setting;
      LinearLayout mapSetting = ViewBindings.findChildViewById(rootView, id);
      if (mapSetting == null) {
        break missingId;
      }

      id = R.id.map_track;
      RadioButton mapTrack = ViewBindings.findChildViewById(rootView, id);
      if (mapTrack == null) {
        break missingId;
      }

      id = R.id.message_card;
      CardView messageCard = ViewBindings.findChildViewById(rootView, id);
      if (messageCard == null) {
        break missingId;
      }

      id = R.id.message_view;
      FragmentContainerView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.mode_card;
      CardView modeCard = ViewBindings.findChildViewById(rootView, id);
      if (modeCard == null) {
        break missingId;
      }

      id = R.id.mode_view;
      FragmentContainerView modeView = ViewBindings.findChildViewById(rootView, id);
      if (modeView == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.quick_card;
      CardView quickCard = ViewBindings.findChildViewById(rootView, id);
      if (quickCard == null) {
        break missingId;
      }

      id = R.id.quick_view;
      FragmentContainerView quickView = ViewBindings.findChildViewById(rootView, id);
      if (quickView == null) {
        break missingId;
      }

      id = R.id.tips_label;
      TextView tipsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipsLabel == null) {
        break missingId;
      }

      // Example: a layout lacking only tips_view passes the first twenty-three checks, exits on
      // this one with id set to R.id.tips_view, and the exception names tips_view.
      id = R.id.tips_view;
      ConstraintLayout tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many neighbours share a type
      // (several CardView and FragmentContainerView pairs), so swapping two of them would still
      // compile but would bind the wrong views to the fields.
      return new FragmentDeviceBinding((ConstraintLayout) rootView, callBtn, fenceCard, fenceView,
          funcCard, funcView, healthCard, healthView, mapApprovalLabel, mapBackView, mapCenter,
          mapFind, mapMode, mapRefresh, mapSetting, mapTrack, messageCard, messageView, modeCard,
          modeView, nestedScrollView, quickCard, quickView, tipsLabel, tipsView);
    }
    // Reached only through a break, so id always holds the constant of the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name from getResourceName is appended so the failure points at a layout entry
    // rather than at a raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
