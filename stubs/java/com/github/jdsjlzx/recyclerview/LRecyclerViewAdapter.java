// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview): wraps an adapter as [refresh header, headers, items, footers, load-more footer].
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH = 10000, TYPE_MORE = 10001, TYPE_HEADER = 10002, TYPE_FOOTER = 20000;

    private final RecyclerView.Adapter inner;
    private final ArrayList<View> headers = new ArrayList<View>(), footers = new ArrayList<View>();
    View refreshHeader, loadMoreFooter; // given by LRecyclerView.setAdapter
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        inner = innerAdapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public boolean isRefreshHeader(int position) {
        return position == 0;
    }

    public boolean isHeader(int position) {
        return position >= 1 && position < 1 + headers.size();
    }

    public boolean isFooter(int position) {
        return position >= 1 + headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return 1 + headers.size() + inner.getItemCount() + footers.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int item = position - 1 - headers.size(), n = inner.getItemCount();
        if (position == 0) return TYPE_REFRESH;
        if (isHeader(position)) return TYPE_HEADER + position - 1;
        if (item < n) return inner.getItemViewType(item);
        return item - n < footers.size() ? TYPE_FOOTER + item - n : TYPE_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < TYPE_REFRESH) return inner.onCreateViewHolder(parent, viewType);
        View v = viewType == TYPE_REFRESH ? refreshHeader : viewType == TYPE_MORE ? loadMoreFooter
                : viewType >= TYPE_FOOTER ? footers.get(viewType - TYPE_FOOTER) : headers.get(viewType - TYPE_HEADER);
        // a fresh box per holder, so the view can move when positions shift
        FrameLayout box = new FrameLayout(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (v != null) {
            if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
            box.addView(v);
        }
        return new RecyclerView.ViewHolder(box) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int item = position - 1 - headers.size();
        if (position == 0 || isHeader(position) || isFooter(position)) return;
        inner.onBindViewHolder(holder, item);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, item);
                }
            });
        }
    }

    /** in a grid, the refresh header, headers and footers take a whole row */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) >= TYPE_REFRESH ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
