/*
 * Shows the pager's position as "current/total" text on a rounded, translucent dark badge, and
 * hides itself when there is no pager or adapter, or the adapter is empty. setViewPager makes this
 * view the pager's page change listener and renders the current item. Each page selection
 * re-renders through showPage. Selections and scroll events are then forwarded to the listener
 * given to setOnPageChangeListener.
 */
package com.quabetix.lightpulse.widget.image;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.mykar.framework.ui.view.viewpagerindicator.PageIndicator;
import com.quabetix.lightpulse.component.progress.PxUtils;

/**
 * “当前页/总页数” 的文字指示器；AutoPlayAdapter 首尾各有一页占位，不计入
 */
public class TextPageIndicator extends TextView implements PageIndicator, ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    public TextPageIndicator(Context context) {
        this(context, null);
    }

    public TextPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // White 12sp text on a 40%-opaque black badge; the padding and corner radius are multiples
        // of one dp, so they scale with screen density.
        setTextColor(0xffffffff);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        int dp = PxUtils.dpToPx(1, context);
        setPadding(8 * dp, 2 * dp, 8 * dp, 2 * dp);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(10 * dp);
        setBackground(bg);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces whatever single listener the pager held. Other code must register through
        // setOnPageChangeListener on this view to keep receiving page events.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setCurrentItem(int item) {
        if (pager != null) {
            pager.setCurrentItem(item);
        }
        // Reads the item back from the pager rather than trusting the argument, because ViewPager
        // clamps it to the adapter's range.
        showPage(pager != null ? pager.getCurrentItem() : item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        showPage(pager != null ? pager.getCurrentItem() : 0);
    }

    private void showPage(int position) {
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        if (count == 0) {
            setText("");
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int total = count;
        int current = position + 1;
        // With 5 pages (3 real), total is 3: position 0 shows 3/3, position 4 shows 1/3 and
        // position 2 shows 2/3. With only 1 or 2 pages every page counts, and the text is position
        // + 1.
        if (count > 2) {// 去掉首尾占位页
            total = count - 2;
            current = position == 0 ? total : (position == count - 1 ? 1 : position);
        }
        setText(current + "/" + total);
    }

    @Override
    public void onPageSelected(int position) {
        showPage(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
