/*
 * Renders a shop's home page: the header with logo, name, membership grade and follow button, the
 * top and ad picture carousels, an activity section, a two-column product grid and a strip of
 * recent visitors. Tab and header buttons open chat, description, map, product and dynamic
 * screens. Data arrives either through the public setters or through model delegate callbacks.
 * Both paths store the value in a field and then call a fill method that rebinds the views. Every
 * fill path is guarded by `inited`, which initModel sets after the views exist, so data pushed
 * earlier is kept and drawn when initModel runs fillData, fillPic and fillProduct.
 */
package com.quabetix.lightpulse.fragment.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mykar.framework.commonlogic.model.LogicService;
import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.AppDataUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.PictureUtils;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.activity.goods.UserReleaseMessageWitesActivity;
import com.quabetix.lightpulse.activity.mall.MallCertificateWitesActivity;
import com.quabetix.lightpulse.activity.newShop.ShopDescWitesActivity;
import com.quabetix.lightpulse.activity.newShop.ShopDynameicActivity;
import com.quabetix.lightpulse.activity.newShop.ShopMapActivity;
import com.quabetix.lightpulse.activity.newShop.ShopStreetMapActivity;
import com.quabetix.lightpulse.activity.product.ProductListActivity;
import com.quabetix.lightpulse.adapter.recyclerView.pic.PicAdapter;
import com.quabetix.lightpulse.adapter.recyclerView.product.ProductAdapter;
import com.quabetix.lightpulse.adapter.recyclerView.shop.IVisito;
import com.quabetix.lightpulse.adapter.recyclerView.shop.VisitoAdapter;
import com.quabetix.lightpulse.model.PorfileModel.IProfileModelDelegate;
import com.quabetix.lightpulse.model.PorfileModel.ProfileModel;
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
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.Product;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;
import com.quabetix.lightpulse.protocol.ShopPic;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.widget.StickyScrollView;
import com.quabetix.lightpulse.widget.decoration.Grid2ItemDecoration;
import com.quabetix.lightpulse.widget.decoration.GridItemDecoration;
import com.quabetix.lightpulse.widget.layoutManager.AutoScrollLayoutManager;
import com.quabetix.lightpulse.widget.pic.PicView;
import com.quabetix.lightpulse.widget.topic.IPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the delegate for user, shop, product and profile model requests and as the click
 * listener for its own header and tab views; callbacks with empty bodies ignore those results.
 */
