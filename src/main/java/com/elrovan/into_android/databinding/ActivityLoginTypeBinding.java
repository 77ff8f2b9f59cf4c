/*
 * Binds the activity_login_type layout, holding thirteen required child views and the root as
 * final fields. The inflate overloads build the views and pass the top view to bind. Bind resolves
 * each ID in turn and stops at the first one it cannot find, throwing a NullPointerException with
 * that ID's resource name. The constructor is private and runs only after all thirteen lookups
 * succeed, so no field is null on a returned binding.
 */
package com.elrovan.into_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrovan.into_android.R;

/**
 * activity_login_type.xml 布局的视图绑定类
 *
 * @see ViewBinding
 */
public final class ActivityLoginTypeBinding implements ViewBinding {
    // 根布局视图
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton backBtn; // 返回按钮

    @NonNull
    public final ConstraintLayout codeView; // 验证码视图

    @NonNull
    public final EditText editTextPhone; // 手机号输入框

    @NonNull
    public final Button forgotPw; // 忘记密码按钮

    @NonNull
    public final ConstraintLayout phoneView; // 手机号视图

    @NonNull
    public final EditText pwTextCode; // 密码或验证码输入框

    @NonNull
    public final Button sendCode; // 发送验证码按钮

    @NonNull
    public final Button submitBtn; // 提交按钮

    @NonNull
    public final TextView subtitleText; // 副标题文本

    /**
     * Bound from R.id.textView14; like every field, it is set once in the constructor and required
     * by bind.
     */
    @NonNull
    public final TextView textView14;

    @NonNull
    public final TextView textView15;

    @NonNull
    public final TextView titleText; // 标题文本

    @NonNull
    public final ConstraintLayout viewBg; // 视图背景

    // 私有构造函数，用于初始化所有视图组件
    private ActivityLoginTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton backBtn, @NonNull ConstraintLayout codeView,
            @NonNull EditText editTextPhone, @NonNull Button forgotPw,
            @NonNull ConstraintLayout phoneView, @NonNull EditText pwTextCode,
            @NonNull Button sendCode, @NonNull Button submitBtn, @NonNull TextView subtitleText,
            @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView titleText,
            @NonNull ConstraintLayout viewBg) {
        // Assignments only; no listener or text is set here, so binding leaves the views as
        // inflated.
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.codeView = codeView;
        this.editTextPhone = editTextPhone;
        this.forgotPw = forgotPw;
        this.phoneView = phoneView;
        this.pwTextCode = pwTextCode;
        this.sendCode = sendCode;
        this.submitBtn = submitBtn;
        this.subtitleText = subtitleText;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.titleText = titleText;
        this.viewBg = viewBg;
    }

    /**
     * Returns the root exactly as bind received it, typed as ConstraintLayout.
     */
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
    public static ActivityLoginTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false for attaching.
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
    public static ActivityLoginTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout's top view; the
        // optional parent is used only to create fitting layout params.
        View root = inflater.inflate(R.layout.activity_login_type, parent, false);
        // Attachment happens by hand here so the bind call below still receives the layout's own
        // top view.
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
    public static ActivityLoginTypeBinding bind(@NonNull View rootView) {
        // Set before each lookup; after a break it names the view that could not be found.
        int id;
        // A labeled block gives one exit to the error path: any break skips the return and falls
        // through to the throw.
        missingId: {
            id = R.id.back_btn;
            // findChildViewById looks among the descendants of rootView only, never at rootView
            // itself.
            ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.code_view;
            ConstraintLayout codeView = ViewBindings.findChildViewById(rootView, id);
            if (codeView == null) {
                break missingId;
            }

            // Bound from R.id.editTextPhone, already camelCase, so the field name matches the ID
            // unchanged.
            id = R.id.editTextPhone;
            EditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
            if (editTextPhone == null) {
                break missingId;
            }

            id = R.id.forgot_pw;
            Button forgotPw = ViewBindings.findChildViewById(rootView, id);
            if (forgotPw == null) {
                break missingId;
            }

            id = R.id.phone_view;
            ConstraintLayout phoneView = ViewBindings.findChildViewById(rootView, id);
            if (phoneView == null) {
                break missingId;
            }

            // A view with this ID that is not an EditText makes the implicit cast throw
            // ClassCastException instead of the missing-ID exception.
            id = R.id.pwTextCode;
            EditText pwTextCode = ViewBindings.findChildViewById(rootView, id);
            if (pwTextCode == null) {
                break missingId;
            }

            id = R.id.send_code;
            Button sendCode = ViewBindings.findChildViewById(rootView, id);
            if (sendCode == null) {
                break missingId;
            }

            id = R.id.submit_btn;
            Button submitBtn = ViewBindings.findChildViewById(rootView, id);
            if (submitBtn == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.textView14;
            TextView textView14 = ViewBindings.findChildViewById(rootView, id);
            if (textView14 == null) {
                break missingId;
            }

            id = R.id.textView15;
            TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.view_bg;
            ConstraintLayout viewBg = ViewBindings.findChildViewById(rootView, id);
            if (viewBg == null) {
                break missingId;
            }

            // Casting rootView throws ClassCastException if the layout's top element is not a
            // ConstraintLayout.
            return new ActivityLoginTypeBinding((ConstraintLayout) rootView, backBtn, codeView,
                    editTextPhone, forgotPw, phoneView, pwTextCode, sendCode, submitBtn,
                    subtitleText, textView14, textView15, titleText, viewBg);
        }
        // Example: if R.id.send_code is absent, the six lookups before it succeed, id holds
        // R.id.send_code, and the message ends with its full resource name, ending in
        // id/send_code.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
