/*
 * Builds the pages of a group-buy detail image carousel, one freshly inflated image view per URL,
 * each with a placeholder and stretch-to-fill scaling. On request it also builds extra copies of
 * the first and last pages, but only when there are at least two images.
 */
package com.quabetix.lightpulse.resLoader;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团详情轮播图的页面
 */
public class GroupLoader {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<String> list;

    public GroupLoader(Activity activity, ArrayList<String> list) {
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(activity);
        // A null list becomes empty, so every method below works when there are no images.
        this.list = list == null ? new ArrayList<String>() : list;
    }

    public ArrayList<View> loaderGoodsviews() {
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < list.size(); i++) {
            // Each call inflates new views; calling it twice gives a second set, not the same
            // views.
            views.add(buildView(i));
        }
        return views;
    }

    private WebImageView buildView(int position) {
        WebImageView img = (WebImageView) mInflater.inflate(R.layout.lp_viewpageritem_goodsimage, null);
        img.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
        img.setImageWithURL(mActivity, list.get(position));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        return img;
    }

    public View lastView() {
        // Null for zero or one image; with 3 URLs this is a new view of the third URL.
        return list.size() > 1 ? buildView(list.size() - 1) : null;
    }

    public View fistView() {
        // Same rule as lastView, but this is a copy of the first image.
        return list.size() > 1 ? buildView(0) : null;
    }
}
