/*
 * Binds the item_batch_setting layout: a LinearLayout root with an ImageView and three TextViews,
 * each stored in a final field. inflate builds the tree and passes its root to bind. bind must
 * find all four views before the private constructor runs; otherwise it throws naming the first
 * one missing.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

public final class ItemBatchSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four view fields are final and set only by the constructor after bind's checks, so none of
   * them is ever null.
   */
  @NonNull
  public final TextView batchSetting;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemBatchSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView batchSetting,
      @NonNull ImageView icon, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.batchSetting = batchSetting;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBatchSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBatchSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root, not parent, is returned and then bound; parent
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_batch_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBatchSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order is batch_setting, icon, subtitle, title. If icon and title were both missing, the
    // error names icon, because the block exits on the first null.
    missingId: {
      id = R.id.batch_setting;
      TextView batchSetting = ViewBindings.findChildViewById(rootView, id);
      if (batchSetting == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when the root is some other view type.
      return new ItemBatchSettingBinding((LinearLayout) rootView, batchSetting, icon, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
