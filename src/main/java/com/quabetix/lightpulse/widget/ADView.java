/*
 * An auto-playing banner that shows optional caller-supplied pages followed by one image page per
 * ad record. onMeasure keeps the height-to-width ratio _HWScale when only one dimension is exact.
 * Each setData builds a new AutoPlayAdapter from loaderGoodsviews plus separately built first and
 * last pages. setPageView only takes effect at the next setData. loadData requests ads for
 * pageName, and net4ADListSuccess feeds the result into setData. Tapping an ad page runs
 * ADUtil.ActionClick and reports the click through ADModel.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mykar.framework.ApplicationHolder;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.mykar.framework.ui.view.image.WebImageView;
import com.mykar.framework.utils.DensityUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ADUtil;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.adapter.AutoPlayAdapter;
import com.quabetix.lightpulse.component.AutoPlayScrollView;
import com.quabetix.lightpulse.model.ADModel.ADModel;
import com.quabetix.lightpulse.model.ADModel.IADModeDelegate;
import com.quabetix.lightpulse.protocol.AD2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ADView extends AutoPlayScrollView implements IADModeDelegate {
    /**
     * Height divided by width; 0 turns ratio sizing off.
     */
    private float _HWScale = 0.3f;
    /**
     * When true, setData hides the banner if it has no pages; when false, setData leaves
     * visibility alone.
     */
    private boolean emptyHide = false;

    public float getHWScale() {
        return _HWScale;
    }

    public void setHWScale(float hwScale) {
        _HWScale = hwScale;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setEmptyHide(boolean value){
        emptyHide = value;
    }

    public boolean getEmptyHide(){
        return emptyHide;
    }

    private LayoutInflater mInflater;
    private ADModel adModel;
    private AutoPlayAdapter _autoPlayAdapter;
    private List<View> views;
    private List<AD2> list;
    private String pageName;

    public ADView(Context context) {
        super(context);
        init();
    }

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        adModel = new ADModel();
        views = new ArrayList<>();
        list = new ArrayList<>();
        // The placeholder is used only when no background came from XML.
        if (getBackground() == null) {
            setBackground(getResources().getDrawable(R.mipmap.lp_img_shop_album_default));
        }
    }

    /**
     * Every call replaces the adapter instead of updating it, so all ad pages are inflated again.
     */
    public void setData(List<AD2> ads) {
        list = ads;
        if (list == null) {
            list = new ArrayList<>();
        }
        _autoPlayAdapter = new AutoPlayAdapter();
        setAdapter(_autoPlayAdapter);
        // The adapter gets all pages, a separate copy of the first and last page (both null when
        // there are one or no pages), and the indicator drawable.
        _autoPlayAdapter.loadViews(loaderGoodsviews(), fistView(), lastView(), R.drawable.indicator_home_autoimg);
        setAdapter(_autoPlayAdapter);
        if (emptyHide) {
            // No pages means no supplied views and no ads.
            if (views.size() == 0 && list.size() == 0) {
                setVisibility(GONE);
            }else{
                setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The 10 dp indicator margin is converted to pixels using the application context.
        setIndicatorMarginBottom(DensityUtil.dip2px(ApplicationHolder.getmApplication(), 10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int hightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // With an exact width of 1080 and a scale of 0.3, the height is forced to an exact 324.
        // With an exact height of 300 and a scale of 0.4, the width becomes 750. If both or
        // neither dimension is exact, the specs pass through unchanged. The int cast truncates.
        if (widthSpecMode == MeasureSpec.EXACTLY && hightSpecMode != MeasureSpec.EXACTLY && _HWScale != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(widthSpecSize * _HWScale), MeasureSpec.EXACTLY);
        } else if (hightSpecMode == MeasureSpec.EXACTLY && widthSpecMode != MeasureSpec.EXACTLY && _HWScale != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(hightSpecSize / _HWScale), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ArrayList<View> loaderGoodsviews() {
        // Supplied pages go first and ad pages after, so 1 supplied view and 3 ads give 4 pages.
        // The list is built new, so the field is left unchanged.
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < this.views.size(); i++) {
            views.add(this.views.get(i));
        }
        for (int i = 0; i < list.size(); i++) {
            views.add(buildView(i));
        }
        return views;
    }

    private WebImageView buildView(final int position) {
        WebImageView _AD_item = (WebImageView) mInflater.inflate(R.layout.lp_viewpageritem_goodsimage, null);
        _AD_item.setImageWithURL(getContext(), list.get(position).img1);
        _AD_item.setScaleType(ImageView.ScaleType.FIT_XY);
        _AD_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at build time and looked up in list when the page is
                // tapped.
                AD2 ad2 = list.get(position);
                ADUtil.ActionClick(ad2, getContext());
                // Sends the ad keyid and the logged-in user's id; the result returns to
                // net4ADClickResult, which does nothing.
                adModel.adClick(ad2.keyid, LoginManagerUtil.getInstance().getUser().getUser_id(), ADView.this);
            }
        });
        return _AD_item;

    }

    /**
     * A null list is replaced by an empty one, so later size checks do not fail.
     */
    public void setPageView(View firstPageView, View lastPageView, List<View> views) {
        this.firstPageView = firstPageView;
        this.lastPageView = lastPageView;
        this.views = views;
        if (this.views == null) {
            this.views = new ArrayList<>();
        }
    }

    public void clearPageView(){
        firstPageView = null;
        lastPageView = null;
        this.views = new ArrayList<>();
    }

    public View lastView() {
        // Ads come after supplied pages, so the last page is a new copy of the last ad when any
        // ads exist, otherwise lastPageView. With a single page in total it returns null.
        if ((list.size() + views.size()) > 1) {
            View v = null;
            if (list.size() > 0) {
                v = buildView(list.size() - 1);
            } else if (views.size() > 0) {
                v = lastPageView;
            }
            return v;
        } else {
            return null;
        }
    }

    public View fistView() {
        // Supplied pages come first, so firstPageView is preferred over building the first ad.
        if ((list.size() + views.size()) > 1) {
            View v = null;
            if (views.size() > 0) {
                v = firstPageView;
            } else if (list.size() > 0) {
                v = buildView(0);
            }
            return v;
        } else {
            return null;
        }
    }

    private View firstPageView;
    private View lastPageView;

    public void loadData(String pagekey){
        // pageName is passed as it is, so set it with setPageName before calling this.
        adModel.getADList(pageName, pagekey, this);
    }

    @Override
    public void net4ADListSuccess(List<AD2> datas) {
        setData(datas);
    }

    @Override
    public void net4ADClickResult(STATUS status) {}

    @Override
    public void onMessageResponseSuccess(String tag, JSONObject jo) {
    }

    @Override
    public void onMessageResponseFail(String tag, String error, int errorCode) {
    }

}
