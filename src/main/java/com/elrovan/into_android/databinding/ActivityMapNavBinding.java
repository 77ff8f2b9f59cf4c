/*
 * Binds the activity_map_nav layout with no child references, only the root ConstraintLayout. Both
 * inflate overloads build the views and pass the top view to bind. Bind just checks it for null
 * and casts it.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elrovan.into_android.R;

/**
 * 地图导航界面Binding类
 * <p>ViewBinding类，用于绑定activity_map_nav.xml布局文件</p>
 * <p>该布局只绑定根布局元素</p>
 */
public final class ActivityMapNavBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Only bind calls this, so the stored root is always the object bind received.
   */
  private ActivityMapNavBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * 填充布局并创建ViewBinding实例
   * 
   * @param inflater LayoutInflater实例
   * @return ActivityMapNavBinding实例
   */
  @NonNull
  public static ActivityMapNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * 填充布局并创建ViewBinding实例
   * 
   * @param inflater LayoutInflater实例
   * @param parent 父容器
   * @param attachToParent 是否将生成的视图附加到父容器
   * @return ActivityMapNavBinding实例
   */
  @NonNull
  public static ActivityMapNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's top view; a parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_map_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 绑定布局视图到ViewBinding实例
   * 
   * @param rootView 布局根视图
   * @return ActivityMapNavBinding实例
   */
  @NonNull
  public static ActivityMapNavBinding bind(@NonNull View rootView) {
    // Passing null anyway, despite the annotation, throws NullPointerException with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookups happen, so the only failure left is a ClassCastException when the root is
    // not a ConstraintLayout.
    return new ActivityMapNavBinding((ConstraintLayout)rootView);
  }
}
