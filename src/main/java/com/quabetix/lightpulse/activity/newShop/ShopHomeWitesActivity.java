/*
 * Builds a shop's home page for the user id passed in the intent: header, follow button, pictures,
 * activity block, product grid and navigation to the shop's other screens. getData fires six
 * asynchronous requests whose replies arrive through the delegate callbacks in no fixed order,
 * each storing its result in a field and then refreshing only the views that depend on it. The
 * shop detail reply sets the shop field, and most click handling waits on it; the picture and
 * product replies fill their own sections. The loading pager starts in state 2 and leaves it on
 * the first shop detail reply or on the first failed request.
 */
package com.quabetix.lightpulse.activity.newShop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mykar.framework.commonlogic.model.LogicService;
import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.ProtocolConst;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.PictureUtils;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.activity.ImageListWitesActivity;
import com.quabetix.lightpulse.activity.product.ProductListActivity;
import com.quabetix.lightpulse.adapter.recyclerView.pic.PicAdapter;
import com.quabetix.lightpulse.adapter.recyclerView.product.ProductAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.ShopModel.IShopAttentionDelegate;
import com.quabetix.lightpulse.model.ShopModel.IShopDelegate;
import com.quabetix.lightpulse.model.ShopModel.IShopPicDelegates;
import com.quabetix.lightpulse.model.ShopModel.ShopModel;
import com.quabetix.lightpulse.model.UserModel.IAnotherUserDelegate;
import com.quabetix.lightpulse.model.UserModel.IUserCertificateDelegate;
import com.quabetix.lightpulse.model.UserModel.IUserModelDelegate;
import com.quabetix.lightpulse.model.UserModel.UserModel;
import com.quabetix.lightpulse.model.productModel.IProductListDelegate;
import com.quabetix.lightpulse.model.productModel.ProductModel;
import com.quabetix.lightpulse.protocol.IMG;
import com.quabetix.lightpulse.protocol.Product;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;
import com.quabetix.lightpulse.protocol.ShopPic;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.widget.decoration.Grid2ItemDecoration;
import com.quabetix.lightpulse.widget.decoration.GridItemDecoration;
import com.quabetix.lightpulse.widget.pic.PicView;
import com.quabetix.lightpulse.widget.topic.IPicture;

import java.util.ArrayList;
import java.util.List;

