// Stand-in for GridPasswordView (com.jungly.gridpasswordview): a row of six boxes showing a dot per entered digit.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * This view only draws and takes no keyboard input, and it has no password-changed listener,
 * unlike the library's view, which takes digits through its own input field.
 */
public class GridPasswordView extends View {
    private static final int LENGTH = 6;
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG), dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String password = "";

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(density);
        line.setColor(Color.LTGRAY);
        dot.setColor(Color.BLACK);
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password.substring(0, Math.min(LENGTH, password.length()));
        invalidate();
    }

    public void clearPassword() {
        setPassword("");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) (LENGTH * 48 * density), widthMeasureSpec);
        setMeasuredDimension(w, resolveSize(w / LENGTH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - density) / LENGTH, h = getHeight() - density, half = density / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, line);
        for (int i = 1; i < LENGTH; i++) canvas.drawLine(half + i * cell, 0, half + i * cell, getHeight(), line);
        for (int i = 0; i < password.length(); i++) canvas.drawCircle(half + (i + 0.5f) * cell, half + h / 2, 5 * density, dot);
    }
}
