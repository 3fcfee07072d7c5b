/*
 * A frame that shows ads in three sections: a carousel, four recommend images and four activity
 * images. It sorts ad records into these sections by their pagetag and shows a section only if it
 * got at least one record. loadData asks ADModel for the list, and the model's net4ADListSuccess
 * callback passes the result into setData. Each image slot stores its AD2 under the
 * R.id.ad_position tag, and onClick reads that tag back. onResume and onPause only forward to the
 * carousel, so the host has to call them.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ADUtil;
import com.quabetix.lightpulse.model.ADModel.ADModel;
import com.quabetix.lightpulse.model.ADModel.IADModeDelegate;
import com.quabetix.lightpulse.protocol.AD2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ADListView extends FrameLayout implements IADModeDelegate, View.OnClickListener {
    /**
     * These pagetag values decide which section a record goes to; a record whose tag matches none
     * of them is dropped.
     */
    private static final String TAG_SCROLL="scroll";
    private static final String TAG_RECOMMEND="recommend";
    private static final String TAG_ACTIVITY="activity";

    private View selfView;
    private ADView adView;
    private View block_recommend;
    private View block_activity;
    private List<ImageView> imgs;
    private List<AD2> datas;
    private ADModel adModel;
    List<AD2> listScroll;
    List<AD2> listRecommend;
    List<AD2> listActivity;

    public ADListView(Context context) {
        super(context);
        init();
    }

    public ADListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ADListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With this frame as the root, inflate attaches the layout's children directly to it and
        // returns the frame, so selfView is this view.
        selfView = LayoutInflater.from(getContext()).inflate(R.layout.ad_classify, this);
        adView = (ADView) selfView.findViewById(R.id.ad_view);
        // Carousel height becomes 0.4 of its exact width, so 1080 px wide gives 432 px tall (see
        // ADView.onMeasure).
        adView.setHWScale(0.4f);
        block_recommend = selfView.findViewById(R.id.block_recommend);
        block_activity = selfView.findViewById(R.id.block_activity);
        // Slot order matters because setData uses indexes 0 to 3 for recommend and 4 to 7 for
        // activity.
        imgs = new ArrayList<>();
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img1));
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img2));
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img3));
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img4));
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img5));
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img6));
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img7));
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img8));
        for (ImageView img : imgs) {
            img.setOnClickListener(this);
        }

        adModel = new ADModel();
        // With a null list every section is hidden until the first result arrives.
        setData(null);
    }

    public void loadData(String pageName, String pagekey){
        // The result comes back later through net4ADListSuccess, not as a return value.
        adModel.getADList(pageName, pagekey, this);
    }

    public void setData(List<AD2> ads){
        datas = ads;
        if (datas == null) {
            datas = new ArrayList<>();
        }

        List<AD2> listScroll = new ArrayList<>();
        List<AD2> listRecommend = new ArrayList<>();
        List<AD2> listActivity = new ArrayList<>();
        for(AD2 data : datas) {
            // Calling equals on the constant keeps a null pagetag from throwing; such a record
            // matches no branch.
            if (TAG_SCROLL.equals(data.pagetag)){
                listScroll.add(data);
            }else if (TAG_RECOMMEND.equals(data.pagetag)){
                listRecommend.add(data);
            }else if (TAG_ACTIVITY.equals(data.pagetag)){
                listActivity.add(data);
            }
        }

        if (listScroll.size() > 0){
            adView.setVisibility(VISIBLE);
            adView.setData(listScroll);
        }else {
            adView.setVisibility(GONE);
        }

        if (listRecommend.size() > 0){
            block_recommend.setVisibility(VISIBLE);

            AD2 ad;
            // Exactly four slots are filled: entries past the fourth are ignored. With two
            // entries, slots 2 and 3 get a blank AD2, which replaces the record and image they
            // held before.
            for(int i = 0; i < 4; i ++){
                if (i < listRecommend.size()) {
                    ad = listRecommend.get(i);
                } else {
                    ad = new AD2();
                }
                ImageView img = imgs.get(i);
                // Even a blank AD2 is a non-null tag, so onClick still passes it to
                // ADUtil.ActionClick.
                img.setTag(R.id.ad_position, ad);
                Glide.with(this).load(ad.img1).into(img);
            }
        }else {
            block_recommend.setVisibility(GONE);
        }

        if (listActivity.size() > 0){
            block_activity.setVisibility(VISIBLE);
            AD2 ad;
            for(int i = 0; i < 4; i ++){
                if (i < listActivity.size()) {
                    ad = listActivity.get(i);
                } else {
                    ad = new AD2();
                }
                // The offset maps activity entry i onto ad_img5 to ad_img8.
                ImageView img = imgs.get(i + 4);
                img.setTag(R.id.ad_position, ad);
                Glide.with(this).load(ad.img1).into(img);
            }
        }else {
            block_activity.setVisibility(GONE);
        }
    }

    /**
     * Generic model callbacks are ignored; only the list result changes this view.
     */
    @Override
    public void onMessageResponseSuccess(String tag, JSONObject jo) {}

    @Override
    public void onMessageResponseFail(String tag, String error, int errorCode) {}

    @Override
    public void net4ADListSuccess(List<AD2> datas) {
        setData(datas);
    }

    @Override
    public void net4ADClickResult(STATUS status) {

    }

    @Override
    public void onClick(View v) {
        // The tag is null only for a slot that has never been filled, so such a tap does nothing.
        AD2 ad = (AD2) v.getTag(R.id.ad_position);
        if (ad != null) {
            ADUtil.ActionClick(ad, getContext());
        }
    }

    public void onResume(){
        if (adView != null) {
            adView.onResume();
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.onPause();
        }
    }
}