public class NewShopHomeFragment extends BaseFragment implements IUserModelDelegate,
        IAnotherUserDelegate, IUserCertificateDelegate, IShopDelegate, IShopAttentionDelegate, View.OnClickListener, IProductListDelegate, IShopPicDelegates, IProfileModelDelegate {
    private WebImageView img_shop_icon;
    private TextView txt_merchant;
    private View img_full;
    private ImageView img_diamond;
    private TextView txt_level;
    private View btn_product;
    private View btn_product_new;
    private View btn_product_hot;
    private View bt_chat;
    private PicView pic_view_top;
    private TextView txt_attention;
    /**
     * Scroll view that receives view_btn as its hide view in initView.
     */
    StickyScrollView ssv_scroll;
    /**
     * Row of product buttons; fillData hides it when by_user_class is 1 and shows it otherwise.
     */
    private View view_btn;

    private View btn_tab_home;
    private View btn_tab_chat;
    private View btn_tab_desc;
    private View btn_tab_map;
    private View btn_tab_dynameic;
    private TextView txt_map;


    /**
     * Container of the ad carousel, visible only when the bottom picture list has at least one
     * entry.
     */
    private View sl_pic_view2;
    private PicView pic_view_ad;

    //活动
    private View ll_activity;
    private TextView txt_activity;
    private RecyclerView rv_activity_pic;
    private View fl_activity_pic;

    //产品列表
    private View ll_product;
    private RecyclerView rv_product;

    /**
     * Central state: null until setShopData or net4ShopDetailSuccess supplies it, and while null
     * fillData draws nothing and onClick ignores every tap.
     */
    private SHOP shop;//商店信息
    /**
     * Used only to pass a display name to the chat screen; when null, toChat receives null as the
     * name.
     */
    private USER shopUser;//商店的用户信息
    private ShopModel shopModel;
    private UserModel userModel;
    private ProductModel productModel;
    private ProfileModel profileModel;
    private VisitoAdapter visitoAdapter;

    RecyclerView rl_vistor;
    /**
     * Read from the host activity's intent extra "user_id" and defaults to 0 when absent; used for
     * the user page link, the dynamic screen and the requests in getData.
     */
    private int user_id;//用户Id

    /**
     * Filled as a set of three lists (activity, top, bottom) by setShopPicListData or
     * net4ShopPlaceListSuccess, which then call fillPic.
     */
    private List<ShopPic> shopPicList;
    private List<ShopPic> shopAdPicList;
    private List<ShopPic> activityPicList;
    private List<Product> productList;//产品列表
    /**
     * Holds the latest visitor list received; each callback replaces it before fillBrowserUser
     * runs.
     */
    private List<CHAT_USER> browserUserList;//最近访问的用户列表
    /**
     * Backing list held by visitoAdapter; fillBrowserUser appends to it instead of replacing it,
     * so the adapter keeps the same list instance.
     */
    private List<IVisito> visitorList;

    private PicAdapter picAdapter;
    private ProductAdapter productAdapter;

    /**
     * Stays false until initModel has built the models, which happens only after initView has
     * found every view, so fill methods can check it before touching views.
     */
    private boolean inited = false;

    /**
     * Reads user_id, finds the views and then builds the models in that order, because initModel's
     * fill calls write to the views that initView looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.lp_fragment_shop_home, null);
        Intent intent = getActivity().getIntent();

        user_id = intent.getIntExtra("user_id", 0);


        initView(view);
        initModel();
        return view;
    }

    /**
     * 初始化UI控件
     */
    private void initView(View view) {
        ssv_scroll = (StickyScrollView) view.findViewById(R.id.scrollView);


        pic_view_top = (PicView) view.findViewById(R.id.pic_view_top);

        txt_attention = (TextView) view.findViewById(R.id.txt_attention);
        txt_attention.setOnClickListener(this);

        txt_merchant = (TextView) view.findViewById(R.id.txt_merchant);
        img_shop_icon = (WebImageView) view.findViewById(R.id.img_shop_icon);
        img_shop_icon.setOnClickListener(this);
        img_full = view.findViewById(R.id.img_full);
        img_full.setOnClickListener(this);
        img_diamond = (ImageView) view.findViewById(R.id.img_diamond);
        txt_level = (TextView) view.findViewById(R.id.txt_level);

        btn_product = view.findViewById(R.id.btn_product);
        btn_product_new = view.findViewById(R.id.btn_product_new);
        btn_product_hot = view.findViewById(R.id.btn_product_hot);
        bt_chat = view.findViewById(R.id.bt_chat);
        view_btn = view.findViewById(R.id.view_btn);

        btn_product.setOnClickListener(this);
        btn_product_new.setOnClickListener(this);
        btn_product_hot.setOnClickListener(this);
        bt_chat.setOnClickListener(this);


        btn_tab_home = view.findViewById(R.id.btn_tab_home);
        btn_tab_chat = view.findViewById(R.id.btn_tab_chat);


        btn_tab_desc = view.findViewById(R.id.btn_tab_desc);
        btn_tab_map = view.findViewById(R.id.btn_tab_map);
        txt_map = (TextView) view.findViewById(R.id.txt_map);
        btn_tab_dynameic = view.findViewById(R.id.btn_tab_dynameic);

        btn_tab_home.setOnClickListener(this);
        btn_tab_chat.setOnClickListener(this);
        btn_tab_desc.setOnClickListener(this);
        btn_tab_map.setOnClickListener(this);
        btn_tab_dynameic.setOnClickListener(this);


        sl_pic_view2 = view.findViewById(R.id.sl_pic_view2);
        //广告图片
        pic_view_ad = (PicView) view.findViewById(R.id.pic_view_ad);
        pic_view_ad.setAutoPaly(false);
        sl_pic_view2.setVisibility(View.GONE);

        //活动
        ll_activity = view.findViewById(R.id.ll_activity);
        txt_activity = (TextView) view.findViewById(R.id.txt_shop_activity_content);
        rv_activity_pic = (RecyclerView) view.findViewById(R.id.rv_activity_pic);
        fl_activity_pic = view.findViewById(R.id.fl_activity_pic);


        ll_activity.setVisibility(View.GONE);

        ll_product = view.findViewById(R.id.ll_product);
        rv_product = (RecyclerView) view.findViewById(R.id.rv_product);
        ll_product.setVisibility(View.GONE);


        ssv_scroll.setHideView(view_btn);

        rl_vistor = (RecyclerView) view.findViewById(R.id.rl_vistor);
        AutoScrollLayoutManager manager = new AutoScrollLayoutManager(getContext());
        rl_vistor.setLayoutManager(manager);
        rl_vistor.setVisibility(View.GONE);
        visitorList = new ArrayList<>();
    }

    /**
     * Opens the share screen for the app's download URL with an empty title, text and image.
     */
    @Override
    public void navigationRight() {
        super.navigationRight();
        ShareUtils.showShareActivity(getContext(), "", "", "", AppDataUtils.getAppUrl(), false);
    }

    /**
     * 初始化所有的model
     */
    private void initModel() {
        // The user model is the shared singleton from LogicService, while the shop, product and
        // profile models are new instances owned by this fragment.
        shopModel = new ShopModel();
        userModel = LogicService.getSingletonManagerForClass(UserModel.class);
        productModel = new ProductModel();
        profileModel = new ProfileModel();
        // Set before the fill calls, otherwise each would return at once and any data already
        // supplied through the setters would never be drawn.
        inited = true;

        fillData();
        fillPic();
        fillProduct();

    }

    @Override
    public void getAnotherUserInfoSuccess(USER user) {
        this.shopUser = user;
    }

    @Override
    public void net4userInfo(USER user) {

    }

    @Override
    public void net4userListSuccess(ArrayList<CHAT_USER> loadMoreresultArrayList) {
        browserUserList = loadMoreresultArrayList;
        fillBrowserUser();
    }

    @Override
    public void net4userUpdateSuccess(USER user) {

    }

    @Override
    public void net4updateImgSuccess() {

    }

    @Override
    public void net4certificateInfoSuccess(USER user) {

    }

    @Override
    public void net4certificateSuccess(USER user) {

    }

    @Override
    public void net4shopDynamicListSuccess(ArrayList<DYNAMIC> dynamicArrayList) {

    }

    @Override
    public void net4shopCommentListSuccess(ArrayList<SHOP_COMMENT> shop_commentArrayList) {

    }

    /**
     * 获取数据
     */
    private void getData() {
        userModel.getSvrUserInfo(this);
        userModel.getUserInfo(user_id, this);
        userModel.getCertificateInfo(user_id, this);
        shopModel.getShopDetail(user_id, this);
        shopModel.getMore(user_id, this);
        productModel.getAllProductListByTag(user_id, "home", this);
        profileModel = new ProfileModel();
    }

    /**
     * 填充数据
     */
    private void fillData() {
        if (!inited) {
            return;
        }
        if (shop == null) {
            return;
        }
        //商店的logo
        img_shop_icon.setImageWithURL(getContext(), shop.shop_logo);
        //商店的名称
        txt_merchant.setText(shop.shop_name);
        //看360全景
        img_full.setVisibility(StringUtils.isEmpty(shop.shop_360url) ? View.GONE : View.VISIBLE);
        //是否可以聊天
        if (shop.by_user_class == 1) {
            txt_map.setText("导航");
            btn_tab_chat.setVisibility(View.VISIBLE);
            btn_tab_home.setVisibility(View.GONE);
        } else {
            btn_tab_chat.setVisibility(View.GONE);
            btn_tab_home.setVisibility(View.VISIBLE);
            if (shop.shop_cate_class == 3) {
                txt_map.setText("导航");
            } else {
                txt_map.setText("导视图");
            }
        }

        //钻石会员和黄金会员
        if (shop.shop_grade == USER.shop_grade_diamond) {
            txt_level.setText("钻石会员");
            img_diamond.setImageResource(R.mipmap.lp_img_diamond);
        } else if (shop.shop_grade == USER.shop_grade_gold) {
            txt_level.setText("黄金会员");
            img_diamond.setImageResource(R.mipmap.lp_img_gold);
        } else {
            txt_level.setText("普通会员");
            img_diamond.setImageResource(R.mipmap.lp_img_normal);
        }

        if (shop.by_user_class == 1) {
            view_btn.setVisibility(View.GONE);
        } else {
            view_btn.setVisibility(View.VISIBLE);
        }

        fillAttention();
        fillActivity();
        // Runs on every fillData call, so each new shop value sends a fresh visitor request.
        getBrowserUser();
    }

    /**
     * 请求最近访问的用户
     */
    private void getBrowserUser() {
        // Asks the profile model for the shop's visitors by shop_id, not by user_id; the result
        // returns to this fragment as the delegate.
        profileModel.getPreviewAll(shop.shop_id, this);
    }

    /**
     * 填充最近浏览的顾客信息
     */
    private void fillBrowserUser() {
        // The strip appears only when more than ten visitors arrive: with 10 users it stays
        // hidden, and with 11 it is shown.
        if (browserUserList != null && browserUserList.size() > 10) {
            rl_vistor.setVisibility(View.VISIBLE);

            visitorList.addAll(browserUserList);
            // The adapter is created on the first call that shows the strip and bound to
            // visitorList; later calls only notify it, because they have already appended to that
            // same list.
            if (visitoAdapter == null) {
                visitoAdapter = new VisitoAdapter(visitorList);
                rl_vistor.setAdapter(visitoAdapter);
            }else {
                visitoAdapter.notifyDataSetChanged();
            }
            // The 100 ms delay lets the RecyclerView take in the new items before the scroll
            // toward the end of the list starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_vistor.smoothScrollToPosition(visitoAdapter.getItemCount());
                }
            }, 100);
        }else {
            rl_vistor.setVisibility(View.GONE);
        }

    }

    /**
     * 填充产品列表的信息
     */
    private void fillProduct() {
        if (!inited) {
            return;
        }

        if (productList == null || productList.size() == 0) {
            ll_product.setVisibility(View.GONE);
        } else {
            ll_product.setVisibility(View.VISIBLE);
            productAdapter = new ProductAdapter(productList);
            // Vertical scrolling is turned off so that the grid lays out at full height and moves
            // with the outer scroll view instead of scrolling inside it.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            Grid2ItemDecoration itemDecoration = new Grid2ItemDecoration.Builder(getContext())
                    .setColorResource(R.color.white)
                    .setHorizontal(R.dimen.picture_spacing)
                    .setVertical(R.dimen.picture_spacing)
                    .build();
            rv_product.addItemDecoration(itemDecoration);
            rv_product.setLayoutManager(gridLayoutManager);
            rv_product.setAdapter(productAdapter);
        }
    }

    /**
     * 填充商店的图片信息
     */
    private void fillPic() {
        if (!inited) {
            return;
        }
        pic_view_top.setData(PictureUtils.toPictureList(shopPicList));

        if (shopAdPicList == null || shopAdPicList.size() == 0) {
            sl_pic_view2.setVisibility(View.GONE);
        } else {
            sl_pic_view2.setVisibility(View.VISIBLE);
            pic_view_ad.setData(PictureUtils.toPictureList(shopAdPicList));
        }
        fillActivity();
    }

    /**
     * Hides the section only when the description is empty and there are no activity pictures;
     * either one alone makes it visible. For example, an empty description with two pictures shows
     * blank text above a three-column picture grid. Nothing happens while shop is null.
     */
    private void fillActivity() {
        if (shop != null) {
            if (StringUtils.isEmpty(shop.activitydesc) && (activityPicList == null || activityPicList.size() == 0)) {
                ll_activity.setVisibility(View.GONE);
            } else {
                ll_activity.setVisibility(View.VISIBLE);
                txt_activity.setText(shop.activitydesc);
                if (activityPicList != null && activityPicList.size() > 0) {
                    List<IPicture> list = PictureUtils.toPictureList(activityPicList);
                    picAdapter = new PicAdapter(list);
                    // Non-scrolling three-column grid, for the same reason as the product grid:
                    // the outer scroll view carries the page.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    GridItemDecoration itemDecoration = new GridItemDecoration(5, 5, getResources().getColor(R.color.white));
                    rv_activity_pic.addItemDecoration(itemDecoration);
                    rv_activity_pic.setLayoutManager(gridLayoutManager);
                    rv_activity_pic.setAdapter(picAdapter);
                }
            }
        }
    }

    /**
     * 关注
     */
    private void fillAttention() {
        if (shop.is_col == 1) {
            txt_attention.setText("取消关注");
            txt_attention.setSelected(true);
        } else {
            txt_attention.setText("关注");
            txt_attention.setSelected(false);
        }
    }

    /**
     * Sends a follow or an unfollow request based on the current is_col; the UI changes only in
     * the success callbacks, not here.
     */
    private void setAttention() {
        if (shop.is_col == 1) {
            shopModel.cancelAttention(shop.shop_id, this);
        } else {
            shopModel.addAttention(shop.shop_id, this);
        }
    }

    @Override
    public void net4shopListSuccess(ArrayList<SHOP> shopArrayList) {

    }

    @Override
    public void net4ShopDetailSuccess(SHOP shop) {
        // A null result is ignored, which keeps any shop that was already shown.
        if (shop == null) {
            return;
        }
        this.shop = shop;
        fillData();
    }

    @Override
    public void net4addAttentionSuccess() {
        shop.is_col = 1;
        shop.shop_col++;
        getActivity().setResult(Activity.RESULT_OK);
        fillAttention();
    }

    @Override
    public void net4cancelAttention() {
        shop.is_col = 0;
        shop.shop_col--;
        getActivity().setResult(Activity.RESULT_OK);

        fillAttention();
    }

    @Override
    public void onClick(View v) {
        // Every button is inactive until shop has been supplied, since each branch below reads
        // shop fields.
        if (shop == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.txt_attention:
                setAttention();
                break;
            case R.id.img_shop_icon:
                //进入用户界面
                LinkUtils.toUserPage(getContext(), user_id);
                break;
            case R.id.img_full:
                LinkUtils.toWeb(getContext(), "全景", shop.shop_360url);
                break;
            case R.id.bt_chat:
                // Chat needs the shop's hx_username; without it the user sees a toast saying the
                // feature is not enabled.
                if (TextUtils.isEmpty(shop.hx_username)) {
                    showToast("该厂家未开通此功能");
                } else {
                    LinkUtils.toChat(getContext(), shop.hx_username, shopUser == null ? null : shopUser.getUser_name());
                }
                break;
            case R.id.btn_product:
                // The three product buttons share the checkUser gate and differ only in extras:
                // the plain one sends no tag, and the others send "new" or "hot" with a matching
                // title.
                if (checkUser()) {
                    Intent intent = new Intent(getContext(), ProductListActivity.class);
                    intent.putExtra("shopId", shop.shop_id);
                    startActivity(intent);
                }
                break;
            case R.id.btn_product_new:
                if (checkUser()) {
                    Intent intent = new Intent(getContext(), ProductListActivity.class);
                    intent.putExtra("tag", "new");
                    intent.putExtra("title", "新品上市");
                    intent.putExtra("shopId", shop.shop_id);
                    startActivity(intent);
                }
                break;
            case R.id.btn_product_hot:
                if (checkUser()) {
                    Intent intent = new Intent(getContext(), ProductListActivity.class);
                    intent.putExtra("tag", "hot");
                    intent.putExtra("title", "热门推荐");
                    intent.putExtra("shopId", shop.shop_id);
                    startActivity(intent);
                }
                break;

            // The home tab has no click action.
            case R.id.btn_tab_home:

                break;
            case R.id.btn_tab_chat:
                if (TextUtils.isEmpty(shop.hx_username)) {
                    showToast("该厂家未开通此功能");
                } else {
                    LinkUtils.toChat(getContext(), shop.hx_username, shopUser == null ? null : shopUser.getUser_name());
                }
                break;
            case R.id.btn_tab_desc:
                Intent intent1 = new Intent(getContext(), ShopDescWitesActivity.class);
                // The whole SHOP object travels as an intent extra, which requires SHOP to be
                // Serializable or Parcelable.
                intent1.putExtra("shop", shop);
                startActivity(intent1);

                break;
            case R.id.btn_tab_map:

                if (shop.by_user_class == 1) {
                    //进入导航
                    Intent intent2 = new Intent(getContext(), ShopMapActivity.class);
                    intent2.putExtra("shop", shop);
                    startActivity(intent2);
                }else {
                    if (shop.shop_cate_class == 3) {
                        Intent intent = new Intent(getContext(), ShopMapActivity.class);
                        intent.putExtra("shop", shop);
                        startActivity(intent);
                    } else {
                        //厂家直接打开导视图
                        Intent intent2 = new Intent(getContext(), ShopStreetMapActivity.class);
                        intent2.putExtra("shop", shop);
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.btn_tab_dynameic:
                // For by_user_class 1 it opens UserReleaseMessageWitesActivity with type 21 and
                // the shop's own user_id; otherwise it opens the dynamic screen with the intent's
                // user_id and the shop.
                if (shop.by_user_class == 1) {
                    Intent intent3 = new Intent(getContext(), UserReleaseMessageWitesActivity.class);
                    intent3.putExtra("type", 21);
                    intent3.putExtra("userId", shop.user_id);
                    startActivity(intent3);
                }else {
                    //进入厂家动态界面
                    Intent intent3 = new Intent(getContext(), ShopDynameicActivity.class);
                    intent3.putExtra("userId", user_id);
                    intent3.putExtra("shop", shop);
                    startActivity(intent3);
                }
                break;
        }
    }

    @Override
    public void net4GetProductListSuccess(List<Product> products) {
        productList = products;
        fillProduct();
    }

    @Override
    public void net4ShopListSuccess(ArrayList<SHOP> shopArray) {

    }

    @Override
    public void net4ShopPlaceListSuccess(List<ShopPic> actPic, List<ShopPic> topPic, List<ShopPic> bottomPic) {
        activityPicList = actPic;
        shopPicList = topPic;
        shopAdPicList = bottomPic;
        fillPic();
    }

    @Override
    public void net4ShopPlaceListSuccess(ArrayList<SHOP_PLACE> shop_placeArrayList) {

    }

    //检测该用户是否可见当前产品
    private boolean checkUser() {
        if (shop.user_id == getCurrentUser().getUser_id()) {
            return true;
        }
        if (shop.by_user_class == 0 && getCurrentUser().getUser_class() == 1) {
            showToast("同行之间不开放此功能");
            return false;
        }
        if (getCurrentUser().getUser_state() == 2) {
            return true;
        }
        showToast("您未认证不能查看");
        startActivity(new Intent(getContext(), MallCertificateWitesActivity.class));
        return false;
    }

    /**
     * 设置商店的数据
     */
    public void setShopData(SHOP shop) {
        this.shop = shop;
        fillData();
    }

    /**
     * 设置产品列表的数据
     */
    public void setProductListData(List<Product> products) {
        productList = products;
        fillProduct();
    }

    /**
     * 设置图片数据
     */
    public void setShopPicListData(List<ShopPic> actPic, List<ShopPic> topPic, List<ShopPic> bottomPic) {
        activityPicList = actPic;
        shopPicList = topPic;
        shopAdPicList = bottomPic;
        fillPic();
    }

    /**
     * 设置用户
     */
    public void setShopUser(USER shopUser) {
        this.shopUser = shopUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        pic_view_ad.onResume();
        pic_view_top.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pic_view_ad.onPause();
        pic_view_top.onPause();
    }
}
