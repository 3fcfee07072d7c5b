/*
 * Shows one merchant's profile page for the user id passed in the launching intent, in four
 * sections (home, guide, seller show, dynamics) plus a three-tab bar shared by the home and
 * seller-show sections. Data arrives in a chain of callbacks: initModel asks for user, certificate
 * and user info, net4userInfo stores the user and requests the shop detail, and
 * net4ShopDetailSuccess stores the shop, runs setAuthority and then fillData. The click handler
 * ignores every tap until the shop is set, and the section taps also wait for the user.
 * content_type and tab_type are shared state that updateUI and updateTabView read. is_load gates
 * the scroll-to-bottom paging of columns, albums and dynamics. For shops of category 3, a keyword
 * suggestion search places the shop's address on the map.
 */
package com.quabetix.lightpulse.activity.Business;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.mykar.framework.commonlogic.model.LogicService;
import com.mykar.framework.ui.view.image.RoundImageView;
import com.mykar.framework.ui.view.listview.XListView;
import com.mykar.framework.ui.view.scrollView.StickyScrollView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.hyphenate.hxim.ui.ChatActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseAvatar;
import com.quabetix.lightpulse.PopWindow.PopView_WritePwd;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.AppDataUtils;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.Utils.TelUtils;
import com.quabetix.lightpulse.Utils.location.LocationUtil;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.activity.ImageListWitesActivity;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.activity.mall.MallCertificateWitesActivity;
import com.quabetix.lightpulse.activity.shop.AlbumImgDetailWitesActivity;
import com.quabetix.lightpulse.activity.shop.ShopAllGoodsWitesActivity;
import com.quabetix.lightpulse.activity.shop.ShopColumnDetailWitesActivity;
import com.quabetix.lightpulse.activity.shop.ShopCommentWitesActivity;
import com.quabetix.lightpulse.adapter.AptitudeImgAdapter;
import com.quabetix.lightpulse.adapter.CompanyColumnAdapter;
import com.quabetix.lightpulse.adapter.CompanyDynamicAdapter;
import com.quabetix.lightpulse.adapter.CompanyProductAdapter;
import com.quabetix.lightpulse.adapter.GridImageAdapter;
import com.quabetix.lightpulse.adapter.ListImageAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventBusUpdateUi;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.RegularGridView;
import com.quabetix.lightpulse.component.RegularListView;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.progress.RegularGridViewWithHeaderAndFooter;
import com.quabetix.lightpulse.model.AlbumModel.AlbumModel;
import com.quabetix.lightpulse.model.AlbumModel.IAlbumModelDelegate;
import com.quabetix.lightpulse.model.ColumnModel.ColumnModel;
import com.quabetix.lightpulse.model.ColumnModel.IColumnModelDelegate;
import com.quabetix.lightpulse.model.DynamicModel.DynamicModel;
import com.quabetix.lightpulse.model.DynamicModel.IDynamicModelDelegate;
import com.quabetix.lightpulse.model.ShopModel.IShopAttentionDelegate;
import com.quabetix.lightpulse.model.ShopModel.IShopDelegate;
import com.quabetix.lightpulse.model.ShopModel.ShopModel;
import com.quabetix.lightpulse.model.UserModel.IAnotherUserDelegate;
import com.quabetix.lightpulse.model.UserModel.IUserCertificateDelegate;
import com.quabetix.lightpulse.model.UserModel.IUserModelDelegate;
import com.quabetix.lightpulse.model.UserModel.UserModel;
import com.quabetix.lightpulse.protocol.COLUMN_COMMENT;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.DYNAMIC_COMMENT;
import com.quabetix.lightpulse.protocol.IMG;
import com.quabetix.lightpulse.protocol.Picture;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;
import com.quabetix.lightpulse.protocol.SHOP_COLUMN;
import com.quabetix.lightpulse.protocol.SHOP_IMG;
import com.quabetix.lightpulse.protocol.SHOP_PIC;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.widget.image.FillImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own listener for view clicks, sticky scrolling, every model callback, the
 * dynamic adapter's row actions, the phone popup and the map search results, so each network reply
 * lands in one of the methods below.
 */
