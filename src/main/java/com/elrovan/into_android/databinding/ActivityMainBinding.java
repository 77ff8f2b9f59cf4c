/*
 * Binds the activity_main layout, whose top ConstraintLayout doubles as the container field, plus
 * one required bottom navigation view. The inflate overloads build the views and pass the top view
 * to bind. Bind casts the root, looks up the navigation view, and throws a NullPointerException
 * with its resource name if it is absent.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.elrovan.into_android.R;

/**
 * 主界面视图绑定类
 *
 * <p>用于访问activity_main.xml布局文件中的视图组件。
 *
 * <p><strong>绑定组件说明：</strong></p>
 * <ul>
 *   <li><b>container</b> - 主容器布局，即根布局本身</li>
 *   <li><b>navView</b> - 底部导航视图</li>
 * </ul>
 *
 * @see ViewBinding
 */
public final class ActivityMainBinding implements ViewBinding {
    // 根布局视图
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, since bind assigns the cast root to both fields.
     */
    @NonNull
    public final ConstraintLayout container; // 主容器视图

    @NonNull
    public final BottomNavigationView navView; // 底部导航栏

    // 私有构造函数，用于初始化所有视图组件
    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull BottomNavigationView navView) {
        this.rootView = rootView;
        this.container = container;
        this.navView = navView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 填充布局创建绑定类实例
     *
     * @param inflater LayoutInflater对象
     * @return 绑定类实例
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 填充布局创建绑定类实例（带父容器）
     *
     * @param inflater LayoutInflater对象
     * @param parent 父容器（可选）
     * @param attachToParent 是否将布局附加到父容器
     * @return 绑定类实例
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将现有视图绑定到绑定类实例
     *
     * @param rootView 根视图
     * @return 绑定类实例
     * @throws NullPointerException 如果找不到必需的子视图
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // 根布局同时作为主容器
        ConstraintLayout container = (ConstraintLayout) rootView;

        // With one required child, a single check replaces the labeled-block pattern.
        int id = R.id.nav_view;
        // findChildViewById searches only the descendants of rootView, which is why the root-level
        // container is taken from rootView directly.
        BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
        if (navView == null) {
            // Reports the full resource name of nav_view, ending in id/nav_view.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ActivityMainBinding((ConstraintLayout) rootView, container, navView);
    }
}
