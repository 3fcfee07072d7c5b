/*
 * A RecyclerView that scrolls through its items in a loop and takes no user input. When scrolling
 * stops with the last item fully visible, the scroll listener jumps back to position 0. It then
 * calls setFrist(false) on a VisitoAdapter and smooth-scrolls toward the end again. It needs an
 * AutoScrollLayoutManager, because the listener casts to that class.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quabetix.lightpulse.adapter.recyclerView.shop.VisitoAdapter;
import com.quabetix.lightpulse.widget.layoutManager.AutoScrollLayoutManager;

public class AutoScrollRecyclerView extends RecyclerView {

    public AutoScrollRecyclerView(Context context) {
        super(context);
        init();
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // setOnScrollListener replaces any listener set earlier with this method.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops at the last item, jump back to the start and scroll through again
                if (newState == SCROLL_STATE_IDLE) {
                    // The cast throws ClassCastException if a different layout manager is set.
                    AutoScrollLayoutManager layoutManager = (AutoScrollLayoutManager)recyclerView.getLayoutManager();
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1){
                        layoutManager.scrollToPosition(0);
                        Adapter adapter = getAdapter();
                        if (adapter instanceof VisitoAdapter){
                            ((VisitoAdapter)adapter).setFrist(false);
                        }
                        // Aiming past the last index scrolls to the end, so the next idle stop
                        // there repeats the cycle.
                        smoothScrollToPosition(getAdapter().getItemCount());
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Consuming every touch here and intercepting all of them below means taps and drags never
        // reach the items or move the list.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return true;
    }
}
