// Stand-in for MagicIndicator (commonnavigator.indicators): a line under the selected title, following page scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private ViewGroup titles;
    private Integer[] colors = {0xFFFF0000};
    private int mode = MODE_MATCH_EDGE, position;
    private float yOffset, offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onTitlesProvide(ViewGroup titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    /** left and right edge of the line under title i */
    private float[] edges(int i) {
        View t = titles.getChildAt(Math.min(i, titles.getChildCount() - 1));
        float l = t.getLeft(), r = t.getRight();
        if (mode == MODE_WRAP_CONTENT && t instanceof TextView) {
            TextView tv = (TextView) t;
            float w = tv.getPaint().measureText(tv.getText().toString()), c = (l + r) / 2;
            l = c - w / 2;
            r = c + w / 2;
        }
        return new float[]{l, r};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || position < 0 || position >= titles.getChildCount()) return;
        float[] a = edges(position), b = edges(position + 1);
        // The color switches by page index instead of blending toward the next title's color while
        // scrolling, as the library's indicator does.
        paint.setColor(colors[position % colors.length]);
        float bottom = getHeight() - yOffset;
        // Both edges move linearly with the offset, while the library eases them through its start
        // and end interpolators.
        canvas.drawRect(a[0] + (b[0] - a[0]) * offset, bottom - lineHeight, a[1] + (b[1] - a[1]) * offset, bottom, paint);
    }
}