public class BusinessHomeWitesActivity extends BaseWitesActivity implements View.OnClickListener,XListView.IXListViewListener, StickyScrollView.IShowStickyListener,IShopDelegate,IShopAttentionDelegate
        ,IDynamicModelDelegate,CompanyDynamicAdapter.CompanyDynamicListener,IAlbumModelDelegate,IColumnModelDelegate,IUserModelDelegate, PopView_ChooseAvatar.OnPop_ChooseAvatarLister ,
        IAnotherUserDelegate,OnGetGeoCoderResultListener, IUserCertificateDelegate,OnGetSuggestionResultListener{

    //商家首页 商家指南 时尚体验师 商家动态
    public static final int HOME = 0;
    /**
     * Section codes 0 to 3 are stored in content_type; updateUI switches on view ids and reads
     * these codes only to pick highlights and tab labels.
     */
    public static final int GUIDE = 1;
    public static final int SELLER_SHOW = 2;
    public static final int SHOP_DYNAMIC = 3;
    //tab切换
    public static final int TAB_ONE = 4;
    /**
     * Tab codes start at 4, so they never equal a section code; only tab_type holds them.
     */
    public static final int TAB_TWO = 5;
    public static final int TAB_THREE = 6;
    //当前展示的tab
    private int content_type = HOME;
    /**
     * Both start at the home section and the first tab, which matches the updateUI call made in
     * onCreate.
     */
    private int tab_type = TAB_ONE;

    private TextView txt_merchant;  //商家名称
    private TextView txt_level; //级别
    private ImageView img_diamond; //级别图标
    private TextView txt_is_attention;  //是否关注
    private TextView txt_people_num; //关注人数
    private ImageView img_attention;    //更多页面关注图标
    private TextView txt_attention; //关注商家
    /**
     * fillData enables this view only while the shop is not followed.
     */
    private View ll_attention;
    private TextView txt_product;   //主营产品
    private TextView txt_complete_product;  //配套产品
    private TextView txt_contact_tel;   //联系电话
    /**
     * Holds the joined phone numbers built in fillData; txt_contact_tel holds only its label.
     */
    private TextView txt_contact_tels;   //联系电话
    private TextView txt_favourable_comment;    //好评率
    private TextView txt_comment_num;   //评论条数
    private View rl_comment;
    /**
     * 商家头像
     */
    private RoundImageView img_business_icon;
    /**
     * 聊天按钮
     */
    private View bt_chat;
    /**
     * 关注按钮
     */
    private View bt_attention;
    private StickyScrollView scrollView;
    /**
     * Each list gets its own footer, because one view can be attached to only one parent; a footer
     * is removed once its model reports no further page.
     */
    private View footer_view_dynamic;
    private View footer_view_product;
    private View footer_view_infomation;
    //各内容栏的控制
    private FrameLayout view;
    private LinearLayout tel_contact;
    /**
     * Each stub is inflated at most once; the matching view_* field staying null means that
     * section has never been shown.
     */
    private ViewStub stub_shop_home;
    private ViewStub stub_guide_img;
    private ViewStub stub_fashion_seller;
    private ViewStub stub_shop_dynamic;
    /**
     * These fields are non-null after inflation, and updateUI uses that as its test for whether to
     * inflate or just show a section.
     */
    private View view_shop_home;
    private View view_guide_img;
    private View view_fashion_seller;
    private View view_shop_dynamic;
    /**
     * 各个选项的menu文字
     */
    private TextView txt_merchant_home;
    private TextView txt_guide_image;
    private TextView txt_fashion_seller;
    private TextView txt_shop_dynamic;
    /**
     * 选中时底线显示
     */
    private View line_one;
    private View line_two;
    private View line_three;
    private View line_four;
    /**
     * tab切换栏
     */
    private View view_tab;  //tab页的框图
    private TextView tab_one;   //默认首页第一栏
    private TextView tab_two;   //默认首页第二栏
    private TextView tab_three; //默认首页第三栏
    //首页
    private View view_description;  //企业简介所在容器
    private RegularGridView grid_shop;  //门店照片
    private RegularGridViewWithHeaderAndFooter grid_shop_product;    //代表作品
    private TextView txt_see_all;   //全部
    private TextView txt_company_description; //企业简介
    private LoadingPager loadingPager_product;
    private RegularListView lv_dynamic;
    private LoadingPager loadingPager_dynamic;
    private LoadingPager loadingPager_information;
    private RegularListView list_infomation;    //企业专栏
    private RegularGridViewWithHeaderAndFooter grid_product;
    private RegularListView lv_aptitude;
    private AptitudeImgAdapter aptitudeImgAdapter;
    //商家动态
    private CompanyDynamicAdapter dynamicAdapter;
    private CompanyColumnAdapter columnAdapter;
    private CompanyProductAdapter productAdapter;
    /**
     * 商户指南
     */
    private LinearLayout img_guide; //商户指南容器里面得图片
    private TextView txt_jump;  //商户指南的文字
    private List<FrameLayout> list = new ArrayList<FrameLayout>();
    private ImageView imageView = null;
    /**
     * 地图
     */
    private MapView mapView;    //商户指南的地图
    private BaiduMap baiduMap;  //地图
    /**
     * Stays null until net4ShopDetailSuccess; onClick returns at once while it is null, so no tap
     * acts before the detail arrives.
     */
    private SHOP shop;
    /**
     * Set by getAnotherUserInfoSuccess and read only for the chat partner's display name; chat
     * passes null while it is unset.
     */
    private USER shopUser;
    private ShopModel shopModel;
    private DynamicModel dynamicModel;
    private GridImageAdapter shop_imageAdapter;
    private GridImageAdapter product_image_Adapter;
    //图片的列表数据
    private ArrayList<String> shop_image_list = new ArrayList<String>();
    private ArrayList<String> image_list = new ArrayList<String>();
    private ArrayList<String> product_image_list = new ArrayList<String>();

    /**
     * Set in net4userInfo; its class and state decide which sections a tap may open, and its
     * download url is used for sharing.
     */
    private USER user;
    /**
     * Defaults to 0 when the intent carries no id, and a 0 hides the follow and chat buttons in
     * initView.
     */
    private int user_id;
    private UserModel userModel;
    private PopView_ChooseAvatar popView_chooseAvatar;

    /**
     * Filled once from shop.shop_map in fillGuideData and passed whole to the image list screen
     * together with the tapped index.
     */
    private IMG guide_img = new IMG();
    /**
     * Request code for the comment screen; onActivityResult reacts to RESULT_OK without checking
     * it.
     */
    private int COMMENTS = 101;
    /**
     * True while a next-page request is out; each list success callback clears it, so repeated
     * scroll-to-bottom events during a request start no second load.
     */
    private boolean is_load;
    /**
     * Holds GUIDE while the guide section is shown and -1 after any other section, so tapping the
     * guide again does not rebuild its images.
     */
    private int currentShowPosition;//防止多次显示
    private ListImageAdapter imageAdapter;

    /**
     * Index of the dynamic whose comment screen was opened last; the EventBus handler adds one
     * comment to that entry.
     */
    private int commentPosition;

    /**
     * Album tapped last in the product grid, read later by the password callback and by
     * net4otherAlbumSuccess.
     */
    private SHOP_ALBUM shop_album;
    private AlbumModel albumModel;
    private ColumnModel columnModel;
    private PopView_WritePwd popView_writePwd;

    private GeoCoder mSearch = null; // 搜索模块
    private SuggestionSearch suggestionSearch=null;//根据关键字来搜索
    /**
     * Set only when the suggestion search returns a point, so it can still be null when the map
     * screen is opened.
     */
    private LatLng shoAddress;
    /**
     * Built together with guide_img the first time fillGuideData runs, and reused by later calls.
     */
    private List<Picture> pictures;

    /**
     * Copied from shop.shop_evaluate_num in fillData and shown as the review count.
     */
    private int count = -1;
    private NavigationBar navigationBar;
    /**
     * Set from the certificate info's cate value, or to an empty string when that is empty.
     */
    private String city;
    private LinearLayout ll_isblack;
    private View ll_gold;
    private View ll_diamond;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: EventBus registration comes before any comment event can arrive, initView
        // finds the views that updateUI touches, and initModel starts the network chain last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_business_home);
        // A missing extra gives 0, which initView treats as no target and uses to hide the follow
        // and chat buttons.
        user_id = getIntent().getIntExtra("user_id",0);
        EventBus.getDefault().register(BusinessHomeWitesActivity.this);
        initView();
        // Inflating the home stub now makes sure its description view and grids exist before
        // fillData writes into them and before updateTabView shows or hides them.
        updateUI(R.id.txt_merchant_home);
        initModel();
    }

    /**
     * userModel is a shared singleton from LogicService, while the other models are new for each
     * activity, so their paging state such as hasNext belongs to this screen only. getUserInfo
     * leads to net4userInfo, which starts the shop detail request, and getCertificateInfo leads to
     * net4certificateInfoSuccess.
     */
    private void initModel() {
        shopModel = new ShopModel();
        userModel = LogicService.getSingletonManagerForClass(UserModel.class);
        userModel.getSvrUserInfo(this);
        userModel.getUserInfo(user_id,this);
        dynamicModel = new DynamicModel();
        albumModel = new AlbumModel();
        columnModel = new ColumnModel();
        userModel.getCertificateInfo(user_id,this);
    }

    /**
     * Scroll-to-bottom paging calls this with true, which asks for the next page; opening the
     * column tab calls it with false, which asks for the first list.
     */
    private void getColumn(boolean more){
        if (more){
            columnModel.getMoreColumnList(user_id,this);
        }else {
            columnModel.getColumnList(user_id,this);
        }
    }

    private void getDynamic(boolean more){
        // Unlike the column and album helpers, this passes the flag straight to the model instead
        // of choosing between two calls.
        dynamicModel.getDynamicList(user_id,more,this);
    }
    /**
     * true fetches the next album page when scrolling reaches the bottom; false fetches the first
     * page when the product tab opens.
     */
    private void getProduct(boolean more){
        if (more){
            albumModel.getMoreAlbumList(user_id, this);
        }else {
            albumModel.getAlbumList(user_id, this);
        }
    }

    /**
     * 商家指南图片
     */
    public void createTableTextView(Picture object, final int position) {
        // Inflates one frame for each guide picture and appends it to img_guide; the captured
        // position lets a tap open the image list at that same index.
        FrameLayout layout = (FrameLayout) View.inflate(this, R.layout.lp_griditem_image_scale, null);
        FillImageView imageView = (FillImageView) layout.findViewById(R.id.image);
        imageView.setImgOptions(ImageLoadUtils.getInstance().getPicOpt());
        img_guide.addView(layout);
        imageView.setImageWithURLAutoWidth(this, object);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToImgDeatil(position);

            }
        });
    }


    /**
     * Finds the views and wires the listeners. It inflates the guide stub straight away, unlike
     * the other sections, because the map view inside it is needed by the search setup and by the
     * lifecycle forwarding in onResume, onPause and onDestroy.
     */
    private void initView() {
        //弹出电话框
        tel_contact = (LinearLayout) findViewById(R.id.tel_contacts);
        //弹框
        tel_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created further down in initView, before any tap can happen;
                // fillData later gives it the numbers and this activity as its listener.
                popView_chooseAvatar.showPopView();
            }
        });
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(new NavigationBar.NavigationBarListener() {
            @Override
            public void navigationLeft() {
                finish();
            }

            @Override
            public void navigationRight() {
                //打开对话框
                if (user == null) {
                    // Sharing needs the download url from user, so the button does nothing until
                    // net4userInfo has run.
                    return;
                }
                ShareUtils.showShareActivity(BusinessHomeWitesActivity.this,"","","",user.getDown_url(),false);
            }
        });

        // Password prompt for albums whose power is 3. The entered password goes to getAlbumOhter,
        // and a success opens the album in net4otherAlbumSuccess.
        popView_writePwd = new PopView_WritePwd(this);
        popView_writePwd.setTxt_title("请输入相册密码");
        popView_writePwd.setOnWritePwdListener(new PopView_WritePwd.OnWritePwdListener() {
            @Override
            public void finishPwd(String pwd) {
                showProgress(null);
                // Uses the shop_album that the product grid tap stored just before it showed this
                // popup.
                albumModel.getAlbumOhter(shop_album.shop_album_id,pwd,BusinessHomeWitesActivity.this);
            }
        });
        scrollView = (StickyScrollView) findViewById(R.id.scrollView);
        scrollView.setIShowStickyListener(this);
        // Only the seller-show and dynamics sections page. In seller show, the second tab pages
        // columns and every other tab, the first included, pages albums.
        scrollView.setOnScrollToBottomLintener(new StickyScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                switch (content_type) {
                    case SELLER_SHOW:
                        if (tab_type == TAB_TWO) {
                            // is_load is set before the request goes out and is cleared only by
                            // the matching success callback, so at most one page request is in
                            // flight at a time.
                            if (!is_load && columnModel.hasNext) {
                                is_load = true;
                                getColumn(true);
                            }
                        } else if (!is_load && albumModel.hasNext) {
                            is_load = true;
                            getProduct(true);
                        }
                        break;
                    case SHOP_DYNAMIC:
                        if (!is_load && dynamicModel.hasNext) {
                            is_load = true;
                            getDynamic(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        line_one = (View) findViewById(R.id.line_one);
        line_two = (View) findViewById(R.id.line_two);
        line_three = (View) findViewById(R.id.line_three);
        line_four = (View) findViewById(R.id.line_four);

        bt_attention = (View) findViewById(R.id.bt_attention);
        bt_chat = (View) findViewById(R.id.bt_chat);
        // Three separate footers are inflated because one view instance cannot belong to more than
        // one list.
        footer_view_dynamic = LayoutInflater.from(this).inflate(R.layout.lp_footer_refresh, null);
        footer_view_product = LayoutInflater.from(this).inflate(R.layout.lp_footer_refresh, null);
        footer_view_infomation = LayoutInflater.from(this).inflate(R.layout.lp_footer_refresh, null);

        img_business_icon = (RoundImageView) findViewById(R.id.img_business_icon);
        img_business_icon.setOnClickListener(this);
        txt_merchant = (TextView) findViewById(R.id.txt_merchant);
        txt_level = (TextView) findViewById(R.id.txt_level);
        img_diamond = (ImageView) findViewById(R.id.img_diamond);
        txt_is_attention = (TextView) findViewById(R.id.txt_is_attention);
        txt_people_num = (TextView) findViewById(R.id.txt_people_num);
        txt_attention = (TextView) findViewById(R.id.txt_attention);
        ll_attention = findViewById(R.id.ll_attention);
        txt_product = (TextView) findViewById(R.id.txt_product);
        txt_complete_product = (TextView) findViewById(R.id.txt_complete_product);
        txt_contact_tel = (TextView) findViewById(R.id.txt_contact_tel);
        txt_contact_tels = (TextView) findViewById(R.id.txt_contact_tels);
        txt_favourable_comment = (TextView) findViewById(R.id.txt_favourable_comment);
        txt_comment_num = (TextView) findViewById(R.id.txt_comment_num);
        img_attention = (ImageView) findViewById(R.id.img_attention);
        rl_comment = (View)findViewById(R.id.rl_comment);

        txt_merchant_home = (TextView) findViewById(R.id.txt_merchant_home);
        txt_guide_image = (TextView) findViewById(R.id.txt_guide_image);
        txt_fashion_seller = (TextView) findViewById(R.id.txt_fashion_seller);
        txt_shop_dynamic = (TextView) findViewById(R.id.txt_shop_dynamic);

        //商家指南
        stub_guide_img = (ViewStub) findViewById(R.id.stub_guide_img);
        // Inflated here, so view_guide_img is already non-null on the first updateUI call, and
        // that call hides this section behind the home section.
        view_guide_img = stub_guide_img.inflate();
        mapView = (MapView) findViewById(R.id.mapView);
        txt_jump = (TextView) findViewById(R.id.txt_jump);
        txt_jump.setOnClickListener(this);
        baiduMap = mapView.getMap();
        // Clamps the zoom so the map can be zoomed between level 15 and level 20.
        baiduMap.setMaxAndMinZoomLevel(20,15);
        // 地址搜索
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // The suggestion search supplies the shop's location through onGetSuggestionResult;
        // fillData starts it for shops of category 3.
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);

        img_guide = (LinearLayout) findViewById(R.id.list_img);

        view_tab = findViewById(R.id.view_tab);
        tab_one = (TextView) findViewById(R.id.tab_one);
        tab_two = (TextView) findViewById(R.id.tab_two);
        tab_three = (TextView) findViewById(R.id.tab_three);

        ll_isblack = (LinearLayout) findViewById(R.id.ll_isblack);
        stub_shop_home = (ViewStub) findViewById(R.id.stub_shop_home);
        stub_fashion_seller = (ViewStub) findViewById(R.id.stub_fashion_seller);
        stub_shop_dynamic = (ViewStub) findViewById(R.id.stub_shop_dynamic);

        ll_gold=findViewById(R.id.ll_gold);
        ll_diamond=findViewById(R.id.ll_diamond);

        bt_attention.setOnClickListener(this);
        bt_chat.setOnClickListener(this);
        txt_merchant_home.setOnClickListener(this);
        txt_guide_image.setOnClickListener(this);
        txt_fashion_seller.setOnClickListener(this);
        txt_shop_dynamic.setOnClickListener(this);

        tab_one.setOnClickListener(this);
        tab_two.setOnClickListener(this);
        tab_three.setOnClickListener(this);

        ll_attention.setOnClickListener(this);
        txt_product.setOnClickListener(this);
        txt_contact_tel.setOnClickListener(this);
        txt_contact_tels.setOnClickListener(this);
        // Touches on the phone text are handed to tel_contact so that its click handler opens the
        // phone popup. Returning true consumes the event, so the text view's own click listener
        // never fires.
        txt_contact_tel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tel_contact.onTouchEvent(event);
                return true;
            }
        });
        txt_contact_tels.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tel_contact.onTouchEvent(event);
                return true;
            }
        });
        rl_comment.setOnClickListener(this);

        popView_chooseAvatar = new PopView_ChooseAvatar(this);
        // Without a target id, or when the current user's id is 0, the follow and chat buttons are
        // removed from the layout.
        if (user_id == 0|| getCurrentUser().getUser_id() == 0) {
            bt_attention.setVisibility(View.GONE);
            bt_chat.setVisibility(View.GONE);
        }
        // Toggles the follow state from the header using the same is_col test as bt_attention; the
        // result comes back through net4addAttentionSuccess or net4cancelAttention.
        txt_is_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shop == null) {
                    showToast("数据异常");
                    return;
                }
                if (shop.is_col == 1    ) {
                    shopModel.cancelAttention(shop.shop_id, BusinessHomeWitesActivity.this);
                } else {
                    shopModel.addAttention(shop.shop_id, BusinessHomeWitesActivity.this);
                }
            }
        });
    }

    /**
     * 切换内容栏
     */
    private void updateUI(int type) {
        //颜色变化
        txt_merchant_home.setSelected(content_type == HOME);
        // Callers set content_type before calling, because the highlights, underline and tab bar
        // are taken from it, while type is a view id that picks which stub to show; the two can
        // differ, as in setAuthority.
        txt_guide_image.setSelected(content_type == GUIDE);
        txt_fashion_seller.setSelected(content_type == SELLER_SHOW);
        txt_shop_dynamic.setSelected(content_type == SHOP_DYNAMIC);

        //底部线渐变
        line_one.setVisibility(content_type == HOME ? View.VISIBLE : View.INVISIBLE);
        line_two.setVisibility(content_type == GUIDE ? View.VISIBLE : View.INVISIBLE);

        if(getCurrentUser().getUser_class() == 1  &&  user_id != 0 && getCurrentUser().getUser_id() != 0) {
            getCurrentUser().getShop_grade();
        }

        line_three.setVisibility(content_type == SELLER_SHOW ? View.VISIBLE : View.INVISIBLE);
        line_four.setVisibility(content_type == SHOP_DYNAMIC ? View.VISIBLE : View.INVISIBLE);

        // After inflation, setVisibility on a ViewStub is applied to the inflated view, so these
        // lines hide every section that has been shown before the chosen one is revealed.
        if (view_shop_home != null) {
            stub_shop_home.setVisibility(View.GONE);
        }
        if (view_guide_img != null) {
            stub_guide_img.setVisibility(View.GONE);
        }
        if (view_fashion_seller != null) {
            stub_fashion_seller.setVisibility(View.GONE);
        }
        if (view_shop_dynamic != null) {
            stub_shop_dynamic.setVisibility(View.GONE);
        }

        switch (type) {
            case R.id.txt_merchant_home:
                // Resetting to -1 makes the next visit to the guide section rebuild its content.
                currentShowPosition = -1;
                // The first visit inflates the stub and wires its views; later visits only make it
                // visible again.
                if (view_shop_home == null) {
                    view_shop_home = stub_shop_home.inflate();
                    view_description = findViewById(R.id.view_description);
                    txt_see_all = (TextView) findViewById(R.id.txt_see_all);
                    txt_company_description = (TextView) findViewById(R.id.txt_company_description);
                    grid_shop = (RegularGridView) findViewById(R.id.grid_shop);
                    grid_shop_product = (RegularGridViewWithHeaderAndFooter) findViewById(R.id.grid_shop_product);
                    // A tap wraps the shop's representative images in a new album and opens the
                    // album detail screen at the tapped position.
                    grid_shop_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(BusinessHomeWitesActivity.this, AlbumImgDetailWitesActivity.class);
                            SHOP_ALBUM shop_ALBUM = new  SHOP_ALBUM();
                            shop_ALBUM.img_list.addAll(shop.shop_img_list);
                            intent.putExtra("position",position);
                            intent.putExtra("shop_album",shop_ALBUM);
                            startActivity(intent);
                        }
                    });
                    txt_see_all.setOnClickListener(this);
                } else {

                    stub_shop_home.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txt_guide_image:
                // The stub is shown before the repeat check, so a second guide tap still reveals
                // it, but the early return also skips the tab bar update at the end of this
                // method.
                stub_guide_img.setVisibility(View.VISIBLE);
                if (currentShowPosition == GUIDE) {
                    return;
                }
                currentShowPosition = GUIDE;
                // currentShowPosition is already GUIDE at this point, so a later tap will not
                // retry once the shop has loaded.
                if (shop == null) {
                    showToast("数据异常");
                    return;
                }
                // Category 3 shows the map and the link to the map screen; every other category
                // shows the guide images built by fillGuideData.
                if (shop.shop_cate_class == 3) {
                    mapView.setVisibility(View.VISIBLE);
                    txt_jump.setVisibility(View.VISIBLE);
                    img_guide.setVisibility(View.GONE);
                } else {
                    mapView.setVisibility(View.GONE);
                    txt_jump.setVisibility(View.GONE);
                    img_guide.setVisibility(View.VISIBLE);
                    fillGuideData();
                }

                break;
            case R.id.txt_fashion_seller:
                currentShowPosition = -1;
                if (view_fashion_seller == null) {
                    view_fashion_seller = stub_fashion_seller.inflate();
                    lv_aptitude = (RegularListView) findViewById(R.id.lv_aptitude);
                    list_infomation = (RegularListView) findViewById(R.id.list_information);
                    grid_product = (RegularGridViewWithHeaderAndFooter) findViewById(R.id.grid_product);
                    loadingPager_information = (LoadingPager) findViewById(R.id.loadingPager_information);
                    loadingPager_product = (LoadingPager) findViewById(R.id.loadingPager_product);
                    // The footers are attached here, before setProductAdapter or
                    // setCompanyColumnAdapter attach any adapter.
                    grid_product.addFooterView(footer_view_product);
                    list_infomation.addFooterView(footer_view_infomation);
                    grid_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The owner opens any album directly. Others go by shop_album_power: 0
                            // opens the album, 1 and 2 ask the server with an empty password, 3
                            // asks for a password. Any other value does nothing.
                            shop_album = albumModel.shop_album_list.get(position);
                            if (getCurrentUser().getUser_id() == user_id){  //验证是否是本人的
                                Intent intent = new Intent(BusinessHomeWitesActivity.this, ShopAllGoodsWitesActivity.class);
                                intent.putExtra("shop_album", shop_album);
                                startActivity(intent);
                                return;
                            }
                            switch (shop_album.shop_album_power){
                                case 0://直接进入
                                    Intent intent = new Intent(BusinessHomeWitesActivity.this, ShopAllGoodsWitesActivity.class);
                                    intent.putExtra("shop_album", shop_album);
                                    startActivity(intent);
                                    break;
                                case 1:
                                case 2:
                                    //直接根据供应商获取权限
                                    albumModel.getAlbumOhter(shop_album.shop_album_id,"",BusinessHomeWitesActivity.this);
                                    showProgress(null);
                                    break;
                                case 3://需要密码
                                    popView_writePwd.showPopView();
                                    break;
                            }
                        }
                    });
                    list_infomation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The footer row's position equals the list size, so this guard
                            // ignores taps on the footer.
                            if (position >= columnModel.column_list.size()) {
                                return;
                            }
                            Intent intent = new Intent(BusinessHomeWitesActivity.this, ShopColumnDetailWitesActivity.class);
                            intent.putExtra("shop_column", columnModel.column_list.get(position));
                            intent.putExtra("ismy",user_id == getCurrentUser().getUser_id());
                            // user is set here, because a section tap returns early until
                            // net4userInfo has run.
                            intent.putExtra("down_url",user.getDown_url());
                            startActivity(intent);
                        }
                    });
                    lv_aptitude.setVisibility(View.VISIBLE);
                    // The aptitude list is shown first because a section tap resets tab_type to
                    // the first tab before calling updateUI.
                    setAptitudeAdapter();
                } else {
                    stub_fashion_seller.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txt_shop_dynamic:
                currentShowPosition = -1;
                if (view_shop_dynamic == null) {
                    view_shop_dynamic = stub_shop_dynamic.inflate();
                    lv_dynamic = (RegularListView) findViewById(R.id.lv_dynamic);
                    loadingPager_dynamic = (LoadingPager) findViewById(R.id.loadingPager_dynamic);
                    // The footer is added before setDynamicAdapter attaches an adapter in
                    // net4dynamicListSuccess.
                    lv_dynamic.addFooterView(footer_view_dynamic);
                } else {
                    stub_shop_dynamic.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
        // Only the home and seller-show sections use the three-tab bar.
        view_tab.setVisibility((content_type == HOME || content_type == SELLER_SHOW) ? View.VISIBLE : View.GONE);
        // Runs after the inflation above, because updateTabView touches views that exist only once
        // the chosen section's stub is inflated.
        updateTabView();
    }


    /**
     * 商家指南
     */
    private void fillGuideData(){
        // shop_map is a comma-separated list of image urls. For example, "a,b" gives two IMG
        // entries of type 0, two Pictures and two frames in img_guide. guide_img and pictures are
        // filled only while guide_img is still empty, so later calls reuse the first result.
        if (!TextUtils.isEmpty(shop.shop_map)){
            String[] url = shop.shop_map.split(",");
            if (guide_img.child_list.size() <= 0) {
                pictures = new ArrayList<Picture>();
                for (String a : url) {
                    IMG img = new IMG();
                    img.type = 0;
                    img.img_url = a;
                    guide_img.child_list.add(img);
                    Picture picture = new Picture(0, a, a);
                    pictures.add(picture);
                }
            }
            if (url != null &&  url.length > 0) {
                // Rebuilds the frames from pictures on every call; setImageAdapter clears
                // img_guide first, so frames do not pile up.
                setImageAdapter(pictures);
            }
        }
    }
    /**
     * 填补数据
     */
    private void fillData() {
        // The good rate uses integer division: 7 good out of 9 gives 700 / 9 = 77, shown as "77%".
        // With zero evaluations the default "0%" is kept and no division happens.
        count = shop.shop_evaluate_num;
        String goodRate = "0%";
        if (shop.shop_evaluate_num != 0) {
            goodRate = (shop.shop_good_evaluate * 100 / shop.shop_evaluate_num) + "%";
        }
        txt_favourable_comment.setText(StringUtils.getColorText
                (getResources().getColor(R.color.txt_theme_color), "好评率\t", getResources().getColor(R.color.red_tint), goodRate ));
        txt_product.setText("主营产品：");

        // Product names are joined with the enumeration comma, starting right after the label; an
        // empty list leaves only the label.
        if (shop.product.size() > 0) {
            for (int i = 0; i < shop.product.size(); i++) {
                if (i == 0) {
                    txt_product.append(shop.product.get(i).shop_assort);
                } else {
                    txt_product.append("、" + shop.product.get(i).shop_assort);
                }
            }

        }
        txt_complete_product.setText("配套产品：");
        if (shop.assort.size() > 0) {
            for (int i = 0; i < shop.assort.size(); i++) {
                if (i == 0) {
                    txt_complete_product.append(shop.assort.get(i).shop_assort);
                } else {
                    txt_complete_product.append("、" + shop.assort.get(i).shop_assort);
                }
            }
        }
        txt_contact_tel.setText("联系方式：");
        String tel = "";
        //跳过空号码和"0"
        if (!(shop.phone == null || shop.phone.equals("") || "0".equals(shop.phone))) {
            tel = shop.phone;
        }
        if (!(shop.telephone == null || shop.telephone .equals("") || shop.telephone.equals("0"))) {
            if (tel.length() > 0) {
                tel += "   ";
            }
            tel += shop.telephone;
        }
        txt_contact_tels.setText(tel);

        popView_chooseAvatar.setPopAvatarLister(this);
        // The popup gets the phone, or an empty string when it is empty, and the telephone, or an
        // empty string when it is "0".
        popView_chooseAvatar.setTexts(TextUtils.isEmpty(shop.phone) ?"":shop.phone,("0".equals(shop.telephone) )?"":shop.telephone);
        //获得门店照片
        shop_image_list.clear();
        for (SHOP_PIC shop_pic : shop.shop_pic_list) {
            shop_image_list.add(shop_pic.shop_pic_url);
        }
        //获得代表作品照片
        product_image_list.clear();
        for (SHOP_IMG shop_img : shop.shop_img_list) {
            product_image_list.add(shop_img.album_pic_url);
        }
        //填入商家关注信息

        fillAttention();
        img_business_icon.setImageWithURL(this, shop.shop_logo);
        txt_merchant.setText(shop.shop_name);
        // Grades 0, 1 and 2 choose the level text and icon; any other grade leaves the previous
        // text and icon.
        switch (shop.shop_grade) {
            case 0:
                txt_level.setText("普通会员");
                img_diamond.setImageResource(R.mipmap.lp_img_normal);
                break;
            case 1:
                txt_level.setText("黄金会员");
                img_diamond.setImageResource(R.mipmap.lp_img_gold);
                break;
            case 2:
                txt_level.setText("钻石会员");
                img_diamond.setImageResource(R.mipmap.lp_img_diamond);
                break;
            default:
                break;
        }
        //商家关注按钮初始化
        if (shop.is_col == 1) {
            ll_attention.setEnabled(false);
            txt_is_attention.setText("已关注");
        } else {
            ll_attention.setEnabled(true);
            txt_is_attention.setText("未关注");
        }

        txt_people_num.setText(shop.shop_col + "人");
        txt_comment_num.setText(count + "条评价");
        // The introduction is rendered as HTML markup instead of plain text.
        txt_company_description.setText(Html.fromHtml(shop.shop_introduce));
        // For category 3, an empty address shows a toast and puts the marker at LocationUtil's
        // stored coordinates. Otherwise a nationwide suggestion search runs on the address, and
        // its answer arrives in onGetSuggestionResult.
        if (shop.shop_cate_class == 3){
            if (StringUtils.isEmpty(shop.shop_address)) {
                showToast("抱歉，暂无地址信息");
                setLocationIcon(new LatLng(LocationUtil.latitude,LocationUtil.longitude));
                return;
            }
            suggestionSearch.requestSuggestion((new SuggestionSearchOption()).city("全国").keyword(shop.shop_address));
        }
    }

    /**
     * Puts a location marker at the given point and moves the map's center there.
     */
    private void setLocationIcon(LatLng latLng){
        OverlayOptions options = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.lp_img_profile_item_location));
        baiduMap.addOverlay(options);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.setMapStatus(msu);
    }


    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null result or a search error falls back to LocationUtil's stored coordinates.
        if (suggestionResult == null || suggestionResult.error != SearchResult.ERRORNO.NO_ERROR){
            setLocationIcon(new LatLng(LocationUtil.latitude,LocationUtil.longitude));
            return;
        }
        // Only the first suggestion is used, and only when it carries a point; shoAddress is set
        // only on this path, so the map screen may still receive null.
        if (suggestionResult.getAllSuggestions() != null && suggestionResult.getAllSuggestions().size() > 0 && suggestionResult.getAllSuggestions().get(0).pt != null){
            SuggestionResult.SuggestionInfo suggestionInfo = suggestionResult.getAllSuggestions().get(0);
            shoAddress = new LatLng(suggestionInfo.pt.latitude,suggestionInfo.pt.longitude);
            setLocationIcon(shoAddress);
        }else {
            setLocationIcon(new LatLng(LocationUtil.latitude,LocationUtil.longitude));
        }
    }


    /**
     * 获得关注信息
     */
    private void fillAttention() {
        // Sets the header label, its selected state, the follower count and the icon from is_col;
        // it runs after fillData and again after each follow change.
        if (shop.is_col == 1) {
            txt_is_attention.setText("已关注");
            txt_is_attention.setSelected(true);
            txt_people_num.setText(shop.shop_col + "人");
            txt_attention.setText("已关注");
            img_attention.setImageResource(R.mipmap.lp_img_collect);
        } else {
            txt_is_attention.setText("未关注");
            txt_is_attention.setSelected(false);
            txt_people_num.setText(shop.shop_col + "人");
            txt_attention.setText("未关注");
            img_attention.setImageResource(R.mipmap.lp_img_uncollect);
        }
    }

    //黑名单处理
    public void setAuthority(){
        // Runs before fillData and reads user, which is set here because the shop detail is
        // requested only after net4userInfo. A blocked shop hides ll_isblack; any other shop shows
        // it together with ll_gold.
        if (shop.is_black == 1){
            ll_isblack.setVisibility( View.GONE);
            ll_isblack.setVisibility( View.GONE);
        }else{
            ll_gold.setVisibility(View.VISIBLE);
            ll_isblack.setVisibility(View.VISIBLE);
            if (user.getUser_class() == 0 && user.getUser_state() == 2){
                if (shop.shop_grade == 0){
                    // -1 matches no section code, so updateUI highlights nothing and hides the tab
                    // bar while it fills the guide content. The lines after it then hide the map,
                    // the link, the stub and the underline.
                    content_type = -1;
                    updateUI(R.id.txt_guide_image);
                    mapView.setVisibility(View.INVISIBLE);
                    txt_jump.setVisibility( View.INVISIBLE);
                    stub_guide_img.setVisibility(View.GONE);
                    line_two.setVisibility(View.GONE);
                    view_guide_img.setVisibility( View.GONE);
                    txt_merchant_home.setSelected(false);
                    txt_guide_image.setSelected(false);
                }else{
                    // Grades 1 and 2 need no change here.
                    switch (shop.shop_grade){
                        case 1:
                            break;
                        case 2:
                            break;
                    }
                }
            }
            // A grade 0 shop, for any viewer, has its home section, tab bar and underline hidden.
            if (shop.shop_grade == 0){
                txt_merchant_home.setSelected(false);
                view_tab.setVisibility(View.GONE);
                stub_shop_home.setVisibility( View.GONE);
                line_one.setVisibility(View.GONE);
            }
        }
    }



    /**
     * tab 切换
     */
    private void updateTabView() {
        // Tab selection follows tab_type, and the labels follow content_type. In home, the tabs
        // swap the description, shop photos and representative works. In seller show, the second
        // and third tabs reload the first page of columns or albums on every visit. Other sections
        // update only the hidden bar's labels.
        tab_one.setSelected(tab_type == TAB_ONE);
        tab_two.setSelected(tab_type == TAB_TWO);
        tab_three.setSelected(tab_type == TAB_THREE);
        tab_one.setText(content_type == HOME ? "企业简介" : "企业资质");
        tab_two.setText(content_type == HOME ? "门店照片" : "企业专栏");
        tab_three.setText(content_type == HOME ? "代表作品" : "产品图库");
        if (content_type == HOME) {
            switch (tab_type) {
                case TAB_ONE:
                    view_description.setVisibility(View.VISIBLE);
                    grid_shop.setVisibility(View.GONE);
                    grid_shop_product.setVisibility(View.GONE);
                    break;
                case TAB_TWO:
                    view_description.setVisibility(View.GONE);
                    grid_shop.setVisibility(View.VISIBLE);
                    grid_shop_product.setVisibility(View.GONE);
                    setShopImageAdapter();
                    break;
                case TAB_THREE:
                    view_description.setVisibility(View.GONE);
                    grid_shop.setVisibility(View.GONE);
                    grid_shop_product.setVisibility(View.VISIBLE);
                    setProduct_image_Adapter();
                    break;
            }
        } else if (content_type == SELLER_SHOW) {

            switch (tab_type) {
                case TAB_ONE:
                    lv_aptitude.setVisibility(View.VISIBLE);
                    loadingPager_information.setVisibility(View.GONE);
                    loadingPager_product.setVisibility( View.GONE);
                    break;
                case TAB_TWO:
                    lv_aptitude.setVisibility(View.GONE);
                    loadingPager_information.setVisibility(View.VISIBLE);
                    // The pager is put in state 2 before the request, and the matching success
                    // callback switches it to state 5.
                    loadingPager_information.showPager(2);
                    loadingPager_product.setVisibility( View.GONE);
                    getColumn(false);
                    break;
                case TAB_THREE:
                    lv_aptitude.setVisibility(View.GONE);
                    loadingPager_information.setVisibility(View.GONE);
                    loadingPager_product.setVisibility( View.VISIBLE);
                    loadingPager_product.showPager(2);
                    getProduct(false);
                    break;
            }
        }

    }

    private void  goToImgDeatil(int position) {
        // The whole guide image set goes along with the index, so the image list screen can open
        // at the tapped picture.
        Intent intent = new Intent(this, ImageListWitesActivity.class);
        intent.putExtra("img", guide_img);
        intent.putExtra("position", position);
        startActivity(intent);
    }



    @Override
    public void onClick(View v) {
        // Every tap, the tabs and the header included, is ignored until the shop detail has
        // loaded.
        if (shop == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.txt_merchant_home:     //选项卡
                // The section taps also need user. A class 0 viewer is refused when the shop's
                // grade is 0; any other viewer passes on their own page or when the grade is not
                // 0.
                if (user == null) {
                    return;
                }
                if (user.getUser_class() == 0) {
                    if (shop.shop_grade == 0) {
                        showToast("该厂家未开通此功能");
                    } else {
                        content_type = HOME;
                        tab_type = TAB_ONE;
                        // A section tap resets to the first tab, since tab_type keeps its value
                        // across sections otherwise.
                        updateUI(R.id.txt_merchant_home);
                    }
                } else {
                    if (user_id == getCurrentUser().getUser_id()) {
                        content_type = HOME;
                        tab_type = TAB_ONE;
                        updateUI(R.id.txt_merchant_home);
                    } else if (shop.shop_grade != 0) {
                        content_type = HOME;
                        tab_type = TAB_ONE;
                        updateUI(R.id.txt_merchant_home);
                    }else{
                        showToast("该厂家未开通此功能");
                    }
                }
                break;
            case R.id.txt_guide_image:     //选项卡
                if (user == null) {
                    return;
                }
                if (user.getUser_class() == 0) {

                    if (shop.shop_grade == 0) {
                        showToast("该厂家未开通此功能");

                    } else {
                        content_type = GUIDE;
                        updateUI(R.id.txt_guide_image);
                    }
                } else {
                    if (user_id == getCurrentUser().getUser_id()) {
                        content_type = GUIDE;
                        updateUI(R.id.txt_guide_image);
                    } else if (shop.shop_grade != 0) {
                        content_type = GUIDE;
                        updateUI(R.id.txt_guide_image);
                    }else{
                        showToast("该厂家未开通此功能");
                    }
                }
                break;
            // A class 0 viewer needs state 2 and a grade 2 shop. For example, state 1 with grade 2
            // shows a toast and opens the certificate screen. A viewer of any other class gets in
            // only when their id equals the shop owner's id.
            case R.id.txt_fashion_seller:    //选项卡
                if (user == null) {
                    return;
                }
                if (user.getUser_class() == 0) {

                    if (user.getUser_state() == 2 && shop.shop_grade == 2) {
                        content_type = SELLER_SHOW;
                        tab_type = TAB_ONE;
                        updateUI(R.id.txt_fashion_seller);
                    } else {
                        if (shop.shop_grade == 0) {
                            showToast("该厂家未开通此功能");
                        } else {
                            if (user.getUser_state()  != 2 ){
                                showToast("您未认证不能查看");
                                startActivity(new Intent(this, MallCertificateWitesActivity.class));
                            }else{
                                showToast("该厂家未开通此功能");
                            }

                        }
                    }
                } else if (user.getUser_id() == shop.user_id) {       //是本人
                    content_type = SELLER_SHOW;
                    tab_type = TAB_ONE;
                    updateUI(R.id.txt_fashion_seller);
                } else {

                    if (shop.shop_grade == 0) {
                        showToast("该厂家未开通此功能");
                    } else {
                        showToast("同行之间不开放此功能");
                    }

                }
                break;
            // Uses the same rules as the seller-show tap: a class 0 viewer needs state 2 and grade
            // 2, and any other viewer must own the shop.
            case R.id.txt_shop_dynamic:   //选项卡
                if (user == null) {
                    return;
                }
                if (user.getUser_class() == 0) {

                    if (user.getUser_state() != 2 || shop.shop_grade != 2) {
                            if (shop.shop_grade == 0) {
                                showToast("该厂家未开通此功能");
                            } else {
                                if (user.getUser_state()  != 2 ){
                                    showToast("您未认证不能查看");
                                    startActivity(new Intent(this, MallCertificateWitesActivity.class));
                                }else{
                                    showToast("该厂家未开通此功能");
                                }
                            }
                        } else {
                            content_type = SHOP_DYNAMIC;
                            updateUI(R.id.txt_shop_dynamic);
                            // These run after updateUI because loadingPager_dynamic is found only
                            // when the dynamics stub is inflated.
                            loadingPager_dynamic.showPager(2);
                            getDynamic(false);
                        }

                } else if (user.getUser_id() == shop.user_id) {       //是本人
                    content_type = SHOP_DYNAMIC;
                    updateUI(R.id.txt_shop_dynamic);
                    loadingPager_dynamic.showPager(2);
                    getDynamic(false);
                } else {

                    //是否开通了这项功能
                    if (shop.shop_grade == 0 ) {
                        showToast("该厂家未开通此功能");
                    } else {
                        showToast("同行之间不开放此功能");
                    }
                }
                break;
            // Opens the web page at shop_briefing_url, with the introduction title.
            case R.id.txt_see_all:          //选项卡

                Intent intent = new Intent(this, WebViewWitesActivity.class);
                intent.putExtra("webtitle", "企业简介");
                intent.putExtra("weburl", shop.shop_briefing_url);
                startActivity(intent);
                break;

            // The tab taps change only tab_type; content_type stays as it is, so the same tab
            // buttons serve both sections.
            case R.id.tab_one:             //选项卡
                tab_type = TAB_ONE;
                updateTabView();
                break;
            case R.id.tab_two:      //选项卡
                tab_type = TAB_TWO;
                updateTabView();
                break;
            case R.id.tab_three:    //选项卡
                tab_type = TAB_THREE;
                updateTabView();
                break;

            case R.id.img_business_icon:    //头像进入详情
                if (shop == null) {
                    return;
                }
                LinkUtils.toUserPage(this, shop.user_id);
                break;
            case R.id.bt_attention:     //关注按钮
                if (shop == null) {
                    return;
                }
                // Sends the opposite of the current follow state; the local flag and count change
                // only in the success callbacks.
                if (shop.is_col == 1) {
                    shopModel.cancelAttention(shop.shop_id, this);
                } else {
                    shopModel.addAttention(shop.shop_id, this);
                }
                break;
            case R.id.bt_chat:
                if (shop == null) {
                    return;
                }
                // Chat needs a grade above 0 and a chat user name. The display name comes from
                // shopUser when it has loaded, and is null otherwise.
                if (shop.shop_grade == 0) {
                    showToast("该厂家未开通此功能");
                    return;
                }
                if (TextUtils.isEmpty(shop.hx_username)) {
                    showToast("该厂家未开通此功能");
                } else {
                    ChatActivity.startMyself(this, shop.hx_username, shopUser == null ? null : shopUser.getUser_name());
                }
                break;
            //商家指南文字
            case R.id.txt_jump:
                // shoAddress is null unless a suggestion search has already succeeded.
                Intent intent2 = new Intent(this, BusinessHomeMapActivity.class);
                intent2.putExtra("address",shoAddress);
                startActivity(intent2);
                break;

            case R.id.rl_comment: //点击评论进入商家评论界面
                if (shop == null) {
                    return;
                }
                Intent intent3 = new Intent(this, ShopCommentWitesActivity.class);
                intent3.putExtra("user_id", shop.user_id);
                // On RESULT_OK from this screen, onActivityResult fetches the shop detail again.
                startActivityForResult(intent3, COMMENTS);
                break;
        }
    }


