/*
 * Shows a shop's home page for the user id passed in the intent, picking one of two fragment
 * layouts once the shop details arrive. onCreate reads the extras, sets up the loading pager and
 * navigation bar, then getData sends six requests through the user, shop and product models, with
 * this activity as the delegate for every callback. Callbacks may come in any order, so each one
 * caches its data in fields and passes it to whichever fragment already exists.
 * net4ShopDetailSuccess creates the fragment and replays the cached data into it.
 */
package com.quabetix.lightpulse.activity.newShop;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.mykar.framework.commonlogic.model.LogicService;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.ProtocolConst;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.fragment.shop.NewShopHomeFragment;
import com.quabetix.lightpulse.fragment.shop.OldShopHomeFragment;
import com.quabetix.lightpulse.model.ShopModel.IShopAttentionDelegate;
import com.quabetix.lightpulse.model.ShopModel.IShopDelegate;
import com.quabetix.lightpulse.model.ShopModel.IShopEnterDelegate;
import com.quabetix.lightpulse.model.ShopModel.IShopPicDelegates;
import com.quabetix.lightpulse.model.ShopModel.ShopModel;
import com.quabetix.lightpulse.model.ShopModel.ShopModelJava;
import com.quabetix.lightpulse.model.UserModel.IAnotherUserDelegate;
import com.quabetix.lightpulse.model.UserModel.IUserCertificateDelegate;
import com.quabetix.lightpulse.model.UserModel.IUserModelDelegate;
import com.quabetix.lightpulse.model.UserModel.UserModel;
import com.quabetix.lightpulse.model.productModel.IProductListDelegate;
import com.quabetix.lightpulse.model.productModel.ProductModel;
import com.quabetix.lightpulse.protocol.Product;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;
import com.quabetix.lightpulse.protocol.ShopPic;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺首页Activity
 * 决定显示两种店铺首页中的一种
 */
