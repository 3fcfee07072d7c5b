/*
 * Draws four evenly spaced concentric rings and a disk filled with a sweep gradient that rotates.
 * A Runnable advances the angle 3 degrees and reposts itself every 16 ms, so one turn takes about
 * 1.9 s (120 frames). The loop starts on attach if running is true and stops on detach, and
 * stopOrStart toggles it. onSizeChanged rebuilds the gradient around the new center.
 */
package com.quabetix.lightpulse.widget.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描动画：几圈同心圆 + 旋转的扫描扇面，显示后自动开始，stopOrStart 暂停/继续
 */
public class RadarScanView extends View {

    private static final long FRAME = 16;
    private static final int STEP = 3;// 每帧旋转角度

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int degree;
    /**
     * Starts true, so the animation begins as soon as the view is attached.
     */
    private boolean running = true;

    private final Runnable rotate = new Runnable() {
        @Override
        public void run() {
            degree = (degree + STEP) % 360;
            invalidate();
            postDelayed(this, FRAME);
        }
    };

    public RadarScanView(Context context) {
        this(context, null);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(0x66ffffff);
        circlePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void stopOrStart() {
        running = !running;
        // Removing before posting keeps at most one rotate chain in the queue from this call, so
        // repeated toggles don't speed up the spin.
        removeCallbacks(rotate);
        if (running) {
            post(rotate);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            post(rotate);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rotate);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs clockwise from transparent at 0 degrees to translucent white just
        // before 360 degrees. onDraw turns it by rotating the canvas, not by rebuilding the
        // shader.
        sweepPaint.setShader(new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, 0xaaffffff));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The rings sit at quarters of the smaller half-size: a 200x300 view gives radii of 25,
        // 50, 75 and 100 px.
        float radius = Math.min(cx, cy);
        for (int i = 1; i <= 4; i++) {
            canvas.drawCircle(cx, cy, radius * i / 4, circlePaint);
        }
        // save and restore keep the rotation from affecting anything drawn later on this canvas.
        canvas.save();
        canvas.rotate(degree, cx, cy);
        canvas.drawCircle(cx, cy, radius, sweepPaint);
        canvas.restore();
    }
}
