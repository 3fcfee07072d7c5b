/*
 * Drives a company profile screen: a header, four switchable sections (home, guide, a tabbed
 * showcase and a dynamic feed), and a Baidu map for one shop category. The profile owner comes
 * from the host activity's intent extra user_id. Shop data arrives through setShopData,
 * net4ShopDetailSuccess, or a detail request issued from net4userInfo; fillData then writes it
 * into the header views and applies the visibility rules in setAuthority. Section clicks set
 * content_type and tab_type and call updateUI, which inflates each section's ViewStub before
 * updateTabView touches the views inside it. The column, album and dynamic models fill their own
 * lists page by page; their success callbacks clear the shared is_load flag and bind or refresh
 * adapters over those lists, and scrolling to the bottom requests the next page.
 */
package com.quabetix.lightpulse.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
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
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.hyphenate.hxim.ui.ChatActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseTel;
import com.quabetix.lightpulse.PopWindow.PopView_WritePwd;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.AppDataUtils;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.Utils.TelUtils;
import com.quabetix.lightpulse.Utils.location.LocationUtil;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.activity.Business.BusinessHomeMapActivity;
import com.quabetix.lightpulse.activity.Business.DynamicCommentWitesActivity;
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
 * 企业主页
 */
public class OldShopHomeFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, StickyScrollView.IShowStickyListener, IShopDelegate,
        IShopAttentionDelegate, IDynamicModelDelegate, CompanyDynamicAdapter.CompanyDynamicListener, IAlbumModelDelegate, IColumnModelDelegate, IUserModelDelegate, PopView_ChooseTel.OnPop_ChooseAvatarLister, IAnotherUserDelegate,OnGetGeoCoderResultListener,IUserCertificateDelegate , OnGetSuggestionResultListener {
    /**
     * Values 0 to 3 are the section codes stored in content_type. updateUI and updateTabView
     * compare against them. currentShowPosition also uses GUIDE to remember that the guide section
     * is already showing.
     */
    public static final int HOME=0x0;//首页
    public static final int GUIDE=0x1;//导航
    public static final int SELLER_SHOW=0x2;//时尚
    public static final int SHOP_DYNAMIC=0x3;//动态

    /**
     * Values 4 to 6 are the sub-tab codes stored in tab_type. They do not overlap the section
     * codes, so mixing up the two fields never gives a false match. Each tab's label and content
     * depend on whether content_type is HOME or SELLER_SHOW.
     */
    public static final int TAB_ONE=0x4;//企业简介、企业资质
    public static final int TAB_TWO=0x5;//门店照片、企业专栏
    public static final int TAB_THREE=0x6;//代表作品、产品图库

    /**
     * Starts at HOME because onActivityCreated opens the home section first. setAuthority may set
     * it to -1, which matches no section, so updateUI then hides the tab strip and leaves every
     * section label unselected.
     */
    private int content_type = HOME;
    private int tab_type=TAB_ONE;

    private View view_guide_img, view_fashion_seller, view_shop_dynamic;
    private LinearLayout img_guide;
    private View view_shop_home, view_tab;
    private View view_description;
    private ViewStub stub_guide_img, stub_fashion_seller, stub_shop_dynamic, stub_shop_home;
    private RoundImageView img_business_icon;
    private TextView txt_merchant, txt_level, txt_is_attention, txt_people_num, txt_attention, txt_product,  txt_complete_product, txt_contact_tel, txt_contact_tels,txt_favourable_comment, txt_comment_num, txt_company_description;
    private TextView txt_merchant_home, txt_guide_image, txt_fashion_seller, txt_shop_dynamic, txt_see_all, txt_jump;
    private TextView tab_one, tab_two, tab_three;
    private ImageView img_diamond, img_attention;
    private View line_one, line_two, line_three, line_four;
    private View ll_gold, ll_diamond,ll_attention;
    private View bt_attention, bt_chat;
    private View rl_comment;
    private LinearLayout tel_contact,ll_isblack;
    private MapView mapView;
    /**
     * Filled only from a successful suggestion search in onGetSuggestionResult. Until then it
     * stays null, and the txt_jump click passes that null as the address extra.
     */
    private LatLng shoAddress;
    private BaiduMap baiduMap;
    private GeoCoder mSearch=null;
    private SuggestionSearch suggestionSearch=null;

    private View footer_view_dynamic, footer_view_product, footer_view_infomation;
    private StickyScrollView scrollView;
    /**
     * Holds the latest value reported by the sticky scroll view through showSticky.
     */
    private boolean isSelfControll;

    private RegularListView list_infomation;
    private RegularListView lv_dynamic;
    private RegularListView lv_aptitude;
    private RegularGridViewWithHeaderAndFooter grid_product,grid_shop_product;
    private RegularGridView grid_shop;

    /**
     * Set to GUIDE once the guide section has been filled and reset to -1 by every other section.
     * updateUI uses it to avoid rebuilding the guide images each time the guide label is tapped.
     */
    private int currentShowPosition;
    /**
     * Set only at the end of initModel. updateUI and fillData return early while it is false, so
     * neither touches views or models before they exist.
     */
    private boolean inited;


    private ShopModel shopModel;
    private UserModel userModel;
    private DynamicModel dynamicModel;
    private AlbumModel albumModel;
    private ColumnModel columnModel;
    private SHOP shop;
    private USER user, shopUser;
    private int user_id;
    /**
     * Guards against duplicate page requests: the scroll-to-bottom handler sets it before asking
     * for more, and only the dynamic, album and column list success callbacks clear it.
     */
    private boolean is_load;
    private String city;

    private ListImageAdapter imageAdapter;
    private AptitudeImgAdapter aptitudeImgAdapter;
    private CompanyDynamicAdapter dynamicAdapter;
    private CompanyProductAdapter productAdapter;
    private CompanyColumnAdapter columnAdapter;
    private GridImageAdapter shop_imageAdapter,product_image_Adapter;
    /**
     * Filled by fillData from the shop's store pictures and product images. The lists are cleared
     * and refilled rather than reassigned, and the grid adapter setters only notify once an
     * adapter exists.
     */
    private ArrayList<String> shop_image_list =new ArrayList<String>();
    private ArrayList<String> image_list =new ArrayList<String>();
    private ArrayList<String> product_image_list =new ArrayList<String>();


    /**
     * Index of the feed item whose comment screen was opened last. The comment-count event handler
     * later updates that item.
     */
    private int commentPosition;
    private PopView_ChooseTel popView_chooseAvatar;
    private PopView_WritePwd popView_writePwd;
    /**
     * Album chosen in the product grid. The password popup and net4otherAlbumSuccess both read it,
     * so the grid click must set it before either of them runs.
     */
    private SHOP_ALBUM  shop_album;

    /**
     * Collects the guide images the first time fillGuideData runs and is passed whole to the image
     * list activity. Because it is filled only while empty, later calls reuse the first set.
     */
    private IMG guide_img =new IMG();
    private List<Picture> pictures;
    /**
     * Request code 0x65 (101) for the shop comment screen started from rl_comment.
     */
    private int COMMENTS = 0x65;
    /**
     * Holds -1 until fillData copies shop_evaluate_num into it. It is then shown as the review
     * count.
     */
    private int count = -1;

    private LoadingPager loadingPager_dynamic;
    private LoadingPager loadingPager_information;
    private LoadingPager loadingPager_product;

    /**
     * Inflates the page layout, reads the profile owner from the host intent (0 when the extra is
     * absent), registers for EventBus and then builds views before models. initModel sets inited
     * last, so updateUI and fillData stay inert until every model field exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.lp_fragment_business_home, null);
        user_id = getActivity().getIntent().getIntExtra("user_id",0);
        // Registered here and unregistered in onDestroy. Between the two, comment-count events
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        user = getCurrentUser();
        initView(view);
        initModel();
        return view;
    }

    /**
     * Runs after onCreateView has finished. It shows the home section first, which inflates the
     * home stub and gives updateTabView the description and grid views it needs. It then fills
     * data, which returns at once if no shop has been supplied yet.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateUI(R.id.txt_merchant_home);
        fillData();
    }

    /**
     * UserModel is taken from the framework's singleton manager, while the other four models are
     * created fresh for this fragment. The inited flag must stay the last assignment.
     */
    private void initModel(){
        shopModel = new ShopModel();
        userModel = LogicService.getSingletonManagerForClass(UserModel.class);
        dynamicModel = new DynamicModel();
        albumModel = new AlbumModel();
        columnModel = new ColumnModel();
        inited = true;
    }
    /**
     * isMore picks between the next page and a reload from the first page. Either way the reply
     * reaches net4columnListSuccess on this fragment.
     */
    private void getColumn(boolean isMore) {
        if (isMore) {
            columnModel.getMoreColumnList(user_id, this);
        } else {
            columnModel.getColumnList(user_id, this);
        }

    }

    /**
     * The dynamic model takes the paging choice as a flag instead of using two methods. Its reply
     * arrives in net4dynamicListSuccess.
     */
    private void getDynamic(boolean isMore){
        dynamicModel.getDynamicList(user_id,isMore, this);
    }

    /**
     * Loads albums for user_id, either the first page or the next one. Replies arrive in
     * net4albumListSuccess.
     */
    private void getProduct(boolean isMore) {

        if (isMore) {
            albumModel.getMoreAlbumList(user_id, this);
        } else {
            albumModel.getAlbumList(user_id, this);
        }
    }

    /**
     * Adds one scaled image cell to the guide image column. Each cell captures its index, so a tap
     * opens the image list activity at that picture. setImageAdapter removes old cells before
     * calling this for each picture.
     */
    public void createTableTextView(Picture iMG,final int index) {
        FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), R.layout.lp_griditem_image_scale, null);
        FillImageView fillImageView = (FillImageView)frameLayout.findViewById(R.id.image);
        fillImageView.setImgOptions(ImageLoadUtils.getInstance().getPicOpt());
        img_guide.addView(frameLayout);
        fillImageView.setImageWithURLAutoWidth(getContext(),iMG);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToImgDeatil(index);

            }
        });

    }

    /**
     * Finds views and wires listeners. Only the guide stub is inflated here; the home, showcase
     * and dynamic stubs wait for updateUI.
     */
    private void initView(View view) {
        tel_contact = (LinearLayout) view.findViewById(R.id.tel_contacts);
        tel_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popView_chooseAvatar.showPopView();
            }
        });

        // The password popup only calls back with the typed text. The album it applies to is the
        // shop_album field chosen earlier in the product grid, and the same net4otherAlbumSuccess
        // path as the friend check handles the reply.
        popView_writePwd = new PopView_WritePwd(getActivity());
        popView_writePwd.setTxt_title("请输入相册密码");
        popView_writePwd.setOnWritePwdListener(new PopView_WritePwd.OnWritePwdListener() {
            @Override
            public void finishPwd(String string) {
                showProgress(null);
                albumModel.getAlbumOhter(shop_album.shop_album_id,string, OldShopHomeFragment.this);
            }
        });

        scrollView = (StickyScrollView) view.findViewById(R.id.scrollView);
        scrollView.setIShowStickyListener(this);
        // Paging is triggered by the scroll view reaching the bottom, not by the XListView
        // callbacks, which are empty. The isBottom argument is ignored.
        scrollView.setOnScrollToBottomLintener(new StickyScrollView.OnScrollToBottomListener() {

            @Override
            public void onScrollBottomListener(boolean isBottom) {
                // Only the showcase's column and album tabs and the dynamic feed page. Other
                // sections and tab one ignore the event. In each branch the request goes out only
                // when no load is pending and the model reports another page.
                switch (content_type){

                    case SELLER_SHOW:
                        if (tab_type == TAB_TWO) {
                            if (!is_load && columnModel.hasNext) {
                                is_load = true;
                                getColumn(true);
                            }
                        } else if (tab_type == TAB_THREE && !is_load && albumModel.hasNext) {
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
                }

            }
        });

        line_one = view.findViewById(R.id.line_one);
        line_two = view.findViewById(R.id.line_two);
        line_three = view.findViewById(R.id.line_three);
        line_four = view.findViewById(R.id.line_four);

        bt_attention = view.findViewById(R.id.bt_attention);
        bt_chat = view.findViewById(R.id.bt_chat);

        footer_view_dynamic = LayoutInflater.from(getContext()).inflate(R.layout.lp_footer_refresh, null);
        footer_view_product = LayoutInflater.from(getContext()).inflate(R.layout.lp_footer_refresh, null);
        footer_view_infomation = LayoutInflater.from(getContext()).inflate(R.layout.lp_footer_refresh, null);

        img_business_icon = (RoundImageView) view.findViewById(R.id.img_business_icon);
        img_business_icon.setOnClickListener(this);

        txt_merchant = (TextView) view.findViewById(R.id.txt_merchant);
        txt_level = (TextView) view.findViewById(R.id.txt_level);
        img_diamond = (ImageView) view.findViewById(R.id.img_diamond);
        txt_is_attention = (TextView) view.findViewById(R.id.txt_is_attention);
        txt_people_num = (TextView) view.findViewById(R.id.txt_people_num);
        txt_attention = (TextView) view.findViewById(R.id.txt_attention);
        ll_attention = view.findViewById(R.id.ll_attention);
        txt_product = (TextView) view.findViewById(R.id.txt_product);
        txt_complete_product = (TextView) view.findViewById(R.id.txt_complete_product);
        txt_contact_tel = (TextView) view.findViewById(R.id.txt_contact_tel);
        txt_contact_tels = (TextView) view.findViewById(R.id.txt_contact_tels);
        txt_favourable_comment = (TextView) view.findViewById(R.id.txt_favourable_comment);
        txt_comment_num = (TextView) view.findViewById(R.id.txt_comment_num);
        img_attention = (ImageView) view.findViewById(R.id.img_attention);
        rl_comment = view.findViewById(R.id.rl_comment);

        txt_merchant_home = (TextView) view.findViewById(R.id.txt_merchant_home);
        txt_guide_image = (TextView) view.findViewById(R.id.txt_guide_image);
        txt_fashion_seller = (TextView) view.findViewById(R.id.txt_fashion_seller);
        txt_shop_dynamic = (TextView) view.findViewById(R.id.txt_shop_dynamic);

        stub_guide_img = (ViewStub) view.findViewById(R.id.stub_guide_img);
        // Unlike the other three stubs, the guide stub is inflated at once, so updateUI only ever
        // switches its visibility.
        view_guide_img = stub_guide_img.inflate();
        mapView= (MapView) view.findViewById(R.id.mapView);
        txt_jump= (TextView) view.findViewById(R.id.txt_jump);

        txt_jump.setOnClickListener(this);

        baiduMap=mapView.getMap();
        // Limits the map's zoom to levels 15 through 20.
        baiduMap.setMaxAndMinZoomLevel(20,15);
        // Both search objects report back to this fragment. Only the suggestion listener does
        // work, and onDestroy destroys both.
        mSearch= GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        suggestionSearch=SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        img_guide= (LinearLayout) view.findViewById(R.id.list_img);

        view_tab = view.findViewById(R.id.view_tab);
        tab_one= (TextView) view.findViewById(R.id.tab_one);
        tab_two= (TextView) view.findViewById(R.id.tab_two);
        tab_three= (TextView) view.findViewById(R.id.tab_three);

        ll_isblack= (LinearLayout) view.findViewById(R.id.ll_isblack);

        stub_shop_home = (ViewStub) view.findViewById(R.id.stub_shop_home);
        stub_fashion_seller = (ViewStub) view.findViewById(R.id.stub_fashion_seller);
        stub_shop_dynamic = (ViewStub) view.findViewById(R.id.stub_shop_dynamic);

        ll_gold = view.findViewById(R.id.ll_gold);
        ll_diamond = view.findViewById(R.id.ll_diamond);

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
        // Returning true consumes the touch, so the text view's own onTouchEvent, and with it its
        // click listener, does not run. The event goes to the tel_contact container, whose click
        // opens the phone chooser popup. The same applies to txt_contact_tels below.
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
        popView_chooseAvatar = new PopView_ChooseTel(getActivity());

        // Hides follow and chat when no owner id came in the intent or when the current user's id
        // is 0.
        if (user_id == 0 || getCurrentUser().getUser_id() == 0) {
            bt_attention.setVisibility(View.GONE);
            bt_chat.setVisibility(View.GONE);
        }
		
		// Toggles following from the header label. is_col equal to 1 means already followed, so
		// the tap cancels; otherwise it follows. Results arrive in net4addAttentionSuccess or
		// net4cancelAttention.
		txt_is_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shop == null) {
                    showToast("数据异常");
                    return;
                }
                if (shop.is_col == 1) {
                    shopModel.cancelAttention(shop.shop_id, OldShopHomeFragment.this);
                    return;
                }
                shopModel.addAttention(shop.shop_id, OldShopHomeFragment.this);
            }
        });
    }
    
    /**
     * res is the id of the tapped section label. The selection state and underlines follow
     * content_type, which callers set before calling, while res only chooses which stub to inflate
     * or show.
     */
    private void updateUI(int res) {
        if (!inited) {
            return;
        }
        View view=getView();

        txt_merchant_home.setSelected(content_type==HOME);
        txt_guide_image.setSelected(content_type==GUIDE);
        txt_fashion_seller.setSelected(content_type==SELLER_SHOW);
        txt_shop_dynamic.setSelected(content_type==SHOP_DYNAMIC);

        line_one.setVisibility(content_type==HOME?View.VISIBLE:View.INVISIBLE);
        line_two.setVisibility(content_type==GUIDE?View.VISIBLE:View.INVISIBLE);
        if(getCurrentUser().getUser_class()==1 && user_id!=0 && getCurrentUser().getUser_id()!=0){
            if(getCurrentUser().getShop_grade()!=0){
            }
        }

        line_three.setVisibility(content_type==SELLER_SHOW?View.VISIBLE:View.INVISIBLE);
        line_four.setVisibility(content_type==SHOP_DYNAMIC?View.VISIBLE:View.INVISIBLE);

        // Each section that has been inflated is hidden first. Calling setVisibility on a ViewStub
        // after inflation applies it to the inflated layout, so the chosen section can then be
        // shown alone.
        if(view_shop_home!=null){
            stub_shop_home.setVisibility(View.GONE);
        }

        if(view_guide_img!=null){
            stub_guide_img.setVisibility(View.GONE);
        }

        if (view_fashion_seller != null) {
            stub_fashion_seller.setVisibility(View.GONE);
        }

        if (view_shop_dynamic != null) {
            stub_shop_dynamic.setVisibility(View.GONE);
        }

        switch (res){

            case R.id.txt_merchant_home:

                // On first entry the home stub is inflated and its inner views are looked up from
                // the fragment root. Later entries just make the stub visible again.
                currentShowPosition=-1;
                if(view_shop_home==null){
                    view_shop_home=stub_shop_home.inflate();
                    view_description = view.findViewById(R.id.view_description);
                    txt_see_all = (TextView) view.findViewById(R.id.txt_see_all);
                    txt_company_description = (TextView) view.findViewById(R.id.txt_company_description);
                    grid_shop = (RegularGridView) view.findViewById(R.id.grid_shop);
                    grid_shop_product = (RegularGridViewWithHeaderAndFooter) view.findViewById(R.id.grid_shop_product);


                    // A tap opens the album detail screen at that position. A fresh SHOP_ALBUM is
                    // filled with the shop's product images so the detail screen can page through
                    // the same list the grid shows.
                    grid_shop_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(getContext(), AlbumImgDetailWitesActivity.class);
                            SHOP_ALBUM shop_album =new SHOP_ALBUM();
                            shop_album.img_list.addAll(shop.shop_img_list);
                            intent.putExtra("position",position);
                            intent.putExtra("shop_album",shop_album);
                            startActivity(intent);
                        }
                    });

                    txt_see_all.setOnClickListener(this);
                }else{
                    stub_shop_home.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.txt_guide_image:

                // The guide stub is shown even when the early return below is taken, so coming
                // back to the guide section still shows it.
                stub_guide_img.setVisibility(View.VISIBLE);

                // If the guide is already the current section, this returns before the tab strip
                // update at the end of the method. Any other section resets currentShowPosition to
                // -1, which allows the next entry to refill the guide.
                if (currentShowPosition == GUIDE) {
                    return;
                }
                currentShowPosition = GUIDE;
                if (shop == null) {
                    showToast("数据异常");
                    return;
                }
                // Category 3 shops show the map and jump link in place of the guide images. Other
                // categories show the image column and build it from shop_map.
                if(shop.shop_cate_class==3){
                    mapView.setVisibility(View.VISIBLE);
                    txt_jump.setVisibility(View.VISIBLE);
                    img_guide.setVisibility(View.GONE);
                }else{
                    mapView.setVisibility(View.GONE);
                    txt_jump.setVisibility(View.GONE);
                    img_guide.setVisibility(View.VISIBLE);
                    fillGuideData();
                }
                break;

            case R.id.txt_fashion_seller:

                currentShowPosition=-1;
                if(view_fashion_seller==null){
                    view_fashion_seller=stub_fashion_seller.inflate();
                    lv_aptitude= (RegularListView) view.findViewById(R.id.lv_aptitude);
                    list_infomation = (RegularListView) view.findViewById(R.id.list_information);
                    grid_product = (RegularGridViewWithHeaderAndFooter) view.findViewById(R.id.grid_product);
                    loadingPager_information = (LoadingPager)view.findViewById(R.id.loadingPager_information);
                    loadingPager_product = (LoadingPager)view.findViewById(R.id.loadingPager_product);
                    // The footers make the list and grid report one more position than the model
                    // list holds. That is why the item click handlers below check the position
                    // against the list size.
                    grid_product.addFooterView(footer_view_product);
                    list_infomation.addFooterView(footer_view_infomation);

                    // Opens an album directly for its owner. For others it branches on
                    // shop_album_power: 0 opens directly, 1 and 2 ask the server with an empty
                    // password and open from net4otherAlbumSuccess, and 3 shows the password
                    // popup. Any other value does nothing.
                    grid_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position >= albumModel.shop_album_list.size()) {
                                return;
                            }
                            shop_album=albumModel.shop_album_list.get(position);
                            if(getCurrentUser().getUser_id()==user_id){
                                Intent intent=new Intent(getContext(), ShopAllGoodsWitesActivity.class);
                                intent.putExtra("shop_album", shop_album);
                                startActivity(intent);
                            }else{
                                switch (shop_album.shop_album_power){
                                    case 0://全部权限
                                        Intent intent=new Intent(getContext(), ShopAllGoodsWitesActivity.class);
                                        intent.putExtra("shop_album", shop_album);
                                        startActivity(intent);
                                        break;
                                    case 1://互关好友
                                    case 2://外部二维码获取

                                        //请求是否为好友
                                        albumModel.getAlbumOhter(shop_album.shop_album_id,"", OldShopHomeFragment.this);
                                        showProgress(null);
                                        break;
                                    case 3://输入密码
                                        popView_writePwd.showPopView();
                                        break;
                                }
                            }

                        }
                    });

                    // Opens a column's detail screen. It passes whether the viewer owns the
                    // profile and the download link of the user currently held in the user field.
                    list_infomation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position >= columnModel.column_list.size()) {
                                return;
                            }
                            Intent intent = new Intent(getContext(), ShopColumnDetailWitesActivity.class);
                            intent.putExtra("shop_column", columnModel.column_list.get(position));
                            intent.putExtra("ismy",user_id==getCurrentUser().getUser_id());
                            intent.putExtra("down_url", user.getDown_url());
                            startActivity(intent);
                        }
                    });

                    // The aptitude list is the default content when the showcase first opens,
                    // matching tab_type TAB_ONE, which the showcase click sets before calling
                    // updateUI.
                    lv_aptitude.setVisibility(View.VISIBLE);

                    setAptitudeAdapter();
                }else{
                    stub_fashion_seller.setVisibility(View.VISIBLE);
                }
                break;


            case R.id.txt_shop_dynamic:

                currentShowPosition=-1;
                // Inflating the dynamic stub also finds the loading pager and adds the footer. The
                // txt_shop_dynamic click calls updateUI before it uses loadingPager_dynamic, so
                // the pager exists by then.
                if(view_shop_dynamic==null){
                    view_shop_dynamic = stub_shop_dynamic.inflate();
                    lv_dynamic = (RegularListView) view.findViewById(R.id.lv_dynamic);
                    loadingPager_dynamic = (LoadingPager)view.findViewById(R.id.loadingPager_dynamic);
                    lv_dynamic.addFooterView(footer_view_dynamic);
                }else{
                    stub_shop_dynamic.setVisibility(View.VISIBLE);
                }

                break;
        }

        // The tab strip exists only for home and showcase. updateTabView still runs for the
        // others, but its two branches skip every content_type except HOME and SELLER_SHOW.
        view_tab.setVisibility(content_type==HOME || content_type==SELLER_SHOW?View.VISIBLE:View.GONE);
        updateTabView();

    }
    /**
     * Splits the comma-separated shop_map into image URLs. On the first call it builds both the
     * IMG list that goes to the image list activity and the Picture list that feeds the column.
     * For example "a.jpg,b.jpg" gives two cells at indices 0 and 1. Later calls reuse the pictures
     * from the first run.
     */
    private void fillGuideData() {
        if (!TextUtils.isEmpty(shop.shop_map)) {
            String[] guide_images = shop.shop_map.split(",");
            if (guide_img.child_list.size() > 0) {

            } else {
                pictures = new ArrayList<>();
                for (String img : guide_images) {
                    IMG image =new IMG();
                    image.type=0;
                    image.img_url=img;
                    guide_img.child_list.add(image);
                    Picture iMG=new Picture(0,img,img);
                    pictures.add(iMG);
                }
            }
            if(guide_images!=null && guide_images.length>0){
                setImageAdapter(pictures);
            }

        }


    }
    /**
     * Writes the shop into the header and contact views. It returns when views are not ready or no
     * shop is set, so calling it from onActivityCreated before any data arrives does nothing.
     * setAuthority runs first and may switch or hide sections.
     */
    private void fillData() {
        if(!inited){
            return;
        }

        if(shop ==null)
            return;
        setAuthority();
        count= shop.shop_evaluate_num;

        String scale = "0%";
        if (shop.shop_evaluate_num == 0) {
            scale = "0%";
        } else {
            // Integer division keeps a whole percent. For example 7 good out of 9 reviews gives
            // 700 / 9 = 77 and shows "77%", while 0 reviews takes the branch above and shows "0%".
            scale = shop.shop_good_evaluate * 100 / shop.shop_evaluate_num + "%";
        }
        txt_favourable_comment.setText(StringUtils.getColorText(getResources().getColor(R.color.txt_theme_color),"好评率\t",getResources().getColor(R.color.red_tint),scale));
        txt_product.setText("主营产品：");
        // Joins the category names with the separator character. For example three products A, B
        // and C show as the label followed by "A、B、C".
        if(shop.product.size()>0){
            for (int i=0;i<shop.product.size();i++){
                if(i==0){
                    txt_product.append(shop.product.get(i).shop_assort);
                }else{
                    txt_product.append("、"+shop.product.get(i).shop_assort);

                }
            }
        }

        txt_complete_product.setText("配套产品：");
        if(shop.assort.size()>0){
            for (int i=0;i<shop.assort.size();i++){
                if(i==0){
                    txt_complete_product.append(shop.assort.get(i).shop_assort);
                }else{
                    txt_complete_product.append("、"+shop.assort.get(i).shop_assort);

                }
            }
        }
        txt_contact_tel.setText("联系方式：");

        List<String> tels=shop.getTels();
        StringBuilder content = new StringBuilder();
        // Lays out two numbers per line. For [a, b, c]: i=0 appends a; i=1 appends three spaces
        // then b; i=2 starts a new line because the text is no longer empty, then appends c. The
        // result is "a   b\nc".
        for (int i = 0; i < tels.size(); i++) {
            if(i%2==0){
                if(content.length() > 0){
                    content.append('\n');
                }
            }else{
                content.append("   ");
            }
            content.append(tels.get(i));
        }
        txt_contact_tels.setText(content);

        popView_chooseAvatar.setPopAvatarLister(this);
        popView_chooseAvatar.setTexts(shop.getTels());


        // Rebuilds the URL lists from the shop's store pictures and product images, so each new
        // shop replaces the previous shop's grids.
        shop_image_list.clear();
        for (SHOP_PIC shop_pic:shop.shop_pic_list){
            shop_image_list.add(shop_pic.shop_pic_url);
        }
        product_image_list.clear();
        for (SHOP_IMG shop_img:shop.shop_img_list){
            product_image_list.add(shop_img.album_pic_url);
        }
        fillAttention();
        img_business_icon.setImageWithURL(getContext(), shop.shop_logo);
        txt_merchant.setText(shop.shop_name);

        // Grades 0, 1 and 2 set the member label and badge. Any other grade leaves whatever the
        // views showed before.
        switch (shop.shop_grade){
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
        // The ll_attention row is disabled once the shop is followed. fillAttention, called just
        // above, also sets the same labels from is_col.
        if (shop.is_col == 1) {
            ll_attention.setEnabled(false);
            txt_is_attention.setText("已关注");
        } else {
            ll_attention.setEnabled(true);
            txt_is_attention.setText("未关注");
        }
        txt_people_num.setText(shop.shop_col + "人");
        txt_comment_num.setText(count+"条评价");
        txt_company_description.setText(Html.fromHtml(shop.shop_introduce));
        // Only category 3 shops place a marker. With no address the map centres on LocationUtil's
        // stored coordinates; otherwise a suggestion search on the address runs, and its result
        // reaches onGetSuggestionResult asynchronously.
        switch (shop.shop_cate_class){
            case 3:
                if(StringUtils.isEmpty(shop.shop_address)){
                    showToast("抱歉，暂无地址信息");
                    setLocationIcon(new LatLng(LocationUtil.latitude, LocationUtil.longitude));
                    return;
                }
                suggestionSearch.requestSuggestion(new SuggestionSearchOption().city("全国").keyword(shop.shop_address));
                break;
        }



    }

    /**
     * Adds a marker with the location icon and recentres the map on it. The earlier zoom limits
     * keep the zoom between 15 and 20.
     */
    private void setLocationIcon(LatLng latLng) {
        baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lp_img_profile_item_location)));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }
    /**
     * Falls back to LocationUtil's coordinates when the search failed, returned no suggestions, or
     * the first suggestion has no point. Otherwise it takes the first suggestion's point, keeps it
     * in shoAddress for the full-map screen, and marks it.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult result) {

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            setLocationIcon(new LatLng(LocationUtil.latitude, LocationUtil.longitude));
            return;
        }

        if(result.getAllSuggestions()==null||result.getAllSuggestions().size()<=0){
            setLocationIcon(new LatLng(LocationUtil.latitude, LocationUtil.longitude));
            return;
        }
        SuggestionResult.SuggestionInfo info=result.getAllSuggestions().get(0);
        if (info == null || info.pt == null) {
            setLocationIcon(new LatLng(LocationUtil.latitude, LocationUtil.longitude));
            return;
        }

        shoAddress=new LatLng(info.pt.latitude, info.pt.longitude);
        setLocationIcon(shoAddress);

    }

    /**
     * Sets both the header label and the follow button from is_col. The follower count is written
     * in both branches, so callers that change shop_col only need to call this.
     */
    private void fillAttention(){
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

    /**
     * is_black equal to 1 hides the ll_isblack block. Otherwise gold and that block are shown, and
     * grade-0 shops get their sections restricted.
     */
    public void setAuthority(){
        if(shop.is_black==1){
            ll_isblack.setVisibility(View.GONE);
            ll_isblack.setVisibility(View.GONE);
        }else{
            ll_gold.setVisibility(View.VISIBLE);
            ll_isblack.setVisibility(View.VISIBLE);

            // For a normal, certified user viewing a grade-0 shop, content_type is set to -1
            // before updateUI runs the guide branch. The views the guide branch shows are then
            // hidden one by one, so no section ends up selected or visible.
            if(user.getUser_class()==0 && user.getUser_state()==2){//普通用户且已认证
                switch (shop.shop_grade){
                    case 0:
                        content_type=-1;
                        updateUI(R.id.txt_guide_image);
                        mapView.setVisibility(View.INVISIBLE);
                        txt_jump.setVisibility(View.INVISIBLE);
                        stub_guide_img.setVisibility(View.GONE);
                        line_two.setVisibility(View.GONE);
                        view_guide_img.setVisibility(View.GONE);
                        txt_merchant_home.setSelected(false);
                        txt_guide_image.setSelected(false);
                        break;
                }

            }

            // For any grade-0 shop, the home tab strip, the home section and its underline are
            // hidden, whatever the viewer's class.
            if(shop.shop_grade==0){
                txt_merchant_home.setSelected(false);
                view_tab.setVisibility(View.GONE);
                stub_shop_home.setVisibility(View.GONE);
                line_one.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 切换tab
     */
    private void updateTabView() {
        // The same three tab views serve both sections: the labels switch on content_type, and
        // selection follows tab_type.
        tab_one.setSelected(tab_type==TAB_ONE);
        tab_two.setSelected(tab_type==TAB_TWO);
        tab_three.setSelected(tab_type==TAB_THREE);
        tab_one.setText(content_type==HOME?"企业简介":"企业资质");
        tab_two.setText(content_type == HOME ? "门店照片" : "企业专栏");
        tab_three.setText(content_type == HOME ? "代表作品" : "产品图库");

        // The home tabs switch between the description and the two image grids. The grid adapters
        // are built on first use and only notified after that, and they read the lists fillData
        // refills.
        if (content_type == HOME) {
            switch (tab_type) {
                case TAB_ONE://企业简介
                    view_description.setVisibility(View.VISIBLE);
                    grid_shop.setVisibility(View.GONE);
                    grid_shop_product.setVisibility(View.GONE);
                    break;

                case TAB_TWO://门店照片
                    view_description.setVisibility(View.GONE);
                    grid_shop.setVisibility(View.VISIBLE);
                    grid_shop_product.setVisibility(View.GONE);
                    setShopImageAdapter();
                    break;

                case TAB_THREE://代表作品
                    view_description.setVisibility(View.GONE);
                    grid_shop.setVisibility(View.GONE);
                    grid_shop_product.setVisibility(View.VISIBLE);
                    setProduct_image_Adapter();

                    break;
            }
        }else if (content_type==SELLER_SHOW){
            // Each showcase tab shows one pane. The column and album tabs put their pager into
            // state 2 and reload from the first page; the matching success callback moves the
            // pager to state 5.
            switch (tab_type) {
                case TAB_ONE://企业资质
                    lv_aptitude.setVisibility(View.VISIBLE);
                    loadingPager_information.setVisibility(View.GONE);
                    loadingPager_product.setVisibility(View.GONE);
                    break;

                case TAB_TWO://企业专栏

                    lv_aptitude.setVisibility(View.GONE);
                    loadingPager_information.setVisibility(View.VISIBLE);
                    loadingPager_information.showPager(2);
                    loadingPager_product.setVisibility(View.GONE);
                    getColumn(false);
                    break;

                case TAB_THREE://产品图库

                    lv_aptitude.setVisibility(View.GONE);
                    loadingPager_information.setVisibility(View.GONE);
                    loadingPager_product.setVisibility(View.VISIBLE);
                    loadingPager_product.showPager(2);
                    getProduct(false);
                    break;
            }
        }
    }

    /**
     * Sends the whole guide image set and the tapped index to the image list activity.
     */
    private void goToImgDeatil(int index) {
        Intent intent = new Intent(getContext(), ImageListWitesActivity.class);
        intent.putExtra("img", guide_img);
        intent.putExtra("position", index);
        startActivity(intent);
    }
    /**
     * Nothing responds before a shop has loaded, so the null checks inside the cases never change
     * the result.
     */
    @Override
    public void onClick(View v) {
        if (shop == null) {
            return;
        }
        switch (v.getId()) {

            case R.id.bt_attention:
                if (shop == null) {
                    return;
                }
                if (shop.is_col == 1) {
                    shopModel.cancelAttention(shop.shop_id, this);
                    return;
                }
                shopModel.addAttention(shop.shop_id, this);
                break;

            case R.id.bt_chat:
                if (shop == null) {
                    return;
                }
                if(TextUtils.isEmpty(shop.hx_username)){
                    showToast("该厂家未开通此功能");
                    return;
                }
                ChatActivity.startMyself(getContext(), shop.hx_username,shopUser == null ? null : shopUser.getUser_name());
                break;

            case R.id.img_business_icon:
                if (shop == null) {
                    return;
                }
                LinkUtils.toUserPage(getContext(), shop.user_id);
                break;

            case R.id.rl_comment:
                if (shop == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), ShopCommentWitesActivity.class);
                intent.putExtra("user_id", shop.user_id);
                startActivityForResult(intent,COMMENTS);
                break;

            // Class-0 viewers get the home section only for shops above grade 0. For other classes
            // the owner is switched to home first, and the grade check still runs after that, so a
            // grade-0 owner gets both the home section and the toast.
            case R.id.txt_merchant_home:
                if(user==null){
                    return;
                }
                if (user.getUser_class()==0){
                    if (shop.shop_grade==0){
                        showToast("该厂家未开通此功能");
                        return;
                    }
                    content_type = HOME;
                    tab_type=TAB_ONE;
                    updateUI(R.id.txt_merchant_home);
                }else{
                    if (user_id==getCurrentUser().getUser_id()){
                        content_type = HOME;
                        tab_type=TAB_ONE;
                        updateUI(R.id.txt_merchant_home);
                    }
                    if (shop.shop_grade == 0) {
                        showToast("该厂家未开通此功能");
                        return;
                    }
                    content_type = HOME;
                    tab_type=TAB_ONE;
                    updateUI(R.id.txt_merchant_home);
                }
                break;

            // The owner always reaches the guide and returns early. Other viewers are refused for
            // grade-0 shops. The class-0 branch and the non-owner branch otherwise end the same
            // way.
            case R.id.txt_guide_image:
                if(user==null){
                    return;
                }
                if (user.getUser_class()==0){
                    if (shop.shop_grade==0){
                        showToast("该厂家未开通此功能");
                        return;
                    }
                    content_type = GUIDE;
                    updateUI(R.id.txt_guide_image);
                }else{
                    if (user_id == getCurrentUser().getUser_id()) {
                        content_type = GUIDE;
                        updateUI(R.id.txt_guide_image);
                        return;
                    }
                    if (shop.shop_grade == 0) {
                        showToast("该厂家未开通此功能");
                        return;
                    }
                    content_type = GUIDE;
                    updateUI(R.id.txt_guide_image);
                }

                break;

            // Opens the full map with the suggested address. The address is null when the
            // suggestion search has not succeeded.
            case R.id.txt_jump:
                Intent intent1 = new Intent(getContext(), BusinessHomeMapActivity.class);
                intent1.putExtra("address",shoAddress);

                startActivity(intent1);
                break;

            case R.id.txt_fashion_seller:
                // The showcase and the feed are both gated by checkUser. The feed branch calls
                // updateUI before it uses loadingPager_dynamic, because that pager is created when
                // the dynamic stub is inflated.
                if (checkUser()){
                    content_type = SELLER_SHOW;
                    tab_type=TAB_ONE;
                    updateUI(R.id.txt_fashion_seller);
                }
                break;

            case R.id.txt_shop_dynamic:
                if (checkUser()){
                    content_type = SHOP_DYNAMIC;
                    updateUI(R.id.txt_shop_dynamic);
                    loadingPager_dynamic.showPager(2);
                    getDynamic(false);
                }
                break;

            // Tab clicks only change tab_type and redraw the tabs, leaving the current section as
            // it is. They can only happen while the strip is visible, that is in home or showcase.
            case R.id.tab_one:
                tab_type=TAB_ONE;
                updateTabView();
                break;

            case R.id.tab_two:
                tab_type=TAB_TWO;
                updateTabView();
                break;

            case R.id.tab_three:
                tab_type=TAB_THREE;
                updateTabView();
                break;

            case R.id.txt_see_all: {
                Intent intent2 = new Intent(this.getContext(), WebViewWitesActivity.class);
                intent2.putExtra("webtitle", "企业简介");
                intent2.putExtra("weburl", shop.shop_briefing_url );
                startActivity(intent2);
                break;
            }
        }
    }
    /**
     * Decides whether the showcase and feed may open. The shop owner always may; viewers of class
     * 1 are refused silently; otherwise the shop must be grade 2 and the viewer must have user
     * state 2. An uncertified viewer is sent to the certificate screen.
     */
    private boolean checkUser(){
        if(user==null){
            return false;
        }

        if(user.getUser_id()==shop.user_id){//如果自己
            return true;
        }else{
            if(user.getUser_class()==1){//如果是门店
                return false;
            }

            if(shop.shop_grade!=2){//如果厂家不是钻石会员
                showToast("该厂家未开通此功能");
                return false;
            }

            if(user.getUser_state()!=2){//如果用户未认证
                showToast("您未认证不能查看");
                startActivity(new Intent(getContext(), MallCertificateWitesActivity.class));
                return false;
            }


        }
        return true;
    }

    /**
     * Each adapter setter builds its adapter once, over the list it shows, and only notifies on
     * later calls. If the view has lost its adapter, a new one is built.
     */
    private void setAptitudeAdapter(){
        if(aptitudeImgAdapter!=null && lv_aptitude.getAdapter()!=null){
            aptitudeImgAdapter.notifyDataSetChanged();
        }else{
            aptitudeImgAdapter=new AptitudeImgAdapter(getContext(), shop.aptitude_img_list);
            lv_aptitude.setAdapter(aptitudeImgAdapter);
        }
    }
    private void setShopImageAdapter() {
        if (shop_imageAdapter != null && grid_shop.getAdapter() != null) {
            shop_imageAdapter.notifyDataSetChanged();
        } else {
            shop_imageAdapter = new GridImageAdapter(getContext(), shop_image_list);
            grid_shop.setAdapter(shop_imageAdapter);
        }
    }

    /**
     * Removes previous cells before adding one per picture, so a repeat call does not duplicate
     * the guide images.
     */
    private void setImageAdapter(List<Picture> iMGs) {
        if (img_guide != null) {
            img_guide.removeAllViews();
        }
        for (int i = 0; i < iMGs.size(); i++) {
            createTableTextView(iMGs.get(i),i);
        }
    }
    private void setProduct_image_Adapter(){
        if (product_image_Adapter!= null && grid_shop_product.getAdapter() != null) {
            product_image_Adapter.notifyDataSetChanged();
        } else {
            product_image_Adapter = new GridImageAdapter(getContext(), product_image_list);
            grid_shop_product.setAdapter(product_image_Adapter);
        }
    }
    private void setCompanyColumnAdapter() {
        if (columnAdapter != null && list_infomation.getAdapter() != null) {
            columnAdapter.notifyDataSetChanged();
        } else {
            columnAdapter = new CompanyColumnAdapter(getContext(), columnModel.column_list);
            list_infomation.setAdapter(columnAdapter);
        }
    }
    private void setProductAdapter(){
        if (productAdapter != null && grid_product.getAdapter() != null) {
            productAdapter.notifyDataSetChanged();
        } else {
            productAdapter = new CompanyProductAdapter(getContext(), albumModel.shop_album_list);
            grid_product.setAdapter(productAdapter);
        }
    }

    /**
     * The feed adapter has jumping turned off and reports praise, comment and share taps back to
     * this fragment.
     */
    private void setDynamicAdapter(){
        if (dynamicAdapter != null && lv_dynamic.getAdapter() != null) {
            dynamicAdapter.notifyDataSetChanged();
        } else {
            dynamicAdapter = new CompanyDynamicAdapter(getContext(), dynamicModel.dynamic_list);
            dynamicAdapter.setCanJump(false);
            dynamicAdapter.setCompanyDynamicListener(this);
            lv_dynamic.setAdapter(dynamicAdapter);
            // Marks the first row as checked when the adapter is first set.
            lv_dynamic.setItemChecked(0, true);
        }
    }


    /**
     * Both XListView callbacks are empty; paging happens through the scroll view's bottom listener
     * instead.
     */
    @Override
    public void onRefresh(int id) {
    }
    @Override
    public void onLoadMore(int id) {
    }

    /**
     * 点赞或取消点赞
     */
    @Override
    public void clickPraise(int position) {
        // Praise is updated locally at the same time as the request is sent: the flag flips and
        // the count moves by one before any reply. updateZan then redraws the row if it is on
        // screen.
        if (dynamicModel.dynamic_list.get(position).praise == 1) {   //已点赞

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
     * 评论
     */
    @Override
    public void clickComment(int position) {
        Intent intent=new Intent(getContext(), DynamicCommentWitesActivity.class);
        intent.putExtra("shop_dynamic_id",dynamicModel.dynamic_list.get(position).shop_dynamic_id);
        // Remembering the position lets the comment-count event update the right item when the
        // comment screen posts it.
        commentPosition=position;
        startActivity(intent);


    }
    /**
     * 更新评论信息
     */
    @Subscribe
    public void onEventMainThread(EventBusUpdateUi event) {
        // Every EventBusUpdateUi event adds one comment to the item at commentPosition, so the
        // event is expected only after a comment made from a screen opened by clickComment.
        dynamicModel.dynamic_list.get(commentPosition).shop_dynamic_comment = dynamicModel.dynamic_list.get(commentPosition).shop_dynamic_comment +1;
        updateComment();
    }
    /**
     * 分享
     */
    @Override
    public void clickShare(int position) {
        // Shares only the download link of the user held in the user field; title, text and image
        // are passed as empty strings.
        ShareUtils.showShareActivity(getContext(),"","","",user.getDown_url(), false);

    }
    /**
     * Translates a list position into a child index among the visible rows. For example, position
     * 5 with first visible 3 gives child 2. A negative result means the row is scrolled above the
     * screen and is skipped; the adapter redraws it later from the model.
     */
    private void updateZan(int position) {
        int visiblePosition = position - lv_dynamic.getFirstVisiblePosition();
        if (visiblePosition >= 0) {
            View view = lv_dynamic.getChildAt(visiblePosition);
            if (view.getTag() instanceof CompanyDynamicAdapter.ViewHolder) {
                CompanyDynamicAdapter.ViewHolder holder = (CompanyDynamicAdapter.ViewHolder) view.getTag();
                holder.bt_like.setSelected(dynamicModel.dynamic_list.get(position).praise == 1);
                holder.bt_like.setText(dynamicModel.dynamic_list.get(position).shop_dynamic_num+"");
            }
        }

    }


    /**
     * 更新评论信息
     */
    private void updateComment(){
        // Works the same way as updateZan, but for commentPosition and the comment count.
        int visiblePosition=lv_dynamic.getFirstVisiblePosition();
        if (commentPosition - visiblePosition >= 0) {
            View view = lv_dynamic.getChildAt(commentPosition - visiblePosition);
            if (view.getTag() instanceof CompanyDynamicAdapter.ViewHolder) {
                CompanyDynamicAdapter.ViewHolder holder = (CompanyDynamicAdapter.ViewHolder) view.getTag();
                holder.bt_comment.setText(dynamicModel.dynamic_list.get(commentPosition).shop_dynamic_comment+"");
            }
        }

    }
    @Override
    public void showSticky(boolean isSelfControll) {
        if (this.isSelfControll != isSelfControll) {
            this.isSelfControll = isSelfControll;
        }
    }

    /**
     * The map and both search objects are released here, and EventBus is unregistered to pair with
     * the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSearch.destroy();
        mapView.onDestroy();
        suggestionSearch.destroy(); 
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void net4ShopListSuccess(ArrayList<SHOP> shopLists) {

    }

    /**
     * A null reply keeps the current shop. Otherwise the new shop replaces it and the header is
     * rebuilt.
     */
    @Override
    public void net4ShopDetailSuccess(SHOP shop) {
        if (shop == null) {
            return;
        }
        this.shop = shop;

        fillData();
    }

    /**
     * Lets the host hand over a shop it already has. fillData does nothing until views and models
     * are ready.
     */
    public void setShopData(SHOP shop) {
        this.shop = shop;
        fillData();
    }
    /**
     * Mirrors the server change locally instead of reloading. Setting result -1 (RESULT_OK) tells
     * the host activity something changed. net4cancelAttention reverses both steps.
     */
    @Override
    public void net4addAttentionSuccess() {
        shop.is_col = 1;
        shop.shop_col++;
        getActivity().setResult(-1);
        fillAttention();
    }

    @Override
    public void net4cancelAttention() {
        shop.is_col = 0;
        shop.shop_col--;
        getActivity().setResult(-1);
        fillAttention();
    }

    @Override
    public void net4ShopPlaceListSuccess(ArrayList<SHOP_PLACE> shop_places) {

    }

    @Override
    public void net4deleteSuccess() {

    }

    @Override
    public void net4addDynamicSuccess() {

    }

    @Override
    public void net4dynamicDetailSuccess(ArrayList<DYNAMIC_COMMENT> DYNAMIC_COMMENTs) {

    }

    /**
     * Moves the pager to state 5 and clears is_load. Once the model reports no further page, the
     * footer is removed so the list stops showing it.
     */
    @Override
    public void net4dynamicListSuccess(ArrayList<DYNAMIC> DYNAMICs) {
        loadingPager_dynamic.showPager(5);
        is_load = false;
        if (!dynamicModel.hasNext) {
            lv_dynamic.removeFooterView(footer_view_dynamic);
        }
        setDynamicAdapter();
    }

    @Override
    public void net4praiseDynamicSuccess(DYNAMIC dynamic) {

    }

    @Override
    public void net4commentDynamicSuccess(DYNAMIC_COMMENT dynamic_comment) {

    }

    /**
     * Handles each album page the same way as the dynamic list: clears is_load, drops the footer
     * on the last page and binds or refreshes the album grid adapter.
     */
    @Override
    public void net4albumListSuccess(ArrayList<SHOP_ALBUM> shop_albums) {
        loadingPager_product.showPager(5);
        is_load = false;
        if (!albumModel.hasNext) {
            grid_product.removeFooterView(footer_view_product);
        }
        setProductAdapter();
    }

    @Override
    public void net4addAlbumSuccess(SHOP_ALBUM shop_album) {

    }

    @Override
    public void net4meAlbumSuccess(SHOP_ALBUM shop_album) {

    }

    @Override
    public void net4deleteAlbumSuccess() {

    }

    /**
     * Called after the server accepts the friend check or the typed password. It opens the album
     * stored in shop_album when the grid was tapped.
     */
    @Override
    public void net4otherAlbumSuccess() {
        Intent intent=new Intent(getContext(), ShopAllGoodsWitesActivity.class);
        intent.putExtra("shop_album", shop_album);
        startActivity(intent);
    }

    /**
     * Handles each column page the same way as the other lists, with the information pager and
     * footer.
     */
    @Override
    public void net4columnListSuccess(ArrayList<SHOP_COLUMN> shop_columns) {
        loadingPager_information.showPager(5);
        is_load = false;
        if (!columnModel.hasNext) {
            list_infomation.removeFooterView(footer_view_infomation);
        }
        setCompanyColumnAdapter();
    }

    @Override
    public void net4columnDetailSuccess(SHOP_COLUMN shop_column) {

    }

    @Override
    public void net4columnCommentSuccess(COLUMN_COMMENT comment) {

    }

    @Override
    public void net4userUpdateSuccess(USER user) {

    }

    @Override
    public void net4updateImgSuccess() {

    }

    @Override
    public void net4changeImgSuccess() {

    }

    @Override
    public void net4uploadImgSuccess() {

    }

    /**
     * Replaces the held user, saves their download link through AppDataUtils, then requests the
     * shop detail for user_id, whose reply reaches net4ShopDetailSuccess.
     */
    @Override
    public void net4userInfo(USER user) {
        this.user = user;
        AppDataUtils.setAppDown(user.getDown_url());
        shopModel.getShopDetail(user_id,this);
    }

    /**
     * Called by the phone chooser with the selected number; an empty value places no call.
     */
    @Override
    public void chooseItem(String picPath) {
        //打电话
        if (!TextUtils.isEmpty(picPath)) {
            TelUtils.call(getContext(), picPath);
        }
    }

    /**
     * The chooser's chat action applies the same checks as the chat button, plus a grade check:
     * grade-0 shops and shops without a chat account get a toast.
     */
    @Override
    public void choose() {
        if (shop == null) {
            return;
        }
        if(shop.shop_grade==0){
            showToast("该厂家未开通此功能");
            return;
        }
        if(TextUtils.isEmpty(shop.hx_username)){
            showToast("该厂家未开通此功能");
            return;
        }
        ChatActivity.startMyself(getContext(), shop.hx_username,shopUser == null ? null : shopUser.getUser_name());
    }

    /**
     * Any child screen that returns -1 (RESULT_OK) causes a shop detail reload for user_id,
     * whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            shopModel.getShopDetail(user_id, this);
        }
    }

    /**
     * shopUser only supplies the chat display name. Until it is set, chat opens with a null name.
     */
    @Override
    public void getAnotherUserInfoSuccess(USER user) {
        this. shopUser =user;

    }

    /**
     * A blank cate value is stored as the empty string.
     */
    @Override
    public void net4certificateInfoSuccess(USER user) {
        if(StringUtils.isEmpty(user.getCate())){
            city="";
        }else{
            city=user.getCate();
        }
    }

    /**
     * Lets the host supply the profile owner directly instead of waiting for
     * getAnotherUserInfoSuccess.
     */
    public void setShopUser(USER user) {
        this. shopUser =user;
    }

    @Override
    public void net4certificateSuccess(USER user) {

    }

    /**
     * The Baidu MapView has to be told about each resume and pause, and onDestroy passes on its
     * destroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }


}
