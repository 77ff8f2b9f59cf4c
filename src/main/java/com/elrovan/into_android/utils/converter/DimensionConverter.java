/*
 * Turns dp into whole pixels by scaling with the screen density.
 */
package com.elrovan.into_android.utils.converter;

import android.content.Context;

/**
 * 尺寸转换工具
 */
public class DimensionConverter {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }
}
