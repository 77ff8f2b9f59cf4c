/*
 * Draws a circular countdown: a filled inner disc, a ring of 60 lines lit in proportion to the
 * time left, the remaining time as mm:ss, and a caption supplied by the caller beneath it. setTime
 * sets both total and remaining time. start posts a Runnable on the view's queue that takes 100 ms
 * off every 100 ms and redraws; when a tick finds no time left, it clears the run flag and calls
 * the listener. pause and stop clear the flag and remove the posted Runnable, and stop also
 * refills the remaining time.
 */
package com.elrovan.into_android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class CircleTimerView extends View {
    /**
     * Each of the 60 lines covers 6 degrees of the ring and stands for 1/60 of the total time.
     */
    private static final int LINE_COUNT = 60; // 60条进度线

    private Paint progressPaint;
    private Paint bgPaint;
    private Paint textPaint;
    private Paint bgCirclePaint;
    private RectF circleRect;

    private long totalTime = 0; // 总时间(毫秒)
    private long remainingTime = 0; // 剩余时间(毫秒)
    private boolean isRunning = false;
    private Runnable tickRunnable; // 已投递的倒计时步进，暂停和停止时移除
    private OnTimerFinishListener listener;
    private String totalTimeString = "";

    public interface OnTimerFinishListener {
        void onTimerFinish();
    }

    public CircleTimerView(Context context) {
        super(context);
        init();
    }

    public CircleTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 初始化进度画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6);
        progressPaint.setColor(Color.parseColor("#013FAE"));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 初始化背景画笔
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(6);
        bgPaint.setColor(Color.parseColor("#DEEAFF"));
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        // 初始化文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#013FAE"));
        textPaint.setTextSize(80);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setFakeBoldText(true);

        // 初始化背景圆画笔
        bgCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgCirclePaint.setStyle(Paint.Style.FILL);
        bgCirclePaint.setColor(Color.parseColor("#F3F6FC"));

        circleRect = new RectF();
    }

    /**
     * Spreads 60 ticks 4 degrees apart over a 240-degree arc starting at 150 degrees, clockwise
     * from 3 o'clock in screen coordinates; every fifth tick is longer, thicker and darker.
     */
    private void drawScale(Canvas canvas) {
        float radius = circleRect.width() / 2;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        // 画刻度
        Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < 60; i++) {
            double angle = Math.toRadians(i * (240f/60) + 150);
            float startX = (float) (centerX + (radius - 15) * Math.cos(angle));
            float startY = (float) (centerY + (radius - 15) * Math.sin(angle));
            float endX, endY;
            if (i % 5 == 0) {
                scalePaint.setColor(Color.parseColor("#4285F4"));
                scalePaint.setStrokeWidth(2);
                endX = (float) (centerX + (radius - 5) * Math.cos(angle));
                endY = (float) (centerY + (radius - 5) * Math.sin(angle));
            } else {
                scalePaint.setColor(Color.parseColor("#E8F0FE"));
                scalePaint.setStrokeWidth(1);
                endX = (float) (centerX + (radius - 8) * Math.cos(angle));
                endY = (float) (centerY + (radius - 8) * Math.sin(angle));
            }
            canvas.drawLine(startX, startY, endX, endY, scalePaint);
        }
    }

    private String formatTime(long timeInMillis) {
        // Minutes are not capped at 59, so 90 minutes left shows as 90:00; seconds round down,
        // e.g. 59999 ms shows 00:59.
        long minutes = timeInMillis / 60000;
        long seconds = (timeInMillis % 60000) / 1000;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Splits into whole hours and leftover minutes, e.g. 5400000 ms gives 1 hour 30 minutes; the
     * hour part is left out when it is zero.
     */
    private String formatTotalTime(long timeInMillis) {
        long hours = timeInMillis / 3600000;  // 1000 * 60 * 60
        long minutes = (timeInMillis % 3600000) / 60000;  // 1000 * 60

        if (hours > 0) {
            return String.format("总时长%d小时%d分钟", hours, minutes);
        } else {
            return String.format("总时长%d分钟", minutes);
        }
    }

    private void drawProgressLines(Canvas canvas) {
        float radius = circleRect.width() / 2;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Lines run 20 px inward from the outer radius, which is half the padded rectangle's
        // width.
        float startRadius = radius - 20; // 进度线起始半径
        float endRadius = radius; // 进度线结束半径

        for (int i = 0; i < LINE_COUNT; i++) {
            float startAngle = -90 + i * (360f / LINE_COUNT); // 从顶部(-90度)开始
            double angle = Math.toRadians(startAngle);

            float startX = (float) (centerX + startRadius * Math.cos(angle));
            float startY = (float) (centerY + startRadius * Math.sin(angle));
            float endX = (float) (centerX + endRadius * Math.cos(angle));
            float endY = (float) (centerY + endRadius * Math.sin(angle));

            // 计算当前进度线是否需要点亮
            if (totalTime > 0) {
                float progress = (float) remainingTime / totalTime;
                // The lit count is the remaining fraction rounded down, counted clockwise from the
                // top: with 90 s of 120 s left, progress 0.75 lights indices 0 to 44.
                boolean shouldLight = i < (int)(progress * LINE_COUNT);

                canvas.drawLine(startX, startY, endX, endY,
                        shouldLight ? progressPaint : bgPaint);
            } else {
                canvas.drawLine(startX, startY, endX, endY, bgPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The disc radius below is 0.42 of the padded rectangle's width, which keeps it inside the
        // line ring.
        super.onDraw(canvas);
        // 绘制背景圆
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                circleRect.width() * 0.42f, bgCirclePaint);

        //绘制进度线
        drawProgressLines(canvas);

        // 绘制剩余时间
        String timeText = formatTime(remainingTime);
        float x = getWidth() / 2f;
        // Moves the baseline down by half of ascent plus descent, so the mm:ss text is centred
        // vertically on the view's middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(timeText, x, y, textPaint);

        // 绘制总时长
        Paint totalTimePaint = new Paint(textPaint);
        // The caption paint is a fresh copy of textPaint each frame, so it keeps the centre
        // alignment and bold style while its own size and colour leave textPaint unchanged.
        totalTimePaint.setTextSize(28); // 设置较小的字体
        totalTimePaint.setColor(Color.parseColor("#999999")); // 设置灰色
        // The caption sits 70 px below the time baseline and stays empty until setTotalTimeString
        // is called.
        canvas.drawText(totalTimeString, x, y + 70, totalTimePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int padding = 30;
        // Insets the drawing area 30 px on every side; the radius used elsewhere is half of this
        // rectangle's width.
        circleRect.set(padding, padding, w - padding, h - padding);
    }

    /**
     * 设置时间
     *
     * @param hours   小时
     * @param minutes 分钟
     */
    public void setTime(long hours, long minutes) {
        // e.g. 1 h 30 min gives (60 + 30) * 60 * 1000 = 5400000 ms; whole minutes keep the 100 ms
        // ticks landing exactly on zero.
        this.totalTime = this.remainingTime = (hours * 60 + minutes) * 60 * 1000; // 转换为毫秒
        invalidate();
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // A zero total or a run already in progress makes this do nothing, so repeated calls don't
        // post a second tick.
        if (totalTime > 0 && !isRunning) {
            isRunning = true;
            post(tickRunnable = new Runnable() {
                @Override
                public void run() {
                    if (remainingTime > 0 && isRunning) {
                        // Each tick subtracts a fixed 100 ms, however late the callback runs, so
                        // the count follows delivered ticks rather than wall time.
                        remainingTime -= 100; // 每次减少100ms
                        invalidate();
                        // Reposts the same Runnable object, so tickRunnable still refers to the
                        // callback that pause and stop remove.
                        postDelayed(this, 100);
                    } else {
                        // Reached once the remaining time is used up, or if a queued tick runs
                        // after the flag was cleared.
                        isRunning = false;
                        if (listener != null) {
                            listener.onTimerFinish();
                        }
                    }
                }
            });
        }
    }

    /**
     * 暂停倒计时
     */
    public void pause() {
        isRunning = false;
        // The queued tick goes too, so it neither reports a finish nor ticks beside a resumed one.
        removeCallbacks(tickRunnable);
    }

    /**
     * 继续倒计时
     */
    public void resume() {
        // Does nothing once the countdown has reached zero; otherwise start continues from the
        // current remaining time without resetting it.
        if (remainingTime > 0) {
            start();
        }
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        isRunning = false;
        // Refills to the full total and redraws, so the ring shows fully lit again, and the
        // listener is not called.
        remainingTime = totalTime;
        removeCallbacks(tickRunnable);
        invalidate();
    }

    public void setTotalTimeString(String totalTimeString) {
        // No invalidate here; the new caption appears on the next redraw, such as after setTime or
        // a tick.
        this.totalTimeString = totalTimeString;
    }


    public long getRemainingTime() {
        return remainingTime;
    }

    public void setOnTimerFinishListener(OnTimerFinishListener listener) {
        this.listener = listener;
    }
}
