/*
 * Draws a one-pixel light gray line along the bottom edge of each visible row of a RecyclerView,
 * painted over the rows after they are drawn, except on the rows at adapter positions 0 to 2.
 */
package com.elrovan.into_android.ui.devices.setting.members.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MemberItemDecoration extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private final Paint paint;

    public MemberItemDecoration(Context context) {
        paint = new Paint();
        // 分割线颜色
        paint.setColor(0XffEEEEEE);
        // 分割线高度(px)
        dividerHeight = 1;
        // 分割线宽度
        paint.setStrokeWidth(dividerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();

        // 画分割线
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            // 前三个item不画分割线
            if (parent.getChildAdapterPosition(view) == 1 ||
                    parent.getChildAdapterPosition(view) <= 2
            ) {continue;}
                // 只画下分割线
                c.drawLine(view.getLeft(), view.getBottom(),
                        view.getRight(), view.getBottom(), paint);
        }
    }

}
