// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces): a click on an item of the wrapped adapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    /** position is the wrapped adapter's, without headers */
    void onItemClick(View view, int position);
}
