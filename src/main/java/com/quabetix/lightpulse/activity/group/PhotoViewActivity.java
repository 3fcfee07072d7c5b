/*
 * Displays a swipeable gallery of full-size images whose URLs arrive as one comma-separated intent
 * extra, opening at a given index. The extras are read first, then the pager and indicator are
 * found, and only then are page views built and bound, because fillData needs both the path and
 * the widgets.
 */
package com.quabetix.lightpulse.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mykar.framework.ui.view.image.bigimageview.BigImageView;
import com.mykar.framework.ui.view.image.photoview.adapter.HackyViewPager;
import com.mykar.framework.ui.view.viewpagerindicator.IconPageIndicator;
import com.quabetix.EgFramework.activity.BaseActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.GalleryImageAdapter;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity {
    private String path;
    private int position;

    private GalleryImageAdapter galleryImageAdapter;

    private HackyViewPager imagePager;
    private IconPageIndicator iconIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_photoview);
        initItentData();
        initView();
        fillData();
    }

    private void initItentData() {
        path = getIntent().getStringExtra("path");
        // The start index defaults to 0, the first image, when no position extra is sent.
        position = getIntent().getIntExtra("position", 0);
    }

    private void initView() {
        imagePager = (HackyViewPager) findViewById(R.id.image_pager);
        iconIndicator = (IconPageIndicator) findViewById(R.id.icon_indicator);

    }

    private void fillData() {
        // For example "a.jpg,b.jpg" gives two pages, and with position 1 the gallery opens on the
        // second.
        String[] imgs = path.split(",");
        galleryImageAdapter = new GalleryImageAdapter(this);
        galleryImageAdapter.loadViews(loaderAutoviews(imgs), R.drawable.indicator_autoimg);
        imagePager.setAdapter(galleryImageAdapter);
        iconIndicator.setViewPager(imagePager);
        // This comes after setViewPager so the indicator already has the pager to select on.
        iconIndicator.setCurrentItem(position);
    }

    /**
     * 为每张图片地址创建一个大图视图
     */
    private ArrayList<View> loaderAutoviews(String[] imgs) {
        ArrayList<View> views = new ArrayList<View>();
        // One match-parent params object is shared by every page view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < imgs.length; i++) {
            BigImageView bigImageView = new BigImageView(this);
            bigImageView.setLayoutParams(params);
            // Each view loads its own URL, so pages keep the order in which the URLs were listed.
            bigImageView.setImageWithURL(this, imgs[i], null);
            views.add(bigImageView);
        }
        return views;
    }
}
