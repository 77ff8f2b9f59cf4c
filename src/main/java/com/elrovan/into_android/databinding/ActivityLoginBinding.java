/*
 * Binds the activity_login layout to sixteen required child views plus the root, all held in final
 * fields. The inflate overloads create the view tree, optionally attach it to a parent, and pass
 * its top view to bind. Bind looks up each child by ID in a fixed sequence and either builds the
 * instance or throws a NullPointerException carrying the first missing ID's resource name.
 * Instances are created only through bind, so all fields are non-null once an instance exists.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * 登录界面绑定类
 * <p>对应activity_login.xml布局文件，提供登录界面所有UI组件的绑定
 * </p>
 */
public final class ActivityLoginBinding implements ViewBinding {
    /** 根布局 */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Bound from R.id.code_btn; the snake_case ID becomes the camelCase field name.
     */
    @NonNull
    public final Button codeBtn;
    /**
     * Bound from R.id.imageButton2, whose ID is already camelCase, so the field name matches it
     * exactly.
     */
    @NonNull
    public final ImageButton imageButton2;
    @NonNull
    public final ImageButton imageButton3;
    @NonNull
    public final ImageView imageView10;
    @NonNull
    public final ImageView imageView7;
    /**
     * Bound from R.id.linearLayout and checked like any other child, so a layout without it fails
     * in bind.
     */
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayout linearLayout2;
    /** 隐私政策按钮 */
    @NonNull
    public final Button privateProtocol;
    /** 协议按钮 */
    @NonNull
    public final ImageButton protocolBtn;
    @NonNull
    public final Button pwBtn;
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final TextView textView9;
    /** 用户协议按钮 */
    @NonNull
    public final Button userProtocol;

    /**
     * 私有构造方法，初始化所有UI组件绑定
     */
    private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button codeBtn,
            @NonNull ImageButton imageButton2, @NonNull ImageButton imageButton3,
            @NonNull ImageView imageView10, @NonNull ImageView imageView7,
            @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
            @NonNull Button privateProtocol, @NonNull ImageButton protocolBtn,
            @NonNull Button pwBtn, @NonNull TextView textView10, @NonNull TextView textView11,
            @NonNull TextView textView4, @NonNull TextView textView8, @NonNull TextView textView9,
            @NonNull Button userProtocol) {
        // Only stores references; the private constructor is reachable only from bind after every
        // lookup returned a view.
        this.rootView = rootView;
        this.codeBtn = codeBtn;
        this.imageButton2 = imageButton2;
        this.imageButton3 = imageButton3;
        this.imageView10 = imageView10;
        this.imageView7 = imageView7;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.privateProtocol = privateProtocol;
        this.protocolBtn = protocolBtn;
        this.pwBtn = pwBtn;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView4 = textView4;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.userProtocol = userProtocol;
    }

    /**
     * Returns the root ConstraintLayout typed exactly, which narrows the View return type of
     * ViewBinding.getRoot.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 使用LayoutInflater初始化绑定对象
     *
     * @param inflater LayoutInflater实例
     * @return ActivityLoginBinding实例
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated view carries no layout params taken from a
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * 使用LayoutInflater和父容器初始化绑定对象
     *
     * @param inflater LayoutInflater实例
     * @param parent 父容器
     * @param attachToParent 是否附加到父容器
     * @return ActivityLoginBinding实例
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's own top view; a supplied
        // parent only shapes its layout params.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        // With attachToParent true the view is added here by hand, after inflating and before
        // binding.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding the top view rather than the parent keeps lookups scoped to this layout's views.
        return bind(root);
    }

    /**
     * 绑定已存在的View到ActivityLoginBinding实例
     *
     * @param rootView 已存在的根视图
     * @return ActivityLoginBinding实例
     * @throws NullPointerException 当找不到必需的子视图时抛出
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Tracks the ID of the lookup in progress so the exception can report it after a break.
        int id;
        // Every failed lookup jumps out of this labeled block to the shared error path; only a
        // full pass of all sixteen reaches the return.
        missingId: {
            id = R.id.code_btn;
            // findChildViewById searches below rootView and does not test rootView itself.
            Button codeBtn = ViewBindings.findChildViewById(rootView, id);
            if (codeBtn == null) {
                break missingId;
            }

            id = R.id.imageButton2;
            ImageButton imageButton2 = ViewBindings.findChildViewById(rootView, id);
            if (imageButton2 == null) {
                break missingId;
            }

            id = R.id.imageButton3;
            ImageButton imageButton3 = ViewBindings.findChildViewById(rootView, id);
            if (imageButton3 == null) {
                break missingId;
            }

            id = R.id.imageView10;
            ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
            if (imageView10 == null) {
                break missingId;
            }

            id = R.id.imageView7;
            ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
            if (imageView7 == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            // Bound from R.id.private_protocol; a wrong widget type under this ID throws
            // ClassCastException on assignment.
            id = R.id.private_protocol;
            Button privateProtocol = ViewBindings.findChildViewById(rootView, id);
            if (privateProtocol == null) {
                break missingId;
            }

            id = R.id.protocol_btn;
            ImageButton protocolBtn = ViewBindings.findChildViewById(rootView, id);
            if (protocolBtn == null) {
                break missingId;
            }

            id = R.id.pw_btn;
            Button pwBtn = ViewBindings.findChildViewById(rootView, id);
            if (pwBtn == null) {
                break missingId;
            }

            id = R.id.textView10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = R.id.textView9;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            // Last lookup in the sequence, so a missing user_protocol is reported only when all
            // fifteen earlier IDs were found.
            id = R.id.user_protocol;
            Button userProtocol = ViewBindings.findChildViewById(rootView, id);
            if (userProtocol == null) {
                break missingId;
            }

            // The cast of rootView throws ClassCastException if the layout's top view is not a
            // ConstraintLayout.
            return new ActivityLoginBinding((ConstraintLayout) rootView, codeBtn, imageButton2,
                    imageButton3, imageView10, imageView7, linearLayout, linearLayout2,
                    privateProtocol, protocolBtn, pwBtn, textView10, textView11, textView4,
                    textView8, textView9, userProtocol);
        }
        // Runs only after a break; for example, a missing R.id.textView8 leaves id at that value
        // and the message ends with its full resource name, ending in id/textView8.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