/////////////////////////////////////////////////////各个listview和gridview

    /**
     * 商家资质的listView
     */
    private void setAptitudeAdapter() {
        // Reuses the adapter and only notifies it when it is still attached; otherwise it builds a
        // new one on the current shop's aptitude images.
        if (aptitudeImgAdapter != null && lv_aptitude.getAdapter() != null) {
            aptitudeImgAdapter.notifyDataSetChanged();
        } else {
            aptitudeImgAdapter = new AptitudeImgAdapter(this, shop.aptitude_img_list);
            lv_aptitude.setAdapter(aptitudeImgAdapter);
        }
    }

    /**
     * 门店照片的gridview
     */
    private void setShopImageAdapter() {
        // The adapter is built on shop_image_list, which fillData clears and refills in place, so
        // a notify is enough to show new photos.
        if (shop_imageAdapter != null && grid_shop.getAdapter() != null) {
            shop_imageAdapter.notifyDataSetChanged();
        } else {
            shop_imageAdapter = new GridImageAdapter(this, shop_image_list);
            grid_shop.setAdapter(shop_imageAdapter);
        }
    }

    /**
     * 商家指南的img
     */
    private void setImageAdapter(List<Picture> list) {
        // Removes every existing frame and then creates one frame per picture, passing the index
        // that a tap opens.
        if (img_guide != null)
            img_guide.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            createTableTextView(list.get(i), i);
        }
    }

    /**
     * 代表作品的gridview
     */
    private void setProduct_image_Adapter() {
        // Built on product_image_list, which fillData refills in place like the shop photo list.
        if (product_image_Adapter != null && grid_shop_product.getAdapter() != null) {
            product_image_Adapter.notifyDataSetChanged();
        } else {
            product_image_Adapter = new GridImageAdapter(this, product_image_list);
            grid_shop_product.setAdapter(product_image_Adapter);
        }
    }

    /**
     * 企业专栏的listView
     */
    private void setCompanyColumnAdapter() {
        // Bound to columnModel.column_list, which the model fills with each page it receives.
        if (columnAdapter != null && list_infomation.getAdapter() != null) {
            columnAdapter.notifyDataSetChanged();
        } else {
            columnAdapter = new CompanyColumnAdapter(this, columnModel.column_list);
            list_infomation.setAdapter(columnAdapter);
        }
    }

    /**
     * 产品图库的gridview
     */
    private void setProductAdapter() {
        // Bound to albumModel.shop_album_list, the same list the product grid tap indexes into.
        if (productAdapter != null && grid_product.getAdapter() != null) {
            productAdapter.notifyDataSetChanged();
        } else {
            productAdapter = new CompanyProductAdapter(this, albumModel.shop_album_list);
            grid_product.setAdapter(productAdapter);
        }
    }

    /**
     * 商家动态的listView
     */
    private void setDynamicAdapter() {
        if (dynamicAdapter != null && lv_dynamic.getAdapter() != null) {
            dynamicAdapter.notifyDataSetChanged();
        } else {
            // The adapter reports like, comment and share taps back to this activity through
            // clickPraise, clickComment and clickShare.
            dynamicAdapter = new CompanyDynamicAdapter(this, dynamicModel.dynamic_list);
            dynamicAdapter.setCanJump(false);
            dynamicAdapter.setCompanyDynamicListener(this);
            lv_dynamic.setAdapter(dynamicAdapter);
            lv_dynamic.setItemChecked(0,true);
        }
    }
    //////////////////////////////////各种返回数据


    /**
     * 点赞动作;
     *
     * @param position
     */
    @Override
    public void clickPraise(int position) {
        // The like state changes locally without waiting for the server: praise 0 with a count of
        // 4 sends a like and becomes praise 1 with 5, and the opposite case sends a cancel.
        // updateZan then redraws the row if it is on screen.
        if (dynamicModel.dynamic_list.get(position).praise == 1) {
            dynamicModel.cancelPraiseDynamic(dynamicModel.dynamic_list.get(position).shop_dynamic_id, this);
            dynamicModel.dynamic_list.get(position).praise = 0;
            dynamicModel.dynamic_list.get(position).shop_dynamic_num--;
        } else {
            dynamicModel.praiseDynamic(dynamicModel.dynamic_list.get(position).shop_dynamic_id, this);
            dynamicModel.dynamic_list.get(position).praise = 1;
            dynamicModel.dynamic_list.get(position).shop_dynamic_num++;
        }
        updateZan(position);

    }

    /**
     * 评论跳转动作;
     *
     * @param position
     */
    @Override
    public void clickComment(int position) {
        Intent intent = new Intent(this, DynamicCommentWitesActivity.class);
        intent.putExtra("shop_dynamic_id", dynamicModel.dynamic_list.get(position).shop_dynamic_id);
        // Remembered so that the next EventBusUpdateUi event can add one to this dynamic's comment
        // count.
        commentPosition = position;
        startActivity(intent);

    }

    @Subscribe
    public void onEventMainThread(EventBusUpdateUi event) {
        // Every EventBusUpdateUi event adds exactly one comment to the entry at commentPosition
        // and then redraws that row.
        dynamicModel.dynamic_list.get(commentPosition).shop_dynamic_comment = dynamicModel.dynamic_list.get(commentPosition)
                .shop_dynamic_comment + 1;
        updateComment();
    }

    /**
     * 转发
     *
     * @param position
     */
    @Override
    public void clickShare(int position) {
        // The position is not used; any row shares the same download url.
        ShareUtils.showShareActivity(this,"","","",user.getDown_url(),false);


    }


    //点赞更新
    private void updateZan(int position) {
        // Turns a list position into a child index: position 7 with the first visible row at 5
        // gives child 2. A negative offset means the row is above the screen and is left to the
        // adapter.
        int visiblePosition = lv_dynamic.getFirstVisiblePosition();
        int offset = position - visiblePosition;
        if (offset < 0) {
            return;
        }
        View zanView = (View) lv_dynamic.getChildAt(offset);
        // Children without a ViewHolder tag, such as the footer, are skipped.
        if (!(zanView.getTag() instanceof CompanyDynamicAdapter.ViewHolder)) {
            return;
        }
        CompanyDynamicAdapter.ViewHolder item = (CompanyDynamicAdapter.ViewHolder) zanView.getTag();
        item.bt_like.setSelected(dynamicModel.dynamic_list.get(position).praise == 1);
        item.bt_like.setText("" + dynamicModel.dynamic_list.get(position).shop_dynamic_num);
    }

    //评论
    private void updateComment() {
        // Uses the same position-to-child mapping as updateZan, applied to commentPosition.
        int visiblePosition = lv_dynamic.getFirstVisiblePosition();
        int offset = commentPosition - visiblePosition;
        if (offset < 0) {
            return;
        }
        View commentView = (View) lv_dynamic.getChildAt(commentPosition - lv_dynamic.getFirstVisiblePosition());
        if (!(commentView.getTag() instanceof CompanyDynamicAdapter.ViewHolder)) {
            return;
        }
        CompanyDynamicAdapter.ViewHolder item = (CompanyDynamicAdapter.ViewHolder) commentView.getTag();
        item.bt_comment.setText("" + dynamicModel.dynamic_list.get(commentPosition).shop_dynamic_comment);
    }

    private boolean isSelfControll;

    @Override
    public void showSticky(boolean isSticky) {
        // Records the latest sticky state that the scroll view reports.
        if (isSelfControll != isSticky) {
            isSelfControll = isSticky;
        }
    }

    @Override
    public void net4columnListSuccess(ArrayList<SHOP_COLUMN> shop_column_list) {
        // Shows the loaded state, allows the next page load, drops the footer once no page
        // follows, and refreshes the column list.
        loadingPager_information.showPager(5);
        is_load = false;
        if (!columnModel.hasNext) {
            list_infomation.removeFooterView(footer_view_infomation);
        }
        setCompanyColumnAdapter();
    }

    @Override
    public void net4addAlbumSuccess(SHOP_ALBUM shop_album) {

    }

    @Override
    public void net4addDynamicSuccess() {

    }

    @Override
    public void net4deleteSuccess() {

    }

    @Override
    public void net4ShopListSuccess(ArrayList<SHOP> shop_list) {

    }

    @Override
    public void net4ShopDetailSuccess(SHOP shop) {
        // A null detail is ignored. setAuthority runs before fillData, so the section visibility
        // is settled before the content is filled.
        if (shop == null) {
            return;
        }
        this.shop = shop;
        setAuthority();
        fillData();
    }

    @Override
    public void net4ShopPlaceListSuccess(ArrayList<SHOP_PLACE> shop_place_list) {

    }

    @Override
    public void net4addAttentionSuccess() {
        // The follow flag and count are updated locally, and RESULT_OK tells the calling screen
        // that the follow state changed.
        shop.is_col = 1;
        shop.shop_col = shop.shop_col + 1;
        setResult(RESULT_OK);
        fillAttention();

    }

    @Override
    public void net4cancelAttention() {
        shop.is_col = 0;
        // The mirror of the follow case: the flag is cleared and the count lowered by one.
        shop.shop_col = shop.shop_col - 1;
        setResult(RESULT_OK);
        fillAttention();
    }

    @Override
    public void net4commentDynamicSuccess(DYNAMIC_COMMENT comment) {

    }

    @Override
    public void net4praiseDynamicSuccess(DYNAMIC dynamic) {

    }

    @Override
    public void net4dynamicListSuccess(ArrayList<DYNAMIC> dynamic_list) {
        // The same pattern as the column callback, applied to the dynamics list and its footer.
        loadingPager_dynamic.showPager(5);
        is_load = false;
        if (!dynamicModel.hasNext) {
            lv_dynamic.removeFooterView(footer_view_dynamic);
        }
        setDynamicAdapter();
    }

    @Override
    public void net4dynamicDetailSuccess(ArrayList<DYNAMIC_COMMENT> dynamic_comments) {

    }

    @Override
    public void net4deleteAlbumSuccess() {

    }

    @Override
    public void net4changeImgSuccess() {

    }

    @Override
    public void net4updateImgSuccess() {

    }

    @Override
    public void net4uploadImgSuccess() {

    }

    @Override
    public void net4albumListSuccess(ArrayList<SHOP_ALBUM> shop_album_list) {

        // The same pattern again, for the album grid and its footer.
        loadingPager_product.showPager(5);
        is_load = false;
        if (!albumModel.hasNext) {
            grid_product.removeFooterView(footer_view_product);
        }
        setProductAdapter();
    }

    @Override
    public void net4meAlbumSuccess(SHOP_ALBUM shop_album) {

    }

    @Override
    public void net4otherAlbumSuccess() {
        // Reached for albums of power 1 or 2 and after a password is entered; it opens the album
        // stored at tap time.
        Intent intent = new Intent(this, ShopAllGoodsWitesActivity.class);
        intent.putExtra("shop_album", shop_album);
        startActivity(intent);
    }

    @Override
    public void net4columnDetailSuccess(SHOP_COLUMN shop_column) {

    }

    @Override
    public void net4columnCommentSuccess(COLUMN_COMMENT comment) {

    }

    @Override
    public void net4userInfo(USER user) {
        // The shop detail request is started only here, so the rest of the screen fills only after
        // this user info has arrived.
        this.user = user;
        AppDataUtils.setAppDown(user.getDown_url());//设置app下载地址
        shopModel.getShopDetail(user_id,this);
    }

    @Override
    public void net4userUpdateSuccess(USER user) {

    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void choose4Carma() {//电话1
        // The popup's first choice dials shop.phone, unless it is empty.
        if (!TextUtils.isEmpty(shop.phone)) {
            TelUtils.call(this,shop.phone);
        }
    }

    @Override
    public void choose4Ablums() {//电话2
        // The popup's second choice dials shop.telephone, unless it is empty.
        if (!TextUtils.isEmpty(shop.telephone)) {
            TelUtils.call(this,shop.telephone+"");
        }
    }

    @Override
    public void choose() {//聊天
        // Applies the same checks as bt_chat: the shop must be loaded, have a grade above 0 and
        // have a chat user name.
        if (shop == null) {
            return;
        }
        if (shop.shop_grade == 0) {
            showToast("该厂家未开通此功能");
            return;
        }
        if (TextUtils.isEmpty(shop.hx_username)) {
            showToast("该厂家未开通此功能");
        } else {
            ChatActivity.startMyself(this, shop.hx_username, shopUser == null ? null : shopUser.getUser_name());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result fetches the shop again, which reruns setAuthority and fillData.
        if (resultCode == RESULT_OK) {
            shopModel.getShopDetail(user_id,this);
        }
    }

    @Override
    public void getAnotherUserInfoSuccess(USER user) {
        this.shopUser = user;
    }

    @Override
    public void net4certificateInfoSuccess(USER user) {
        // An empty cate is stored as an empty string, and any other value is stored as it is.
        if (StringUtils.isEmpty(user.getCate())) {
            city = "";
        }else{
            city = user.getCate();
        }
    }

    @Override
    public void net4certificateSuccess(USER user) {

    }
    //地址搜索
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    }
    @Override
    protected void onResume() {
        super.onResume();
        // mapView is non-null here because initView inflates the guide stub during onCreate.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both search objects and the map, and undoes the EventBus registration made in
        // onCreate.
        mSearch.destroy();
        mapView.onDestroy();
        suggestionSearch.destroy();

        EventBus.getDefault().unregister(this);
    }
}
