/*
 * Wraps the activity_guard_school layout in typed, final view references so callers need no
 * findViewById calls. Both inflate overloads build the view tree and hand its top view to bind.
 * Bind looks up nine required children by ID in a fixed order and throws a NullPointerException
 * naming the first one that is missing. The private constructor runs only after every lookup
 * succeeds, so every public field is non-null for the life of an instance. The header include is
 * exposed as a nested binding rather than a raw View.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * activity_guard_school.xml 布局的视图绑定类
 */
public final class ActivityGuardSchoolBinding implements ViewBinding {
    /** 根约束布局 */
    @NonNull
    private final ConstraintLayout rootView;
    
    /**
     * Resolved from R.id.back in bind and assigned once in the constructor, like every public
     * field here.
     */
    @NonNull
    public final TextView back;
    
    /**
     * Mapped from the snake_case ID R.id.back_bg; each field name is the camelCase form of its
     * layout ID.
     */
    @NonNull
    public final ConstraintLayout backBg;
    
    @NonNull
    public final TextView backContent;
    
    @NonNull
    public final Switch backSwitch;
    
    @NonNull
    public final ConstraintLayout goBg;
    
    @NonNull
    public final Switch goSwitch;
    
    /** 标题头部布局 */
    @NonNull
    public final LayoutHeaderBlackBinding include7;
    
    @NonNull
    public final TextView on;
    
    @NonNull
    public final TextView onContent;
    
    /**
     * 私有构造函数，用于初始化所有视图组件
     */
    private ActivityGuardSchoolBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull TextView back,
                                     @NonNull ConstraintLayout backBg,
                                     @NonNull TextView backContent,
                                     @NonNull Switch backSwitch,
                                     @NonNull ConstraintLayout goBg,
                                     @NonNull Switch goSwitch,
                                     @NonNull LayoutHeaderBlackBinding include7,
                                     @NonNull TextView on,
                                     @NonNull TextView onContent) {
        // Only bind reaches this constructor, and only after all nine lookups returned non-null
        // views.
        this.rootView = rootView;
        this.back = back;
        this.backBg = backBg;
        this.backContent = backContent;
        this.backSwitch = backSwitch;
        this.goBg = goBg;
        this.goSwitch = goSwitch;
        this.include7 = include7;
        this.on = on;
        this.onContent = onContent;
    }
    
    /**
     * 获取根视图
     * 
     * @return 根约束布局
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object bind received as rootView, cast to ConstraintLayout.
        return rootView;
    }
    
    /**
     * 填充布局并创建绑定实例
     * 
     * @param inflater 布局填充器
     * @return 绑定类实例
     */
    @NonNull
    public static ActivityGuardSchoolBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the inflated root gets no layout params derived from
        // a parent.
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
    public static ActivityGuardSchoolBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflates with attachToRoot set to false so the call returns the layout's own top view,
        // not the parent; a non-null parent still supplies matching layout params.
        View root = inflater.inflate(R.layout.activity_guard_school, parent, false);
        // Attaching is done by hand afterwards, which keeps root pointing at the layout's top view
        // for bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * 将视图绑定到绑定类实例
     * 
     * @param rootView 根视图
     * @return 绑定类实例
     */
    @NonNull
    public static ActivityGuardSchoolBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so after a break the error path can name exactly
        // which view was not found.
        int id;
        // Labeled block: any failed lookup breaks out to the error path below it, and only a full
        // pass reaches the return.
        missingId: {
            id = R.id.back;
            // findChildViewById searches the descendants of rootView, not rootView itself.
            TextView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }
            
            id = R.id.back_bg;
            ConstraintLayout backBg = ViewBindings.findChildViewById(rootView, id);
            if (backBg == null) {
                break missingId;
            }
            
            id = R.id.back_content;
            TextView backContent = ViewBindings.findChildViewById(rootView, id);
            if (backContent == null) {
                break missingId;
            }
            
            id = R.id.back_switch;
            Switch backSwitch = ViewBindings.findChildViewById(rootView, id);
            if (backSwitch == null) {
                break missingId;
            }
            
            id = R.id.go_bg;
            ConstraintLayout goBg = ViewBindings.findChildViewById(rootView, id);
            if (goBg == null) {
                break missingId;
            }
            
            id = R.id.go_switch;
            Switch goSwitch = ViewBindings.findChildViewById(rootView, id);
            if (goSwitch == null) {
                break missingId;
            }
            
            id = R.id.include7;
            // Fetched as a plain View because the included header is wrapped by its own binding
            // class on the next line.
            View include7 = ViewBindings.findChildViewById(rootView, id);
            if (include7 == null) {
                break missingId;
            }
            LayoutHeaderBlackBinding binding_include7 = LayoutHeaderBlackBinding.bind(include7);
            
            id = R.id.on;
            TextView on = ViewBindings.findChildViewById(rootView, id);
            if (on == null) {
                break missingId;
            }
            
            id = R.id.on_content;
            TextView onContent = ViewBindings.findChildViewById(rootView, id);
            if (onContent == null) {
                break missingId;
            }
            
            // The cast throws ClassCastException if the layout's top view is not a
            // ConstraintLayout.
            return new ActivityGuardSchoolBinding((ConstraintLayout) rootView, back, backBg, backContent,
                    backSwitch, goBg, goSwitch, binding_include7, on, onContent);
        }
        // Reached only through a break; for example, if R.id.go_bg is absent, id still holds that
        // value and the message ends with its full resource name, ending in id/go_bg.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
