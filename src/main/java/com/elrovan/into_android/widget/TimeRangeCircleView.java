/*
 * Lets the user pick a start and end time on a 24-hour ring: a grey ring, a blue arc running
 * clockwise from start to end, two labelled handles and a centre picture scaled to the view.
 * Angles follow the canvas convention, 0 degrees at 3 o'clock and increasing clockwise, with
 * midnight at 270 (the top) and 15 degrees per hour. setInitialTime turns "HH:mm" strings into the
 * two angles. Dragging a handle sets its angle from the touch point and reports both times through
 * the listener. The picture is decoded again on size change and on re-attach after being recycled
 * on detach.
 */
package com.elrovan.into_android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.elrovan.into_android.R;

import java.util.Locale;

public class TimeRangeCircleView extends View {
    private static final float TEXT_SIZE = 36f;
    private static final float PADDING = 100f;
    /**
     * The stroke is as thick as the inset, so half of it (50 px) lies outside circleRect and the
     * ring's outer edge sits 50 px from the view edge.
     */
    private static final float STROKE_WIDTH = PADDING;
    /**
     * Handle diameter equals the stroke width, so each handle spans the ring's full thickness.
     */
    private static final float HANDLE_RADIUS = PADDING / 2;

    private Paint circlePaint;
    private Paint arcPaint;
    private Paint startHandlePaint;
    private Paint endHandlePaint;
    private Paint textPaint;
    private Paint imagePaint;
    private RectF circleRect;
    private float startAngle = 0f;
    private float endAngle = 180f;
    private boolean isDraggingStart = false;
    private boolean isDraggingEnd = false;
    private float handleRadius = 30f;
    private Bitmap centerImage;  // 中心图片
    private static final float IMAGE_SIZE = 80f;  // 图片大小
    private OnTimeChangeListener timeChangeListener;

    public interface OnTimeChangeListener {
        void onTimeChanged(String startTime, String endTime);
    }

    public TimeRangeCircleView(Context context) {
        super(context);
        init();
    }

    public TimeRangeCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 初始化灰色背景画笔
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#F5F5F5"));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(STROKE_WIDTH);

