/*
 * Pages images without wrap-around copies by passing null for both copies to
 * AutoPlayAdapter.loadViews, so every page keeps its indicator dot.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * 全屏看图：每张图一页，不加循环用的首尾页
 */
public class GalleryImageAdapter extends AutoPlayAdapter {

    public GalleryImageAdapter(Context context) {
    }

    public void loadViews(ArrayList<View> views, int indicatorDrawableRes) {
        loadViews(views, null, null, indicatorDrawableRes);
    }
}
