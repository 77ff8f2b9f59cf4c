/*
 * Runs tasks later on the main thread through one shared Handler on the main Looper, whatever
 * thread calls delay; cancel removes pending posts of that same Runnable instance.
 */
package com.elrovan.into_android.utils;

import android.os.Handler;
import android.os.Looper;

public class DelayUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 延迟执行任务
     */
    public static void delay(Runnable runnable, long intervalTime) {
        mainHandler.postDelayed(runnable,intervalTime);
    }

    /**
     * 取消延迟任务
     */
    public static void cancel(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

}
