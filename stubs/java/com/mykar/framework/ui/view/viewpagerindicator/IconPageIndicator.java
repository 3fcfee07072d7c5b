// Stand-in for the mykar framework (com.mykar.framework.ui.view.viewpagerindicator): a row of dots, one per page.
package com.mykar.framework.ui.view.viewpagerindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** Dots come from the adapter when it is an IconPagerAdapter, else plain grey/white dots. */
public class IconPageIndicator extends LinearLayout implements PageIndicator {
    private final PagerFollower follower = new PagerFollower() {
        @Override
        void select(int item) {
            IconPageIndicator.this.select(item);
        }
    };

    public IconPageIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        follower.setViewPager(pager);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter a = follower.adapter();
        int n = a != null ? a.getCount() : 0, m = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < n; i++) {
            ImageView dot = new ImageView(getContext());
            if (a instanceof IconPagerAdapter) {
                int res = ((IconPagerAdapter) a).getIconResId(i);
                if (res != 0) dot.setImageResource(res);
                else dot.setVisibility(GONE);
            } else {
                dot.setImageDrawable(dot(m * 2));
            }
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(m, m, m, m);
            addView(dot, lp);
        }
        select(follower.current());
    }

    private static StateListDrawable dot(int size) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_selected}, oval(0xFFFFFFFF, size));
        d.addState(new int[0], oval(0x80888888, size));
        return d;
    }

    private static GradientDrawable oval(int color, int size) {
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.OVAL);
        g.setColor(color);
        g.setSize(size, size);
        return g;
    }

    private void select(int item) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == item);
    }

    @Override
    public void setCurrentItem(int item) {
        follower.setCurrentItem(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        follower.listener = listener;
    }
}
