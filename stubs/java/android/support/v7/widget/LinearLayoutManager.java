// Stand-in for the Android Support Library (android.support.v7.widget): a vertical or horizontal list.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** reverseLayout is not supported (the app passes false). */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setSmoothScrollbarEnabled(boolean enabled) {
        // scroll bars follow the scroll offset exactly here
    }

    public int findLastCompletelyVisibleItemPosition() {
        return find(true, true);
    }

    private int find(boolean fromEnd, boolean completely) {
        int n = getChildCount(), size = rv == null ? 0 : vertical() ? rv.getHeight() : rv.getWidth();
        for (int k = 0; k < n; k++) {
            View c = getChildAt(fromEnd ? n - 1 - k : k);
            int start = vertical() ? c.getTop() : c.getLeft(), end = vertical() ? c.getBottom() : c.getRight();
            // A child counts as fully visible between 0 and the RecyclerView's size, with padding
            // ignored; the library measures against the area inside the padding.
            if (completely ? start >= 0 && end <= size : start < size && end > 0) {
                return getPosition(c);
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
