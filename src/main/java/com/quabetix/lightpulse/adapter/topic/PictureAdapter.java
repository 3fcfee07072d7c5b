/*
 * Feeds a list of picture items to an AdapterView. It builds one image cell per item and loads
 * each item's small-picture URL into it with Glide, using a shared placeholder and error image.
 * Sizes and margins are given in dp and converted to pixels through DimenUtils against the stored
 * context, so the constructor stores the context before init runs any setter. getCount can cap how
 * many items show, and fillSquare chooses between a full-size image inside a ScaleLayout and a
 * fixed-size image with margins inside a FrameLayout.
 */
package com.quabetix.lightpulse.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.DimenUtils;
import com.quabetix.lightpulse.widget.ScaleLayout;
import com.quabetix.lightpulse.widget.topic.IPicture;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter<T extends IPicture> extends BaseAdapter {
    private Context context;
    private List<T> list;

    /**
     * Dp values as last passed to setDipSize; only the pixel fields below are used when a cell is
     * built.
     */
    private int picWidth = 0;
    private int picHeight = 0;

    private int picWidthPx = 0;
    private int picHeightPx = 0;

    private int marginTopPx = 0;
    private int marginLeftPx = 0;
    private int marginBottomPx = 0;
    private int marginRightPx = 0;

    /**
     * Zero or negative means no cap on the number of cells.
     */
    private int maxCount = 0;
    private boolean fillSquare = false;
    private RequestOptions imageOptions;

    /**
     * A null list is replaced by an empty one so getCount and clear never dereference null; init
     * then applies a default 50 x 50 dp size and zero margins.
     */
    public PictureAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        if (this.list == null)
            this.list = new ArrayList<T>();


        init();
    }


    private void init() {
        setPicHeight(50);
        setPicWidth(50);

        setMargin(0, 0, 0, 0);
        imageOptions = new RequestOptions()
                .placeholder(R.mipmap.lp_img_shop_album_default)      // 加载成功之前占位图
                .error(R.mipmap.lp_img_shop_album_default);
    }

    /**
     * Empties the list object in place; because the constructor and updateList keep the caller's
     * reference, the caller's list is emptied as well.
     */
    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public void updateList(List<T> list) {
        this.list = list;
        if (this.list == null)
            this.list = new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns the smaller of list size and cap, e.g. cap 9 with 12 items gives 9, cap 9 with 4
        // items gives 4.
        if (maxCount > 0) {
            return list.size() < maxCount ? list.size() : maxCount;
        } else {
            return list.size();
        }
    }

    @Override
    public IPicture getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView v = null;
        // The ImageView is stored as the cell's tag so recycled cells reach it without a lookup.
        // Size, margins and layout kind are read only here, so later setter calls affect only
        // cells created afterwards.
        if (convertView == null) {
            if (fillSquare) {
                ScaleLayout v_parent = new ScaleLayout(context);
                v_parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView img = new ImageView(context);
                img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                v_parent.addView(img);
                v = img;
                convertView = v_parent;
                convertView.setTag(v);
            } else {
                FrameLayout img_parent = new FrameLayout(context);
                img_parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));


                ImageView img = new ImageView(context);
                // Non-square cells use the pixel fields, which either setDipSize or setPicSize may
                // have set.
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(picWidthPx, picHeightPx);
                flp.setMargins(marginLeftPx, marginTopPx, marginRightPx, marginBottomPx);
                img.setLayoutParams(flp);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                img_parent.addView(img);
                v = img;
                convertView = img_parent;
                convertView.setTag(v);
            }
        } else {
            v = (ImageView) convertView.getTag();
        }

        IPicture item = getItem(position);
        Glide.with(context).load(item.getSmallPicutreUrl()).apply(imageOptions).into(v);

        return convertView;
    }

    public int getPicWidth() {
        return picWidth;
    }

    private void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
        this.picWidthPx = DimenUtils.dip2px(context, picWidth);
    }

    public int getPicHeight() {
        return picHeight;
    }

    private void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
        this.picHeightPx = DimenUtils.dip2px(context, picHeight);
    }

    public void setDipSize(int picWidth, int picHeight) {
        setPicWidth(picWidth);
        setPicHeight(picHeight);
    }

    /**
     * Takes pixel values as they are, bypassing dp conversion, and leaves the dp fields that
     * getPicWidth and getPicHeight report unchanged.
     */
    public void setPicSize(int picWidthPx, int picHeightPx) {
        this.picWidthPx = picWidthPx;
        this.picHeightPx = picHeightPx;
    }

    /**
     * Parameters come in top, left, right, bottom order, which differs from the left, top, right,
     * bottom order that setMargins uses when a cell is built.
     */
    public void setMargin(int topDp, int leftDp, int rightDp, int bottomDp) {
        marginTopPx = DimenUtils.dip2px(context, topDp);
        marginLeftPx = DimenUtils.dip2px(context, leftDp);
        marginRightPx = DimenUtils.dip2px(context, rightDp);
        marginBottomPx = DimenUtils.dip2px(context, bottomDp);
    }

    public boolean isFillSquare() {
        return fillSquare;
    }

    /**
     * The refresh rebinds visible rows, but only newly created cells pick up the new layout kind.
     */
    public void setFillSquare(boolean fillSquare) {
        this.fillSquare = fillSquare;
        notifyDataSetChanged();
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * No refresh is triggered here, so a new cap shows at the next notifyDataSetChanged.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
