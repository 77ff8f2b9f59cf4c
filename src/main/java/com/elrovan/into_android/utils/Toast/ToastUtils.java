/*
 * Shows short messages in the center of the screen by two routes. showToast reuses one system
 * Toast, held weakly, and updates its text and duration. showCenterToast reuses a static Toast
 * whose view is a ToastView, with all its work posted to the main thread. hide cancels only the
 * first route's toast.
 */
package com.elrovan.into_android.utils.Toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.elrovan.into_android.MainApplication;

import java.lang.ref.WeakReference;

public class ToastUtils {

    private static Toast centerToast;
    /**
     * Weak, so a Toast that has been collected is rebuilt on the next showToast call.
     */
    private static WeakReference<Toast> mToastReference;
    private static WeakReference<ToastView> mToastViewReference;

    public static void hide() {
        if (mToastReference != null) {
            Toast toast = mToastReference.get();
            if (toast != null) {
                toast.cancel();
            }
        }
    }

    //显示在居中位置的Toast
    public static void toast(Context cxt, String text) {
        // More than eight characters switches to the long duration: a 10-character message gets
        // LENGTH_LONG and a 4-character one LENGTH_SHORT.
        int duration = text.length() > 8 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        showToast(cxt, text, duration);
    }

    public static void toastShort(Context cxt, String text) {
        showToast(cxt, text, Toast.LENGTH_SHORT);
    }

    public static void toastLong(Context cxt, String text) {
        showToast(cxt, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context cxt, String text) {
        showToast(cxt, text, Toast.LENGTH_LONG);
    }


    public static void toast(Context cxt, int id) {
        toast(cxt, cxt.getString(id));
    }

    public static void showShort(Context cxt, String text) {
        toastShort(cxt, text);
    }
    public static void showShort(String text){
        // Uses the application context from MainApplication, so callers need no Context and the
        // message goes through the ToastView route.
        ToastUtils.showCenterToast(MainApplication.getContext(), text);
    }
    public static void showToast(Context cxt, int id, int length) {
        showToast(cxt, cxt.getString(id), length);
    }

    /**居中显示的Toast*/
    public static void showCenterToast(final Context cxt, String text) {
        if (cxt == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());

        // The new thread only posts to the main-thread handler, so the Toast and its view are
        // built and shown on the main thread whatever thread called in.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (centerToast == null){
                            // Made once with the first caller's context and text; later calls keep
                            // this Toast and its short duration, and the message itself comes from
                            // the ToastView.
                            centerToast = Toast.makeText(cxt, text, Toast.LENGTH_SHORT);
                        }
                        ToastView toastView;
                        // The ToastView is held weakly and rebuilt whenever it has been collected.
                        if(mToastViewReference == null){
                            toastView = new ToastView(cxt);
                            mToastViewReference = new WeakReference<>(toastView);
                        }else{
                            toastView = mToastViewReference.get();
                            if(toastView == null){
                                toastView = new ToastView(cxt);
                                mToastViewReference = new WeakReference<>(toastView);
                            }
                        }

                        toastView.showToast(text);
                        centerToast.setGravity(Gravity.CENTER, 0, 0);

                        centerToast.setView(toastView);
                        centerToast.show();
                    }
                });

            }
        }).start();


    }

    /**
     * 正常调用Toast方法
     */
    public static void showToast(Context cxt, String text, int duration) {
        Toast toast;
        // On the first call the new Toast is still held by the local variable, so the get below
        // returns it and the else branch sets the same text again.
        if (mToastReference == null) {
            toast = Toast.makeText(cxt, text, duration);
            mToastReference = new WeakReference<>(toast);
        }
        toast = mToastReference.get();
        if (toast == null) {
            toast = Toast.makeText(cxt, text, duration);
            mToastReference = new WeakReference<>(toast);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }



}
