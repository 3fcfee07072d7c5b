/*
 * An image carousel built on AutoPlayScrollView. setData inflates one center-cropped WebImageView
 * per IPicture and gives them to a new AutoPlayAdapter. When there are two or more pictures, extra
 * views of the first and last pictures are passed along with them. A tap goes to the
 * OnItemClickListener if one is set; otherwise it opens LinkUtils' big-image viewer on the whole
 * list at the tapped index.
 */
package com.quabetix.lightpulse.widget.pic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.AutoPlayAdapter;
import com.quabetix.lightpulse.component.AutoPlayScrollView;
import com.quabetix.lightpulse.widget.topic.IPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播（同 ADView）：点击回调 OnItemClickListener，未设置时看大图
 */
public class PicView extends AutoPlayScrollView {

    public interface OnItemClickListener {
        void onItemClick(IPicture picture);
    }

    private LayoutInflater mInflater;
    /**
     * Click handlers read this list by index when the tap happens, so it must stay in step with
     * the views built from it.
     */
    private List<IPicture> list = new ArrayList<>();
    private OnItemClickListener listener;

    public PicView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    public PicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
    }

    public PicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<IPicture> pictures) {
        // The caller's list itself is kept, so later edits to it change what a click reports.
        list = pictures;
        if (list == null) {
            list = new ArrayList<>();
        }
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < list.size(); i++) {
            views.add(buildView(i));
        }
        // With a single picture, null is passed for both extra views.
        boolean loop = list.size() > 1;
        AutoPlayAdapter autoPlayAdapter = new AutoPlayAdapter();
        // The extra views are separate instances with their own click handlers. The one built from
        // index 0 reports the first picture; the one built from the last index reports the last
        // picture.
        autoPlayAdapter.loadViews(views, loop ? buildView(0) : null, loop ? buildView(list.size() - 1) : null,
                R.drawable.indicator_autoimg);
        setAdapter(autoPlayAdapter);
    }

    private WebImageView buildView(final int position) {
        // Inflated with a null parent, so the layout root's own layout params are not applied. The
        // root must be a WebImageView, or this cast fails.
        WebImageView item = (WebImageView) mInflater.inflate(R.layout.lp_viewpageritem_goodsimage, null);
        item.setImageWithURL(getContext(), list.get(position).getPictureUrl());
        item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(list.get(position));
                } else {
                    // With no listener set, the viewer receives the full list and starts at this
                    // picture.
                    LinkUtils.toBigImagWatch(getContext(), list, position);
                }
            }
        });
        return item;
    }
}
