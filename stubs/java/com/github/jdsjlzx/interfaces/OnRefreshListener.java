// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces): pulled down past the header: reload from the first page.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