        // 初始化蓝色弧线画笔
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.parseColor("#4169E1"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(STROKE_WIDTH);

        // 初始化起始时间滑块画笔
        startHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startHandlePaint.setColor(Color.parseColor("#92B9FF"));
        startHandlePaint.setStyle(Paint.Style.FILL);
        startHandlePaint.setShadowLayer(8f, 0f, 4f, Color.parseColor("#40000000")); // 添加阴影效果

        // 初始化结束时间滑块画笔
        endHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        endHandlePaint.setColor(Color.parseColor("#081F5C"));
        endHandlePaint.setStyle(Paint.Style.FILL);
        endHandlePaint.setShadowLayer(8f, 0f, 4f, Color.parseColor("#40000000")); // 添加阴影效果

        // 初始化文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        // 设置滑块大小
        handleRadius = HANDLE_RADIUS;
        circleRect = new RectF();
        setLayerType(LAYER_TYPE_SOFTWARE, null); // 启用软件渲染以支持阴影效果

        // 初始化图片画笔
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Decoded at natural size here; onSizeChanged replaces it with a scaled copy once the view
        // has dimensions.
        centerImage = BitmapFactory.decodeResource(getResources(), R.mipmap.bp);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制灰色圆环
        canvas.drawArc(circleRect, 0, 360, false, circlePaint);

        // 绘制蓝色弧线
        float sweepAngle = (endAngle - startAngle + 360) % 360;
        // The sweep is the clockwise distance from start to end modulo 360, e.g. start 330 and end
        // 30 give 60 degrees; equal angles give an empty arc.
        canvas.drawArc(circleRect, startAngle, sweepAngle, false, arcPaint);

        // 计算并绘制起始和结束滑块
        float startX = (float) (circleRect.centerX() + (circleRect.width() / 2) * Math.cos(Math.toRadians(startAngle)));
        float startY = (float) (circleRect.centerY() + (circleRect.height() / 2) * Math.sin(Math.toRadians(startAngle)));
        float endX = (float) (circleRect.centerX() + (circleRect.width() / 2) * Math.cos(Math.toRadians(endAngle)));
        float endY = (float) (circleRect.centerY() + (circleRect.height() / 2) * Math.sin(Math.toRadians(endAngle)));

        // 绘制起始滑块
        canvas.drawCircle(startX, startY, handleRadius, startHandlePaint);
        // Lowering the baseline by a third of the text size roughly centres the label in the
        // handle.
        canvas.drawText("开", startX, startY + textPaint.getTextSize() / 3, textPaint);

        // 绘制结束滑块
        canvas.drawCircle(endX, endY, handleRadius, endHandlePaint);
        canvas.drawText("关", endX, endY + textPaint.getTextSize() / 3, textPaint);

        // 绘制中心图片
        if (centerImage != null) {
            // Halving the bitmap's width and height centres it on the ring's middle.
            float imageLeft = circleRect.centerX() - centerImage.getWidth() / 2;
            float imageTop = circleRect.centerY() - centerImage.getHeight() / 2;
            canvas.drawBitmap(centerImage, imageLeft, imageTop, imagePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 回收图片资源
        if (centerImage != null && !centerImage.isRecycled()) {
            // After recycling, centerImage stays null until onAttachedToWindow decodes it again.
            centerImage.recycle();
            // Until then, onDraw's null check skips the picture instead of drawing a recycled
            // bitmap.
            centerImage = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新加载分离时回收的图片；已有大小就按它缩放，否则由 onSizeChanged 缩放
        if (centerImage == null) {
            centerImage = BitmapFactory.decodeResource(getResources(), R.mipmap.bp);
            if (getWidth() > 0) {
                // Passes the current size as both old and new, which also sets circleRect again to
                // the same values.
                onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // e.g. a 600x600 view gives circleRect from 100 to 500, a 400 px circle with radius 200.
        circleRect.set(PADDING, PADDING, w - PADDING, h - PADDING);

        // 计算图片的实际大小
        float maxImageSize = Math.min(circleRect.width(), circleRect.height()) - PADDING;
        if (centerImage != null) {
            // 根据控件大小计算图片实际大小
            centerImage = BitmapFactory.decodeResource(getResources(), R.mipmap.bp);
            centerImage = Bitmap.createScaledBitmap(centerImage, (int)maxImageSize, (int)maxImageSize, true);
        }
    }

    public void setInitialTime(String startTimeStr, String endTimeStr) {
        // 解析时间字符串
        String[] startParts = startTimeStr.split(":");
        String[] endParts = endTimeStr.split(":");

        // 转换为角度 (24小时制，时和分，每小时15度，从北方开始)
        int startHour = Integer.parseInt(startParts[0]);
        int startMinute = Integer.parseInt(startParts[1]);
        int endHour = Integer.parseInt(endParts[0]);
        int endMinute = Integer.parseInt(endParts[1]);

        // 计算角度 (北方为270度，即-90度)
        startAngle = ((startHour + startMinute / 60f) * 15 + 270) % 360;
        endAngle = ((endHour + endMinute / 60f) * 15 + 270) % 360;

        // 重绘
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 计算起始和结束滑块位置
                float startHandleX = (float) (circleRect.centerX() + (circleRect.width() / 2) * Math.cos(Math.toRadians(startAngle)));
                float startHandleY = (float) (circleRect.centerY() + (circleRect.height() / 2) * Math.sin(Math.toRadians(startAngle)));
                float endHandleX = (float) (circleRect.centerX() + (circleRect.width() / 2) * Math.cos(Math.toRadians(endAngle)));
                float endHandleY = (float) (circleRect.centerY() + (circleRect.height() / 2) * Math.sin(Math.toRadians(endAngle)));

                // 检查是否触摸到滑块
                if (Math.hypot(x - startHandleX, y - startHandleY) < handleRadius * 1.5) {
                    isDraggingStart = true;
                    // Returning true on down makes the view receive the move and up events of this
                    // gesture.
                    return true;
                }
                if (Math.hypot(x - endHandleX, y - endHandleY) < handleRadius * 1.5) {
                    isDraggingEnd = true;
                    return true;
                }
                // A touch away from both handles falls through to View's default handling.
                break;

            case MotionEvent.ACTION_MOVE:
                if (isDraggingStart || isDraggingEnd) {
                    // 计算新的角度位置
                    float angle = (float) Math.toDegrees(Math.atan2(
                            y - circleRect.centerY(),
                            x - circleRect.centerX()
                    ));
                    // atan2 gives -180 to 180 with y growing downward, so this shifts it into the
                    // 0 to 360 range used for drawing, e.g. -90 (straight up) becomes 270.
                    if (angle < 0) angle += 360;

                    if (isDraggingStart) {
                        startAngle = angle;
                    } else {
                        endAngle = angle;
                    }
                    // The listener fires on every move event, with both times recomputed from the
                    // current angles.
                    updateTime();
                    invalidate();
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel end any drag but still fall through to View's default handling.
                isDraggingStart = false;
                isDraggingEnd = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    private void updateTime() {
        // 将角度转换为24小时制时间，270度(北方)对应0点，0度对应6点，以此类推
        // Whole minutes are counted from the angle (4 per degree), so a handle placed by
        // setInitialTime reads back its own minute.
        int startMinutes = (int) ((startAngle + 90) % 360 * 4);
        int endMinutes = (int) ((endAngle + 90) % 360 * 4);

        int startHour = startMinutes / 60;
        int startMinute = startMinutes % 60;
        int endHour = endMinutes / 60;
        int endMinute = endMinutes % 60;

        if (timeChangeListener != null) {
            timeChangeListener.onTimeChanged(
                    String.format(Locale.getDefault(), "%02d:%02d", startHour, startMinute),
                    String.format(Locale.getDefault(), "%02d:%02d", endHour, endMinute)
            );
        }
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.timeChangeListener = listener;
    }
}
