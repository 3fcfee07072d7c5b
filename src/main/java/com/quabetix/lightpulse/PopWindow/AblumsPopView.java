/*
 * A full-screen, swipeable image viewer shown in a popup. The base constructor calls initPopView,
 * which creates the page list, its adapter, the pager and the page indicator, so these exist
 * before initImages or addImage is called. initImages stores the image list and rebuilds the
 * pages, one PhotoView page per image, with each picture loaded from its URL. Tapping a page
 * dismisses the popup. removeImg and addImage change the shared page list and then refresh both
 * the adapter and the indicator so that they stay in step.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.mykar.framework.ui.view.image.photoview.PhotoView;
import com.mykar.framework.ui.view.image.photoview.adapter.HackyViewPager;
import com.mykar.framework.ui.view.viewpagerindicator.PageIndicator;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.Bee_PageAdapter;
import com.quabetix.lightpulse.protocol.GOODS_IMG;

import java.util.ArrayList;

public class AblumsPopView extends BasePopView {

    private ArrayList<GOODS_IMG> images;
    private HackyViewPager photoViewPager;
    private PageIndicator mIndicator;

    /**
     * These fields have no initializers, so the values assigned in initPopView during the
     * superclass constructor are kept after this constructor finishes.
     */
    private ArrayList<View> photoListView;
    private Bee_PageAdapter photoPageAdapter;

    public AblumsPopView(Activity activity) {
        super(activity);
    }

    public void initImages(ArrayList<GOODS_IMG> images) {
        this.images = images;
        addBannerView();
    }

    /**
     * This only makes sense once pages exist, so call it after initImages.
     */
    public void setPosition(int position) {
        photoViewPager.setCurrentItem(position);
    }

    @Override
    protected View initPopView(LayoutInflater inflater) {
        photoListView = new ArrayList<>();
        photoPageAdapter = new Bee_PageAdapter(photoListView);
        View view = inflater.inflate(R.layout.full_screen_pager, null);


        photoViewPager = (HackyViewPager) view.findViewById(R.id.fullscreen_viewpager);
        photoViewPager.setAdapter(photoPageAdapter);

        mIndicator = (PageIndicator) view.findViewById(R.id.indicator);
        mIndicator.setViewPager(photoViewPager);

        return view;
    }


    @Override
    public void onClick(View v) {

    }

    public void addBannerView() {
        // A null or empty list leaves the current pages as they are. Otherwise the pages are
        // cleared before the images are added again, so calling this twice does not duplicate
        // pages.
        if (images != null && images.size() > 0) {
            photoListView.clear();
            for (int i = 0; i < images.size(); i++) {
                addImage(images.get(i));
            }

        }
    }

    public void removeImg(int position) {
        // A position of -1 or one past the end removes nothing, but both views are still
        // refreshed.
        if (position != -1 && photoListView.size() > position) {
            photoListView.remove(position);
        }
        mIndicator.notifyDataSetChanged();
        photoPageAdapter.notifyDataSetChanged();
    }

    public void addImage(GOODS_IMG bean) {
        // This uses the inflater that the base constructor created.
        View view = infalter.inflate(R.layout.full_sreen_imgitem, null);
        PhotoView imgView = (PhotoView) view.findViewById(R.id.img_pager);
        imgView.setImageWithURL(activity, bean.goods_img);
        photoListView.add(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each call refreshes both views, so loading n images causes n refreshes.
        mIndicator.notifyDataSetChanged();
        photoPageAdapter.notifyDataSetChanged();


    }
}
