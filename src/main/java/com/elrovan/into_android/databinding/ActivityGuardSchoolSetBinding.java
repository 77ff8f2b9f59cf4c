/*
 * Binds the activity_guard_school_set layout, exposing thirteen required children plus the root as
 * typed final fields. Both inflate overloads end in bind, which resolves each child ID in
 * declaration order and stops at the first absent one. It reports that view's resource name in a
 * NullPointerException. Because the constructor is private and called only once every lookup
 * succeeds, no field can be null on a returned instance. The header include is exposed as a nested
 * binding built from the view found under R.id.include7.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * activity_guard_school_set.xml 布局的视图绑定类
 */
public final class ActivityGuardSchoolSetBinding implements ViewBinding {
    /** 根约束布局 */
    @NonNull
    private final ConstraintLayout rootView;
    
    /**
     * Taken from R.id.card_3; the underscore before the digit is dropped in the camelCase field
     * name.
     */
    @NonNull
    public final ConstraintLayout card3;
    
    /** 距离描述 */
    @NonNull
    public final TextView distanceDes;
    
    /** 距离标题 */
    @NonNull
    public final TextView distanceTit;
    
    /** 距离区域 */
    @NonNull
    public final ConstraintLayout distanceView;
    
    /** 结束项描述 */
    @NonNull
    public final TextView endDes;
    
    /** 结束项标题 */
    @NonNull
    public final TextView endTit;
    
    /**
     * Bound from R.id.img; it and img1 are separate ImageViews, each looked up and checked on its
     * own.
     */
    @NonNull
    public final ImageView img;
    
    @NonNull
    public final ImageView img1;
    
    /** 标题头部布局 */
    @NonNull
    public final LayoutHeaderBlackBinding include7;
    
    /** 保存按钮 */
    @NonNull
    public final Button scSave;
    
    /** 开始项描述 */
    @NonNull
    public final TextView startDes;
    
    /** 开始项标题 */
    @NonNull
    public final TextView startTit;
    
    /** 开始项区域 */
    @NonNull
    public final ConstraintLayout startView;
    