public class ShopHomeWaitActivity extends BaseWitesActivity implements IUserModelDelegate,
        IAnotherUserDelegate, IUserCertificateDelegate,
        IShopDelegate, IShopAttentionDelegate, IProductListDelegate, IShopPicDelegates,IShopEnterDelegate {
    /**
     * Defaults to 0 when the extra is missing, and that value is sent unchanged to every request
     * in getData.
     */
    private int user_id;//用户id
    /**
     * Used only when recording the shop entry; it is null if the caller set no marker extra.
     */
    private String marker;//从哪个跳转过来
    private UserModel userModel;
    private ShopModel shopModel;
    private ProductModel productModel;

    private LoadingPager loadingPager;
    private USER shopUser;//商家用户信息
    private SHOP shop;//商家店铺信息
    private OldShopHomeFragment oldShopHomeFragment;
    private NewShopHomeFragment newShopHomeFragment;

    private NavigationBar navigationBar;

    private ShopModelJava shopModelJava;

    /**
     * Cached so that a new-style fragment created after this list arrived can still receive it.
     */
    private List<Product> productList;//设防列表
    private List<ShopPic> activityPicList, shopPicList, shopAdPicList;//展示图列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_shop_home_wait);
        user_id = getIntent().getIntExtra("user_id", 0);
        marker = getIntent().getStringExtra("marker");
        initView();
        initModel();
    }


    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // The pager starts in state 2, and the callbacks below change it only while it is still in
        // that state.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                // A retry reruns all of getData, not just the request that failed.
                getData();
            }
        });
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // Passing this lets the navigationRight override below handle the bar's right button.
        navigationBar.setNavigationBarListener(this);
    }

    @Override
    public void navigationRight() {
        super.navigationRight();
        // Sharing needs the shop's name, logo and id, so the button does nothing until shop
        // details have arrived.
        if (shop == null) return;
        ShareUtils.showShareActivity(this, shop.shop_name, "", shop.shop_logo,
                ProtocolConst.getShopSharpUrl(shop.shop_id,getCurrentUser().getUser_mobile()), false);
    }

    private void initModel() {
        shopModel = new ShopModel();
        // The user model comes from a shared singleton, while the other models are created fresh
        // for each activity.
        userModel = LogicService.getSingletonManagerForClass(UserModel.class);
        productModel = new ProductModel();
        shopModelJava = new ShopModelJava();
        getData();
    }

    /**
     * Every result comes back through the delegate methods of this class, not as return values.
     */
    private void getData() {
        userModel.getSvrUserInfo(this);
        userModel.getUserInfo(user_id, this);
        userModel.getCertificateInfo(user_id, this);
        shopModel.getShopDetail(user_id, this);
        shopModel.getMore(user_id, this);
        productModel.getAllProductListByTag(user_id, "home", this);
    }

    /**
     * 根据店铺类别显示对应界面
     */
    private void setFragment() {
        // If either flag equals 1, the new-style fragment is used; otherwise the old one is.
        if (shop.shop_advanced == 1 || shop.by_user_class == 1) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            //若商家首页fragment为空，则创建一个并添加到界面上
            if (newShopHomeFragment == null) {
                newShopHomeFragment = new NewShopHomeFragment();
                ft.add(R.id.fl_content, newShopHomeFragment,"new");
            }
            //显示需要显示的fragment
            ft.show(newShopHomeFragment);
            // commitAllowingStateLoss lets a late network callback commit even after the activity
            // state has been saved, though the change may be lost on restore.
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            //若商家首页fragment为空，则创建一个并添加到界面上
            if (oldShopHomeFragment == null) {
                oldShopHomeFragment = new OldShopHomeFragment();
                ft.add(R.id.fl_content, oldShopHomeFragment,"old");
            }
            //显示需要显示的fragment
            ft.show(oldShopHomeFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override//商家用户信息
    public void getAnotherUserInfoSuccess(USER user) {
        this.shopUser = user;
        // If the user info arrives before any fragment exists, it is only cached here, and
        // net4ShopDetailSuccess hands it over later.
        if (oldShopHomeFragment != null) {
            oldShopHomeFragment.setShopUser(shopUser);
        } else if (newShopHomeFragment != null) {
            newShopHomeFragment.setShopUser(shopUser);
        }
    }

    @Override//商家店铺信息
    public void net4ShopDetailSuccess(SHOP shop) {
        // Only the first shop-detail result moves the pager out of state 2: a null shop gives
        // state 4, a real shop gives state 5.
        if (loadingPager.getState()==2){
            if (shop==null){
                loadingPager.showPager(4);
            }else{
                loadingPager.showPager(5);
            }
        }
        // A null shop leaves the fields and fragments unchanged, so the page stays without
        // content.
        if (shop==null)return;
        this.shop = shop;
        //根据条件展现两种不同的商家首页fragment
        setFragment();
        // The old-style fragment only gets shop and user data. The product and picture lists are
        // forwarded only to the new-style one.
        if (oldShopHomeFragment != null) {
            oldShopHomeFragment.setShopData(shop);
            if (shopUser != null) {
                oldShopHomeFragment.setShopUser(shopUser);
            }
        } else {
            newShopHomeFragment.setShopData(shop);
            if (shopUser != null) {
                newShopHomeFragment.setShopUser(shopUser);
            }
            newShopHomeFragment.setProductListData(productList);
            newShopHomeFragment.setShopPicListData(activityPicList, shopPicList, shopAdPicList);
        }

        if (shop != null) {
            // Records the visit with the current user's id, the shop id and the marker; the result
            // callback does nothing.
            shopModelJava.shopEntry(getCurrentUser().getUser_id(), shop.shop_id, marker,this);
        }
    }

    @Override
    public void net4ShopListSuccess(ArrayList<SHOP> list) {

    }

    @Override
    public void net4ShopPlaceListSuccess(ArrayList<SHOP_PLACE> list) {

    }

    @Override
    public void net4updateImgSuccess() {

    }

    @Override
    public void net4userInfo(USER info) {

    }

    @Override
    public void net4userUpdateSuccess(USER info) {

    }

    @Override
    public void net4certificateSuccess(USER info) {

    }

    @Override
    public void net4certificateInfoSuccess(USER info) {

    }

    @Override
    public void net4addAttentionSuccess() {
        // Updates the local copy: for example, shop_col 10 becomes 11 and is_col becomes 1.
        // setResult(-1) (RESULT_OK) tells the caller that the follow state changed.
        shop.is_col = 1;
        shop.shop_col += 1;
        setResult(-1);
    }

    @Override
    public void net4cancelAttention() {
        // Mirrors the add case, so shop_col 11 drops back to 10.
        shop.is_col = 0;
        shop.shop_col -= 1;
        setResult(-1);
    }

    @Override//设防商品列表
    public void net4GetProductListSuccess(List<Product> plist) {
        // The list is cached even when no new-style fragment exists yet.
        this.productList = plist;
        if (newShopHomeFragment != null) newShopHomeFragment.setProductListData(plist);
    }

    @Override//获取展示图
    public void net4ShopPlaceListSuccess(List<ShopPic> olist, List<ShopPic> ilist, List<ShopPic> zlist) {
        // This overload takes three picture lists, stored in order as the activity, shop and ad
        // pictures.
        this.activityPicList = olist;
        this.shopPicList = ilist;
        this.shopAdPicList = zlist;
        if (newShopHomeFragment != null)
            newShopHomeFragment.setShopPicListData(olist, ilist, zlist);
    }

    @Override
    public void net4ShopEnterResult(STATUS s) {

    }

    @Override
    public void onMessageResponseFail(String name, String message, int status) {
        dimessProgress();
        // When checkFailLogin returns true, it has handled the failure itself, so the pager is
        // left alone.
        if (checkFailLogin(status)){
            return;
        }
        // A failure from any request shows state 3, but only while the pager is still in state 2.
        // A failure after the shop page has loaded does not replace its content.
        if (loadingPager.getState()==2){
            loadingPager.showPager(3);
        }
    }
}
