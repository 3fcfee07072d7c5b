/*
 * Signature pad: each finger stroke is built as a Path, drawn live, and on release stored as a
 * DrawPoint in the shared OperationUtils list. onDraw paints every stored stroke and then the
 * stroke in progress, so undo or clear only needs the lists changed and a redraw. Because the
 * stroke store is a process-wide singleton, creating this view wipes any strokes kept from
 * earlier.
 */
package com.quabetix.lightpulse.widget.drawboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quabetix.lightpulse.widget.drawboard.Utils.OperationUtils;

/**
 * 手写签名板：手指画线，每一笔记入 OperationUtils 的 savePoints；undo 时按 savePoints 重画
 */
public class DrawPenView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentPath;
    private float lastX, lastY;

    public DrawPenView(Context context) {
        this(context, null);
    }

    public DrawPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        // Clears the singleton's strokes so that a new pad does not show lines from an earlier
        // one.
        OperationUtils.getInstance().clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawPoint point : OperationUtils.getInstance().getSavePoints()) {
            canvas.drawPath(point.getPath(), paint);
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture partway through a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                currentPath = new Path();
                currentPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // Curves to the midpoint between the last and current points, with the last
                    // point as control, which smooths out the jagged steps between touch samples.
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    // Finishes the stroke at the lift point and stores it; a lift with no active
                    // path adds nothing.
                    OperationUtils.getInstance().getSavePoints().add(new DrawPoint(DrawPoint.TYPE_PEN, currentPath));
                    // A new stroke clears the undone strokes, so they can no longer be brought
                    // back.
                    OperationUtils.getInstance().getDeletePoints().clear();
                    currentPath = null;
                }
                break;
        }
        // Saved after the switch, so the next MOVE curves from this event's point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * 清空画板
     */
    public void clearImage() {
        currentPath = null;
        OperationUtils.getInstance().clear();
        invalidate();
    }

    /**
     * 撤销：最后一笔已由调用方从 savePoints 移到 deletePoints，这里重画
     */
    public void undo() {
        // Only redraws; onDraw reads the current savePoints, so whatever the caller removed
        // disappears.
        invalidate();
    }
}