    /**
     * 私有构造函数，用于初始化所有视图组件
     */
    private ActivityGuardSchoolSetBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ConstraintLayout card3,
                                        @NonNull TextView distanceDes,
                                        @NonNull TextView distanceTit,
                                        @NonNull ConstraintLayout distanceView,
                                        @NonNull TextView endDes,
                                        @NonNull TextView endTit,
                                        @NonNull ImageView img,
                                        @NonNull ImageView img1,
                                        @NonNull LayoutHeaderBlackBinding include7,
                                        @NonNull Button scSave,
                                        @NonNull TextView startDes,
                                        @NonNull TextView startTit,
                                        @NonNull ConstraintLayout startView) {
        // Plain field assignment only; no view is configured here, so building a binding has no
        // visible effect on the UI.
        this.rootView = rootView;
        this.card3 = card3;
        this.distanceDes = distanceDes;
        this.distanceTit = distanceTit;
        this.distanceView = distanceView;
        this.endDes = endDes;
        this.endTit = endTit;
        this.img = img;
        this.img1 = img1;
        this.include7 = include7;
        this.scSave = scSave;
        this.startDes = startDes;
        this.startTit = startTit;
        this.startView = startView;
    }
    
    /**
     * 获取根视图
     * 
     * @return 根约束布局
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Hands back the root object bind received, not a new or wrapped view.
        return rootView;
    }
    
    /**
     * 填充布局并创建绑定实例
     * 
     * @param inflater 布局填充器
     * @return 绑定类实例
     */
    @NonNull
    public static ActivityGuardSchoolSetBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with a null parent and no attaching.
        return inflate(inflater, null, false);
    }
    
    /**
     * 填充布局并创建绑定实例
     * 
     * @param inflater 布局填充器
     * @param parent 父视图容器
     * @param attachToParent 是否附加到父视图
     * @return 绑定类实例
     */
    @NonNull
    public static ActivityGuardSchoolSetBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is always false here so the return value is the inflated layout's top view;
        // the parent, when present, is used only for layout params.
        View root = inflater.inflate(R.layout.activity_guard_school_set, parent, false);
        // Adding the view manually after inflating keeps the attach step separate from the lookup
        // in bind, which always sees the layout's top view.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every inflate path funnels through bind, so inflated and pre-existing views are checked
        // by the same rules.
        return bind(root);
    }
    
    /**
     * 将视图绑定到绑定类实例
     * 
     * @param rootView 根视图
     * @return 绑定类实例
     */
    @NonNull
    public static ActivityGuardSchoolSetBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, when the block is left early, it holds the ID of the
        // lookup that failed.
        int id;
        // Labeled block used as a single exit to the error path: breaking out skips the return and
        // falls through to the exception.
        missingId: {
            id = R.id.card_3;
            // findChildViewById looks only among descendants of rootView, so a matching ID on the
            // root itself would not count.
            ConstraintLayout card3 = ViewBindings.findChildViewById(rootView, id);
            if (card3 == null) {
                break missingId;
            }
            
            id = R.id.distance_des;
            TextView distanceDes = ViewBindings.findChildViewById(rootView, id);
            if (distanceDes == null) {
                break missingId;
            }
            
            id = R.id.distance_tit;
            TextView distanceTit = ViewBindings.findChildViewById(rootView, id);
            if (distanceTit == null) {
                break missingId;
            }
            
            id = R.id.distance_view;
            ConstraintLayout distanceView = ViewBindings.findChildViewById(rootView, id);
            if (distanceView == null) {
                break missingId;
            }
            
            id = R.id.end_des;
            TextView endDes = ViewBindings.findChildViewById(rootView, id);
            if (endDes == null) {
                break missingId;
            }
            
            id = R.id.end_tit;
            TextView endTit = ViewBindings.findChildViewById(rootView, id);
            if (endTit == null) {
                break missingId;
            }
            
            id = R.id.img;
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }
            
            id = R.id.img1;
            ImageView img1 = ViewBindings.findChildViewById(rootView, id);
            if (img1 == null) {
                break missingId;
            }
            
            id = R.id.include7;
            // Kept as a plain View because the header's own binding class does the typed binding
            // of its insides.
            View include7 = ViewBindings.findChildViewById(rootView, id);
            if (include7 == null) {
                break missingId;
            }
            // The nested binding is built before the remaining lookups run, so its fields describe
            // the same view tree as this instance.
            LayoutHeaderBlackBinding binding_include7 = LayoutHeaderBlackBinding.bind(include7);
            
            id = R.id.sc_save;
            Button scSave = ViewBindings.findChildViewById(rootView, id);
            if (scSave == null) {
                break missingId;
            }
            
            id = R.id.start_des;
            TextView startDes = ViewBindings.findChildViewById(rootView, id);
            if (startDes == null) {
                break missingId;
            }
            
            id = R.id.start_tit;
            TextView startTit = ViewBindings.findChildViewById(rootView, id);
            if (startTit == null) {
                break missingId;
            }
            
            id = R.id.start_view;
            ConstraintLayout startView = ViewBindings.findChildViewById(rootView, id);
            if (startView == null) {
                break missingId;
            }
            
            // Casting rootView throws ClassCastException if the layout's top element is not a
            // ConstraintLayout; the root itself is never looked up by ID.
            return new ActivityGuardSchoolSetBinding((ConstraintLayout) rootView, card3, distanceDes,
                    distanceTit, distanceView, endDes, endTit, img, img1, binding_include7, scSave,
                    startDes, startTit, startView);
        }
        // Example: if R.id.sc_save is missing, the ten lookups before it succeed, id equals
        // R.id.sc_save at the break, and the name printed ends in id/sc_save.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
