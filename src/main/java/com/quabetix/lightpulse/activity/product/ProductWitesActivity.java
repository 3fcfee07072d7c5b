/*
 * Shows one product's detail page: an image carousel, name, price, stock mode, unit, spec,
 * description and optional full-width content pictures. onCreate reads productId, binds the views,
 * then asks ProductModel for the item; the answer comes back through net4GetProductItemSuccess or
 * onMessageResponseFail. A LoadingPager covers the page, starting in its loading state and moving
 * to empty, success or error only while it is still loading. The shop and chat buttons read the
 * loaded product's user, so they do nothing until a product has arrived.
 */
package com.quabetix.lightpulse.activity.product;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.DevicesUtil;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.PictureUtils;
import com.quabetix.lightpulse.Utils.PriceUtils;
import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.productModel.IProductItemDelegate;
import com.quabetix.lightpulse.model.productModel.ProductModel;
import com.quabetix.lightpulse.protocol.ProductAttachement;
import com.quabetix.lightpulse.protocol.ProductMore;
import com.quabetix.lightpulse.protocol.Size;
import com.quabetix.lightpulse.widget.image.TextPageIndicator;
import com.quabetix.lightpulse.widget.pic.PicView;

/**
 * 商品白版
 *
 */

public class ProductWitesActivity extends BaseWitesActivity implements IProductItemDelegate , View.OnClickListener {
    private int productId;
    private View f_back,ll_more;
    private TextView txt_home,txt_name,txt_pricetype,txt_unit,txt_stockup,txt_price,txt_spec,txt_content;
    private PicView pv_pics;
    private LinearLayout ll_contentPics;
    private View fl_home,ll_chat;
    private ProductModel productModel;
    private ProductMore product;
    private LoadingPager loadingPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_product_detail);
        // -1 when the extra is missing; the value goes to the model unchanged.
        productId = getIntent().getIntExtra("productId", -1);

        // Views must be bound before initModel starts the request, because the callbacks write to
        // them.
        initView();
        initModel();
    }

    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // 2: loading
        loadingPager.showPager(2);
        // Retry resends the same item request for productId.
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData();
            }
        });

        f_back = findViewById(R.id.f_back);
        f_back.setOnClickListener(this);

        txt_home = (TextView) findViewById(R.id.txt_home);

        fl_home = findViewById(R.id.fl_home);
        fl_home.setOnClickListener(this);

        ll_chat = findViewById(R.id.ll_chat);
        ll_chat.setOnClickListener(this);

        pv_pics = (PicView) findViewById(R.id.pv_pics);
        TextPageIndicator textPageIndicator = new TextPageIndicator(this);
        pv_pics.setPageIndicator(textPageIndicator);
        pv_pics.setAutoPaly(false);
        // The cast assumes setPageIndicator has already given the indicator RelativeLayout params;
        // the two rules and margins pin it to the bottom-right corner of the carousel.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textPageIndicator.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.page_text_bottom);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.page_text_right);
        textPageIndicator.setLayoutParams(layoutParams);

        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_pricetype = (TextView) findViewById(R.id.txt_pricetype);
        txt_unit = (TextView) findViewById(R.id.txt_unit);
        txt_stockup = (TextView) findViewById(R.id.txt_stockup);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_spec = (TextView) findViewById(R.id.txt_spec);
        txt_content = (TextView) findViewById(R.id.txt_content);

        ll_contentPics = (LinearLayout) findViewById(R.id.ll_contentPics);
        ll_more = findViewById(R.id.ll_more);
        // Stays hidden until fillData finds content pictures.
        ll_more.setVisibility(View.GONE);
    }

    private void initModel() {
        productModel = new ProductModel();
        getData();
    }

    private void getData() {
        productModel.getItem(productId, this);
    }

    private void fillData(){
        txt_name.setText(product.name);
        // pricetype 1 shows the retail label and 2 the wholesale label; any other value shows the
        // unpriced label and a blank price.
        if (product.pricetype == 1) {
            txt_pricetype.setText("零售价");
            txt_price.setText(PriceUtils.toPriceStr(product.price.doubleValue()));
        }
        else if (product.pricetype == 2) {
            txt_pricetype.setText("批发价");
            txt_price.setText(PriceUtils.toPriceStr(product.price.doubleValue()));
        }
        else {
            txt_pricetype.setText("未标价");
            txt_price.setText("");
        }
        // stockup 0 shows the in-stock label; any other value shows the order label.
        txt_stockup.setText(product.stockup == 0 ? "现货" : "订货");
        txt_unit.setText(product.unit);
        txt_spec.setText(product.spec);
        txt_content.setText(product.content);
        // With an empty pics list the carousel keeps whatever it showed before.
        if (product.pics.size() > 0) {
            pv_pics.setData(PictureUtils.toPictureList(product.pics));
        }

        // Visibility follows the contentpic string, while the pictures themselves come from the
        // contentPics list.
        if (StringUtils.isNullOrEmpty(product.contentpic)) {
            ll_more.setVisibility(View.GONE);
        } else {
            ll_more.setVisibility(View.VISIBLE);
            // Cleared first so that a second fillData, for example after a retry, does not add
            // duplicate images.
            ll_contentPics.removeAllViews();
            int screenWidth = DevicesUtil.getWidth(this);
            for (ProductAttachement attachementItem : product.contentPics) {
                WebImageView imageView = new WebImageView(this);
                imageView.setImgOptions(ImageLoadUtils.getInstance().getPicOpt());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Added before the layout params are read: LinearLayout.addView assigns default
                // params, so getLayoutParams below is not null.
                ll_contentPics.addView(imageView);

                Size size = attachementItem.getSize();
                if (size.width > 0 && size.height > 0) {
                    // Scales to screen width and keeps the aspect ratio: width 1080 and a 800x600
                    // picture give 1080*600/800 = 810. Multiplying before dividing keeps integer
                    // precision.
                    int height = screenWidth * size.height / size.width;
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = screenWidth;
                    params.height = height;
                    imageView.setLayoutParams(params);
                    imageView.setImageWithURL(this, attachementItem.getPictureUrl());
                } else {
                    // Without a usable size, the view sizes itself from the loaded image.
                    imageView.setImageWithURLAutoWidth(this, attachementItem.getPictureUrl());
                }

            }//  end for
        }
    }
    @Override
    public void net4GetProductItemSuccess(ProductMore result) {
        // 2: loading, 4: empty, 5: success
        if (loadingPager.getState() == 2) {
            if(result == null){
                loadingPager.showPager(4);
            }
            else {
                loadingPager.showPager(5);
            }
        }

        // A null result leaves the empty page showing and keeps any earlier product.
        if(result == null)
            return;
        product = result;
        fillData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.f_back:
                finish();
                break;
            case R.id.fl_home:// 跳转店铺首页
                // Guards clicks made before the item has loaded, since product.user is read below.
                if(product == null)
                    return;
                // "ProductView" is passed to the shop page as the source name.
                LinkUtils.toShopPage(this, product.user.userId, "ProductView");
                break;

            case R.id.ll_chat:// 聊天
                if(product == null)
                    return;
                LinkUtils.toChat(this, product.user.hxUsername,product.user.userName);
                break;
        }
    }

    @Override
    public void onMessageResponseFail(String dm_error, String strMsg, int action) {
        dimessProgress();
        // Login failures are handled by checkFailLogin. Other failures turn the loading page into
        // the error page with its retry; a failure after content has appeared leaves the page as
        // it is.
        if(checkFailLogin(action)){
            //登录信息,进行统一处理
            return;
        }
        else if (loadingPager.getState() == 2) {
            // 3: error
            loadingPager.showPager(3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The carousel is passed resume and pause so it follows the activity lifecycle.
        pv_pics.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pv_pics.onPause();
    }
}
