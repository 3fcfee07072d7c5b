/*
 * Shows upload progress as "progress/max" text next to a seek bar. Callers reach the public views
 * directly or through setData. Clicks are not handled.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class PopView_UploadImg extends BasePopView {

    public TextView txt_progress;
    public AppCompatSeekBar seekBar;

    public PopView_UploadImg(Activity activity) {
        super(activity);
    }

    @Override
    protected View initPopView(LayoutInflater infalter) {
        View mMenuView = infalter.inflate(R.layout.popview_upload_img, null);

        txt_progress = (TextView) mMenuView.findViewById(R.id.txt_progress);
        seekBar = (AppCompatSeekBar) mMenuView.findViewById(R.id.seekbar);
        return mMenuView;
    }

    public void setData(int progress, int max) {
        txt_progress.setText("" + progress + "/" + max);
        // Sets the maximum before the progress, because SeekBar clamps progress to the current
        // max. With an old max of 5, a progress of 8 out of 10 would otherwise be cut to 5.
        seekBar.setMax(max);
        seekBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {

    }
}
