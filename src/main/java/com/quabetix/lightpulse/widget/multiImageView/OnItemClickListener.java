/*
 * Callback for MultiImageView taps; it receives the tapped cell view and that image's index.
 */
package com.quabetix.lightpulse.widget.multiImageView;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
