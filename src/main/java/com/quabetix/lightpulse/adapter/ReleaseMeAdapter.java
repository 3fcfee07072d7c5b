/*
 * Shows the parent's release list with the bottom button row visible; taps on the left and right
 * buttons report the row position to one listener.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;

import com.quabetix.lightpulse.protocol.RELEASE;

import java.util.ArrayList;

/**
 * 我的发布：同 ReleaseMessageAdapter，每行底部两个按钮
 */
public class ReleaseMeAdapter extends ReleaseMessageAdapter {
    private AdapterListener listener;

    public interface AdapterListener {
        void clickLeft(int position);

        void clickRight(int position);
    }

    public ReleaseMeAdapter(Context context, ArrayList<RELEASE> l) {
        super(context, l);
    }

    /**
     * Clicks call this listener without a null check, so set it before rows can be tapped.
     */
    public void setAdapterListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindButtons(ViewHolder holder, final int position) {
        // Shown here because the parent's default hook hides it.
        holder.ll_button.setVisibility(View.VISIBLE);
        // Listeners are attached again on every bind, so a recycled row reports the position it
        // now shows.
        holder.btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickLeft(position);
            }
        });
        holder.btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickRight(position);
            }
        });
    }
}