public class ShopHomeWitesActivity extends BaseWitesActivity implements IUserModelDelegate, IAnotherUserDelegate, IUserCertificateDelegate, IShopDelegate, IShopAttentionDelegate, View.OnClickListener, IProductListDelegate, IShopPicDelegates {
    private USER shopUser;
    private View bt_chat;
    private ShopModel shopModel;
    private UserModel userModel;
    private NavigationBar navigationBar;
    private PicView pic_view_top;
    private SHOP shop;
    private int user_id;
    private WebImageView img_shop_icon;
    private TextView txt_attention;
    private TextView txt_merchant;
    private View img_full;
    private View btn_product;
    private View btn_product_new;
    private View btn_product_hot;
    private View btn_tab_home;
    private View btn_tab_desc;
    private View btn_tab_map;
    private View btn_tab_dynameic;
    private View sl_pic_view2;
    private PicView pic_view_ad;
    private View ll_activity;
    private TextView txt_activity;
    private RecyclerView rv_activity_pic;
    private PicAdapter picAdapter;
    private ProductModel productModel;
    private List<Product> productList;
    private ProductAdapter productAdapter;
    private RecyclerView rv_product;
    private List<ShopPic> shopAdPicList;
    private List<ShopPic> shopPicList;
    private List<ShopPic> activityPicList;
    private LoadingPager loadingPager;
    private View ll_product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_shop_home);

        // A missing extra yields 0, which is still passed as the id to every request in getData.
        user_id = getIntent().getIntExtra("user_id", 0);
        // Views must be bound before initModel, because getData's callbacks write straight into
        // these fields.
        initView();
        initModel();
    }

    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // State 2 is the starting state that net4ShopDetailSuccess and onMessageResponseFail check
        // before switching to another page.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                // Retry reissues all six requests, not only the one that failed.
                getData();
            }
        });
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        pic_view_top = (PicView) findViewById(R.id.pic_view_top);
        txt_attention = (TextView) findViewById(R.id.txt_attention);
        txt_attention.setOnClickListener(this);
        txt_merchant = (TextView) findViewById(R.id.txt_merchant);
        img_shop_icon = (WebImageView) findViewById(R.id.img_shop_icon);
        img_full = findViewById(R.id.img_full);
        img_full.setOnClickListener(this);
        btn_product = findViewById(R.id.btn_product);
        btn_product_new = findViewById(R.id.btn_product_new);
        btn_product_hot = findViewById(R.id.btn_product_hot);
        bt_chat = findViewById(R.id.bt_chat);
        btn_product.setOnClickListener(this);
        btn_product_new.setOnClickListener(this);
        btn_product_hot.setOnClickListener(this);
        bt_chat.setOnClickListener(this);
        // btn_tab_home is looked up but gets no click listener, so onClick never receives its id.
        btn_tab_home = findViewById(R.id.btn_tab_home);
        btn_tab_desc = findViewById(R.id.btn_tab_desc);
        btn_tab_map = findViewById(R.id.btn_tab_map);
        btn_tab_dynameic = findViewById(R.id.btn_tab_dynameic);
        btn_tab_desc.setOnClickListener(this);
        btn_tab_map.setOnClickListener(this);
        btn_tab_dynameic.setOnClickListener(this);

        sl_pic_view2 = findViewById(R.id.sl_pic_view2);
        pic_view_ad = (PicView) findViewById(R.id.pic_view_ad);
        // The ad pictures, activity and product sections start hidden; fillPic, fillActivity and
        // fillProduct show each one only once its data turns out non-empty.
        sl_pic_view2.setVisibility(View.GONE);
        ll_activity = findViewById(R.id.ll_activity);
        txt_activity = (TextView) findViewById(R.id.txt_shop_activity_content);
        rv_activity_pic = (RecyclerView) findViewById(R.id.rv_activity_pic);
        ll_activity.setVisibility(View.GONE);
        ll_product = findViewById(R.id.ll_product);
        rv_product = (RecyclerView) findViewById(R.id.rv_product);
        ll_product.setVisibility(View.GONE);
    }

    @Override
    public void navigationRight() {
        super.navigationRight();
        // Sharing needs shop_name, shop_logo and shop_id, so the button does nothing until the
        // shop detail reply has set shop.
        if (shop == null) return;
        ShareUtils.showShareActivity(this, shop.shop_name, "", shop.shop_logo,
                ProtocolConst.getShopSharpUrl(shop.shop_id, getCurrentUser().getUser_mobile()), false);
    }

    private void initModel() {
        shopModel = new ShopModel();
        userModel = LogicService.getSingletonManagerForClass(UserModel.class);
        productModel = new ProductModel();
        getData();
    }

    /**
     * The six requests run independently; user info lands in shopUser, the shop detail in shop,
     * getMore's reply in the three picture lists, and the "home" tagged products in productList.
     */
    private void getData(){
        userModel.getSvrUserInfo(this);//用户本人信息
        userModel.getUserInfo(user_id, this);//用户信息
        userModel.getCertificateInfo(user_id, this);//认证信息
        shopModel.getShopDetail(user_id, this);//店铺信息
        shopModel.getMore(user_id,this);
        productModel.getAllProductListByTag(user_id,"home",this);
    }

    /**
     * Called only after shop has been set to a non-null value, so shop's fields are read without
     * checks.
     */
    private void fillData() {
        img_shop_icon.setImageWithURL(this, shop.shop_logo);
        txt_merchant.setText(shop.shop_name);
        img_full.setVisibility(StringUtils.isEmpty(shop.shop_360url) ? View.GONE : View.VISIBLE);
        fillAttention();
        // fillActivity runs here and again from fillPic, because the activity block needs both
        // shop and activityPicList, and whichever reply arrives second has to redraw it.
        fillActivity();
    }
    /**
     * A null or empty list hides the whole product section; otherwise a fresh adapter is bound to
     * a two-column grid.
     */
    private void fillProduct(){
        if (productList!=null && productList.size()!=0){
            ll_product.setVisibility(View.VISIBLE);
            productAdapter=new ProductAdapter(productList);
            GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

            };
            Grid2ItemDecoration grid2ItemDecoration = new Grid2ItemDecoration.Builder(this)
                    .setColorResource(R.color.white)
                    .setHorizontal(R.dimen.picture_spacing)
                    .setVertical(R.dimen.picture_spacing)
                    .build();
            rv_product.addItemDecoration(grid2ItemDecoration);
            rv_product.setLayoutManager(gridLayoutManager);
            rv_product.setAdapter(productAdapter);

        }else {
            ll_product.setVisibility(View.GONE);
        }
    }

    private void fillPic() {
        // The top picture view is always given the shop pictures; only the ad strip is shown or
        // hidden based on its list.
        pic_view_top.setData(PictureUtils.toPictureList(shopPicList));
        if (shopAdPicList!=null && shopAdPicList.size()!=0){
            sl_pic_view2.setVisibility(View.VISIBLE);
            pic_view_ad.setData(PictureUtils.toPictureList(shopAdPicList));

        }else {
            sl_pic_view2.setVisibility(View.GONE);
        }
        fillActivity();
    }
    /**
     * Does nothing until shop is set. The block is hidden only when both the description is empty
     * and there are no activity pictures. For example, an empty activitydesc with two pictures
     * still shows the block with empty text above a three-column picture grid.
     */
    private void fillActivity(){
        if (shop != null) {
            if (StringUtils.isEmpty(shop.activitydesc) &&

                    ((activityPicList==null  || activityPicList.size()==0))){
                ll_activity.setVisibility(View.GONE);
            }else {
                ll_activity.setVisibility(View.VISIBLE);
                txt_activity.setText(shop.activitydesc);
                if (activityPicList!=null && activityPicList.size()>0){
                    List<IPicture> objects = PictureUtils.toPictureList(activityPicList);
                    picAdapter=new PicAdapter(objects);
                    GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }

                    };
                    GridItemDecoration gridItemDecoration =new GridItemDecoration.Builder(this)
                            .setColorResource(R.color.white)
                            .setHorizontal(R.dimen.picture_spacing)
                            .setVertical(R.dimen.picture_spacing)
                            .build();
                    rv_activity_pic.addItemDecoration(gridItemDecoration);
                    rv_activity_pic.setLayoutManager(gridLayoutManager);
                    rv_activity_pic.setAdapter(picAdapter);
                }
            }
        }
    }
    private void fillAttention() {
        // is_col equal to 1 marks the shop as followed; the selected state lets the button's
        // styling follow that flag alongside the text.
        if (shop.is_col ==1) {
            txt_attention.setText("取消关注");
            txt_attention.setSelected(true);
        } else {
            txt_attention.setText("关注");
            txt_attention.setSelected(false);
        }
    }

    /**
     * Only sends the request; is_col and the follower count change later in the success callbacks,
     * so the button stays as it is until the server answers.
     */
    private void setAttention() {
        if (shop.is_col ==1) {
            shopModel.cancelAttention(shop.shop_id, this);
        } else {
            shopModel.addAttention(shop.shop_id, this);
        }
    }

    @Override
    public void getAnotherUserInfoSuccess(USER user) {
        // Kept only to supply a display name for chat; it may still be null when the chat button
        // is pressed.
        this.shopUser = user;
    }

    @Override
    public void net4ShopDetailSuccess(SHOP shop) {
        // Only the first reply while still in the starting state picks the page: 4 when no shop
        // came back, 5 otherwise; later replies leave the pager alone.
        if (loadingPager.getState() == 2) {
        if (shop==null){
            loadingPager.showPager(4);
        }else {
            loadingPager.showPager(5);
        }

        }
        if (shop==null){
            // A null shop leaves the previous shop field and views untouched.
            return;
        }
        this.shop = shop;
        fillData();
    }

    @Override
    public void net4addAttentionSuccess() {
        // Local state is updated to mirror the server: is_col becomes 1 and shop_col grows by one,
        // so a count of 10 becomes 11.
        shop.is_col = 1;
        shop.shop_col++;
        // RESULT_OK lets the screen that opened this one know the follow state changed.
        setResult(RESULT_OK);
        fillAttention();
    }

    @Override
    public void net4cancelAttention() {
        shop.is_col = 0;
        // Mirror of the add case: the follower count drops by one and is_col returns to 0.
        shop.shop_col--;
        setResult(RESULT_OK);
        fillAttention();
    }

    @Override
    public void onClick(View v) {
        // Until the shop detail reply arrives, every click on this page is ignored.
        if (shop == null) return;
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_tab_map:
                // Shops with shop_cate_class 3 get a live map screen; all others show shop_map as
                // a list of images.
                if (shop.shop_cate_class == 3) {
                    intent = new Intent(this, ShopMapActivity.class);
                    intent.putExtra("shop", shop);
                    startActivity(intent);
                } else {
                    // shop_map is treated as comma-separated image URLs, each wrapped as a child
                    // IMG of type 0; for example "a.jpg,b.jpg" yields two children, and the viewer
                    // opens on the first.
                    String[] split_img = shop.shop_map.split(",");
                    IMG img = new IMG();
                    for (String url:split_img){
                        IMG img_tmp = new IMG();
                        img_tmp.type = 0;
                        img_tmp.img_url = url;
                        img.child_list.add(img_tmp);
                    }
                    intent = new Intent(this, ImageListWitesActivity.class);
                    intent.putExtra("img", img);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;
            case R.id.btn_tab_dynameic:
                intent = new Intent(this, ShopDynameicActivity.class);
                intent.putExtra("userId", user_id);
                intent.putExtra("shop", shop);
                startActivity(intent);
                break;
            case R.id.btn_product_hot:
                intent = new Intent(this, ProductListActivity.class);
                intent.putExtra("tag", "hot");
                intent.putExtra("shopId", shop.shop_id);
                startActivity(intent);
                break;
            case R.id.txt_attention:
                setAttention();
                break;
            case R.id.btn_product:
                intent = new Intent(this, ProductListActivity.class);
                intent.putExtra("shopId", shop.shop_id);
                startActivity(intent);
                break;
            case R.id.btn_product_new:
                intent = new Intent(this, ProductListActivity.class);
                intent.putExtra("tag", "new");
                intent.putExtra("shopId", shop.shop_id);
                startActivity(intent);
                break;
            case R.id.btn_tab_desc:
                intent = new Intent(this, ShopDescWitesActivity.class);
                intent.putExtra("shop", shop);
                startActivity(intent);
                break;
            case R.id.bt_chat:
                // Chat needs both a nonzero shop_grade and a non-empty hx_username; either missing
                // shows the same toast and opens nothing.
                if (shop.shop_grade == 0) {
                    showToast("该厂家未开通此功能");
                    return;
                }
                if (TextUtils.isEmpty(shop.hx_username)) {
                    showToast("该厂家未开通此功能");
                    return;
                }

                // The display name comes from the separately fetched user info, and null is passed
                // if that reply has not arrived yet.
                LinkUtils.toChat(this,shop.hx_username,shopUser == null ? null : shopUser.getUser_name());
                break;
            case R.id.img_full:
                LinkUtils.toWeb(this, "全景", shop.shop_360url);
                break;
            default:
                break;
        }
    }



    @Override
    public void net4GetProductListSuccess(List<Product> productList) {
        this.productList=productList;
        // Each product reply replaces the list and rebuilds the grid.
        fillProduct();
    }


    @Override
    public void net4ShopPlaceListSuccess(List<ShopPic> activityPicList, List<ShopPic> shopPicList, List<ShopPic> shopAdPicList) {
        this.activityPicList=activityPicList;
        this.shopPicList=shopPicList;
        this.shopAdPicList=shopAdPicList;
        // fillPic also redraws the activity block, since activityPicList has just changed.
        fillPic();
    }

    @Override
    public void onMessageResponseFail(String errorCode, String errorMsg, int tag) {
        dimessProgress();
        // When checkFailLogin reports the failure as handled, the loading state is left as it is.
        if (checkFailLogin(tag)) {
            return;
        }
        // Any of the six requests failing while the pager is still in its starting state moves it
        // to state 3, which is where the retry listener set in initView applies.
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(3);
        }
    }


    /**
     * Empty bodies satisfy the delegate interfaces for replies this screen does not use.
     */
    @Override
    public void net4userUpdateSuccess(USER user) {
    }

    @Override
    public void net4ShopListSuccess(ArrayList<SHOP> data) {
    }

    @Override
    public void net4userInfo(USER user) {
    }

    @Override
    public void net4ShopPlaceListSuccess(ArrayList<SHOP_PLACE> data) {
    }

    @Override
    public void net4certificateInfoSuccess(USER user) {
    }

    @Override
    public void net4certificateSuccess(USER user) {
    }

    @Override
    public void net4updateImgSuccess() {
    }
}
