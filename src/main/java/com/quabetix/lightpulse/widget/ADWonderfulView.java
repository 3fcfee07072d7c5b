/*
 * A frame of six ad images for an ad page, "wonderful" by default, whose name and key can be
 * changed before loadData. loadData asks ADModel for the list, and net4ADListSuccess fills the
 * slots through setData and then notifies the optional OnLoadListener. Each slot keeps its AD2
 * under the R.id.ad_position tag. A tap reports the click to ADModel and then runs
 * ADUtil.ActionClick.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ADUtil;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.model.ADModel.ADModel;
import com.quabetix.lightpulse.model.ADModel.IADModeDelegate;
import com.quabetix.lightpulse.protocol.AD2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ADWonderfulView extends FrameLayout implements IADModeDelegate, View.OnClickListener {
    private View selfView;
    private TextView v_title;
    private List<ImageView> imgs;
    private OnLoadListener onLoadListener;
    private List<AD2> datas;
    private ADModel adModel;
    /**
     * Request parameters used by loadData; change them with the setters before calling it.
     */
    private String pageName = "wonderful";
    private String pageKey = "";

    public void setOnLoadListener(OnLoadListener listener){
        onLoadListener = listener;
    }

    public ADWonderfulView(Context context) {
        super(context);
        init();
    }

    public ADWonderfulView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ADWonderfulView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        selfView = LayoutInflater.from(getContext()).inflate(R.layout.ad_wonderful, this);
        v_title = (TextView) selfView.findViewById(R.id.ad_title);
        imgs = new ArrayList<>();
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img1));
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img2));
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img3));
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img4));
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img5));
        imgs.add((ImageView) selfView.findViewById(R.id.ad_img6));
        for (ImageView img : imgs) {
            img.setOnClickListener(this);
        }

        adModel = new ADModel();
        // An empty list leaves both the visibility from the layout and the slots untouched.
        setData(null);
    }

    public void loadData(){
        adModel.getADList(pageName, pageKey, this);
    }

    public void setData(List<AD2> ads){
        datas = ads;
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Only a non-empty result changes the view; an empty one keeps whatever was shown before.
        if (datas.size() > 0){
            setVisibility(VISIBLE);
            AD2 ad;
            // All six slots are rewritten. With four ads, slots 4 and 5 get a blank AD2, and ads
            // past the sixth are ignored.
            for(int i = 0; i < imgs.size(); i ++){
                if (i < datas.size()) {
                    ad = datas.get(i);
                } else {
                    ad = new AD2();
                }
                ImageView img = imgs.get(i);
                img.setTag(R.id.ad_position, ad);
                Glide.with(this).load(ad.img1).into(img);
            }
        }
    }

    @Override
    public void onMessageResponseSuccess(String tag, JSONObject jo) {}

    @Override
    public void onMessageResponseFail(String tag, String error, int errorCode) {}

    @Override
    public void onClick(View v) {
        // The tag is null only for a slot that has never been filled, so such a tap does nothing.
        AD2 ad = (AD2) v.getTag(R.id.ad_position);
        if (ad != null) {
            // The click is reported before the action runs, and the result goes to
            // net4ADClickResult, which ignores it.
            adModel.adClick(ad.keyid, LoginManagerUtil.getInstance().getUser().getUser_id(), this);
            ADUtil.ActionClick(ad, getContext());
        }
    }

    @Override
    public void net4ADListSuccess(List<AD2> datas) {
        setData(datas);
        if (onLoadListener != null){
            // The listener gets the list exactly as delivered, which may be null, while setData
            // works on an empty substitute.
            onLoadListener.onLoaded(datas);
        }
    }

    @Override
    public void net4ADClickResult(STATUS status) {

    }

    /**
     * Both lifecycle hooks are empty here.
     */
    public void onResume() {}

    public void onPause() {}

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /**
     * Called from net4ADListSuccess after the slots have been filled.
     */
    public interface OnLoadListener{
        public void onLoaded(List<AD2> ads);
    }
}
