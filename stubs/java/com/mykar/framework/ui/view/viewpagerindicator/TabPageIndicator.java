// Stand-in for the mykar framework (com.mykar.framework.ui.view.viewpagerindicator): a strip of title tabs, one per page.
package com.mykar.framework.ui.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Titles come from the adapter's getPageTitle; a tap selects that page; the current tab is underlined. */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    private final LinearLayout tabs;
    private final Paint line = new Paint();
    private final PagerFollower follower = new PagerFollower() {
        @Override
        void select(int item) {
            TabPageIndicator.this.select(item);
        }
    };
    private int selected;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        line.setColor(0xFFFF4400);
    }

    public void setLinePaintColor(int color) {
        line.setColor(color);
        select(selected);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        follower.setViewPager(pager);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter a = follower.adapter();
        int n = a != null ? a.getCount() : 0, pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < n; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            CharSequence title = a.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(page);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        select(follower.current());
    }

    private void select(int item) {
        selected = item;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView t = (TextView) tabs.getChildAt(i);
            t.setSelected(i == item);
            t.setTextColor(i == item ? line.getColor() : 0xFF666666);
        }
        final View tab = tabs.getChildAt(item);
        if (tab != null) post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(selected);
        if (tab != null) canvas.drawRect(tab.getLeft(), getHeight() - 2 * getResources().getDisplayMetrics().density, tab.getRight(), getHeight(), line);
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
