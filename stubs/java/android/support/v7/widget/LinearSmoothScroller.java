// Stand-in for the Android Support Library (android.support.v7.widget): a smooth scroll at a speed per pixel.
package android.support.v7.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    private final float msPerPx;

    public LinearSmoothScroller(Context context) {
        msPerPx = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
    }

    /** Milliseconds per pixel; override for a slower or faster scroll. */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 25f / displayMetrics.densityDpi;
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        return (int) Math.ceil(Math.abs(dx) * msPerPx);
    }
}
