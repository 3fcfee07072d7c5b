/*
 * Lays out up to nine images, each given as a MultiImage URL, in rows of equal-width cells inside
 * a vertical LinearLayout. setImgList removes and rebuilds every child on each call. Each image is
 * a center-cropped WebImageView inside a ScaleLayout, and tapping a cell reports its index to the
 * OnItemClickListener set on this view.
 */
package com.quabetix.lightpulse.widget.multiImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.progress.PxUtils;
import com.quabetix.lightpulse.widget.ScaleLayout;

import java.util.List;

/**
 * 动态里的 1-9 张图片：一张时占半行，多张时每行 3 张，方形
 */
public class MultiImageView extends LinearLayout {

    private OnItemClickListener listener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setImgList(List<? extends MultiImage> list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        // Items past the ninth are dropped. A single image uses a two-column grid, so its cell and
        // one filler cell split the row.
        int count = Math.min(list.size(), 9);
        int columns = count == 1 ? 2 : 3;
        int margin = PxUtils.dpToPx(3, getContext());
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at every multiple of columns. Because i = 0 always opens a row, row
            // is never null when cells are added.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(buildImage(list.get(i).getImageUrl(), i), cellParams(margin));
        }
        // 最后一行补空位，保持格子宽度一致
        for (int i = count; i % columns != 0; i++) {
            // Example: 5 images in 3 columns leave i = 5, so one filler is added to make 6. With
            // count 0 the loop never runs, because 0 % 3 is 0, so the null row is never touched.
            row.addView(new View(getContext()), cellParams(margin));
        }
    }

    private LayoutParams cellParams(int margin) {
        // Zero width with weight 1 gives every cell, fillers included, an equal share of the row.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    private View buildImage(String url, final int position) {
        ScaleLayout cell = new ScaleLayout(getContext());
        WebImageView img = new WebImageView(getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageWithURL(getContext(), url, R.mipmap.lp_img_shop_album_default);
        cell.addView(img, new ScaleLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the cell's index in the list passed to setImgList, captured when
                    // the cell is built. v is the ScaleLayout cell, not the image inside it.
                    listener.onItemClick(v, position);
                }
            }
        });
        return cell;
    }
}
