/*
 * Keeps one non-cancelable loading dialog at a time, tied to the Context it was built with.
 * showLoading and dismissLoading may be called from any thread, because off the main thread they
 * repost themselves through mainHandler. Asking for a different Context dismisses the old dialog
 * and builds a new one, and release drops both static references.
 */
package com.elrovan.into_android.utils.Toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.elrovan.into_android.R;

/**
 * Lottie动画Loading对话框
 */
public class LottieLoadingDialog extends Dialog {
    private static LottieLoadingDialog instance;
    /**
     * Compared by reference in getInstance, so the same Activity reuses the dialog while any other
     * Context gets a new one.
     */
    private static Context mContext;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LottieLoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.dialog_lottie);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        
        // 确保背景完全不透明
        View container = findViewById(R.id.progressAnimationView);
        container.setBackgroundColor(0xFFFFFFFF);
        
        // 设置窗口背景变暗程度
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.1f);
        }
    }

    public static synchronized LottieLoadingDialog getInstance(Context context) {
        // 创建新的实例
        if (instance == null || mContext != context) {
            // 如果已经存在实例但上下文不同，先关闭旧实例
            if (instance != null && mContext != context) {
                // Hides the old dialog before it is replaced, since nothing can reach it once
                // instance points at the new one.
                dismissLoading();
            }
            mContext = context;
            instance = new LottieLoadingDialog(context);
        }
        return instance;
    }

    public static void showLoading(Context context) {
        // 确保在主线程执行
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showLoading(context));
            return;
        }
        
        if (context == null) {
            return;
        }
        
        // 检查是否可以显示Loading
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // No dialog is shown for an Activity that is finishing or destroyed, since its window
            // is going away.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        
        LottieLoadingDialog loadingDialog = getInstance(context);
        // isShowing prevents a second show when calls repeat; a failing show is logged and
        // swallowed.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dismissLoading() {
        // 确保在主线程执行
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> dismissLoading());
            return;
        }
        
        if (instance != null && instance.isShowing()) {
            try {
                instance.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void release() {
        if (instance != null) {
            if (instance.isShowing()) {
                instance.dismiss();
            }
            // Clearing the statics lets the last Context be collected; the next showLoading builds
            // a fresh dialog.
            instance = null;
        }
        mContext = null;
    }
}
