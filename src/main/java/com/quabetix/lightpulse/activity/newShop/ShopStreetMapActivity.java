/*
 * Shows a shop's map images, read from the intent's serialized "shop" extra, as a vertical list of
 * tappable images. onCreate binds the views and reads the shop, then fillGuideData splits the
 * comma-separated shop_map into URLs, building a Picture list for display and matching IMG
 * children in guide_img for the image viewer. setImageAdapter adds one view per picture, and
 * tapping one opens ImageListWitesActivity at that index.
 */
package com.quabetix.lightpulse.activity.newShop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.activity.ImageListWitesActivity;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.protocol.IMG;
import com.quabetix.lightpulse.protocol.Picture;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.widget.image.FillImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopStreetMapActivity extends BaseWitesActivity {

    private NavigationBar navigationBar;
    private SHOP shop;
    private IMG guide_img = new IMG(); //向图片浏览页传递数据
    private List<Picture> pictures;
    private LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_street_map);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // The intent must carry a SHOP under "shop", since fillGuideData reads shop.shop_map
        // without a null check.
        shop = (SHOP) getIntent().getSerializableExtra("shop");
        fillGuideData();
    }

    /**
     * position indexes guide_img.child_list, which holds the same URLs in the same order as the
     * displayed pictures, so the viewer opens on the tapped image.
     */
    private void addPicView(Picture picture, final int position) {
        FrameLayout view = (FrameLayout) View.inflate(this, R.layout.lp_griditem_image_scale, null);
        FillImageView img = (FillImageView) view.findViewById(R.id.image);
        img.setImgOptions(ImageLoadUtils.getInstance().getPicOpt());
        ll_content.addView(view);
        img.setImageWithURLAutoWidth(this, picture);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToImgDeatil(position);
            }
        });
    }

    private void goToImgDeatil(int pos){
        Intent intent = new Intent(this, ImageListWitesActivity.class);
        intent.putExtra("img", guide_img);
        intent.putExtra("position", pos);
        startActivity(intent);
    }

    /**
     * Clearing first keeps a repeated call from stacking duplicate image views.
     */
    private void setImageAdapter(final List<Picture> datas) {
        if (ll_content!=null){
            ll_content.removeAllViews();
        }
        for (int i = 0; i < datas.size(); i++) {
            addPicView(datas.get(i), i);
        }

    }

    private void fillGuideData() {
        if(!TextUtils.isEmpty(shop.shop_map)){
            String[] img = shop.shop_map.split(",");
            // Both lists are built only while child_list is empty; for "a.jpg,b.jpg" this adds two
            // IMG children and two Pictures, at positions 0 and 1.
            if(guide_img.child_list.size()<=0){
                pictures=new ArrayList<>();
                for (String url:img){
                    IMG img_tmp = new IMG();
                    img_tmp.type = 0;
                    img_tmp.img_url = url;
                    guide_img.child_list.add(img_tmp);
                    Picture picture=new Picture(0,url,url);
                    pictures.add(picture);
                }
            }
            if (img!=null && img.length>0){
                setImageAdapter(pictures);
            }
        }
    }
}
