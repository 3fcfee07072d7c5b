// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces): scrolled to the end: load the next page.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
