/*
 * Shows the signed-in user's profile screen. It has the avatar, the nickname, an optional city,
 * five order-status buttons with unread badges, and a grid of menu entries chosen by the user's
 * class and state. onCreateView binds views and listeners through initBody, which builds the grid.
 * initModel then fetches the models and fills the header from getCurrentUser(). On every resume
 * the fragment asks RadarModel for message counts and UserModel for fresh server user info. Their
 * callbacks refresh the badges and, through fillData, rebuild the grid only when class or state
 * changed; grid and button taps open other screens, several gated by checkAuth.
 */
package com.quabetix.lightpulse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mykar.framework.commonlogic.model.LogicService;
import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.PopWindow.PopView_chooseCancelOrSure;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.activity.ImageListWitesActivity;
import com.quabetix.lightpulse.activity.address.MyAddressWitesActivity;
import com.quabetix.lightpulse.activity.app.SettingWitesActivity;
import com.quabetix.lightpulse.activity.customservice.CustomeServiceActivity;
import com.quabetix.lightpulse.activity.goods.ReleaseMeWitesActivity;
import com.quabetix.lightpulse.activity.mall.MallCertificateWitesActivity;
import com.quabetix.lightpulse.activity.newBusiness.NewBusinessListActivity;
import com.quabetix.lightpulse.activity.order.AllOrderWitesActivity;
import com.quabetix.lightpulse.activity.order.NewOrderWitesActivity;
import com.quabetix.lightpulse.activity.profile.AttentionWitesActivity;
import com.quabetix.lightpulse.activity.profile.BrowseWitesActivity;
import com.quabetix.lightpulse.activity.profile.FootprintWitesActivity;
import com.quabetix.lightpulse.activity.profile.RadarWitesActivity;
import com.quabetix.lightpulse.activity.profile.ShopDynamicWitesActivity;
import com.quabetix.lightpulse.activity.profile.UserCommentWitesActivity;
import com.quabetix.lightpulse.activity.profile.UserPageWitesActivity;
import com.quabetix.lightpulse.activity.sales.SalesShareActivity;
import com.quabetix.lightpulse.activity.shop.ShopCommentWitesActivity;
import com.quabetix.lightpulse.activity.shop.ShopManageWitesActivity;
import com.quabetix.lightpulse.adapter.ProfileItemAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyUser;
import com.quabetix.lightpulse.component.Custom_ProfileClickBtn;
import com.quabetix.lightpulse.component.Custom_ProfileOrderClickBtn;
import com.quabetix.lightpulse.model.RadarModel.IRadarModel;
import com.quabetix.lightpulse.model.RadarModel.RadarModel;
import com.quabetix.lightpulse.model.UserModel.IUserModelDelegate;
import com.quabetix.lightpulse.model.UserModel.UserModel;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.IMG;
import com.quabetix.lightpulse.protocol.MESSAGE;
import com.quabetix.lightpulse.protocol.PROFILE_ITEM;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.widget.NoScrollGridView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for button clicks, grid taps, UserModel replies and RadarModel replies.
 * Every request it makes passes this as the callback, so the results return to the net4* methods
 * below.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener, IUserModelDelegate,PopView_chooseCancelOrSure.OnPop_CancelOrSureLister, AdapterView.OnItemClickListener,IRadarModel {

    /**
     * Keys stored in each PROFILE_ITEM.item_key and matched by the string switch in onItemClick.
     * The switch does not compile if two case constants share a value, so every key must be
     * distinct. A key added to getGridData without a matching case does nothing when tapped.
     */
    private static final String MENU_ITEM_SHAOKE = "MENU_ITEM_SHAOKE";//雷达
    private static final String MENU_ITEM_SUOFEN = "MENU_ITEM_SUOFEN";//一键锁粉
    private static final String MENU_ITEM_NEWORDER = "MENU_ITEM_NEWORDER";//新建订单
    private static final String MENU_ITEM_SHOPMANAGER = "MENU_ITEM_SHOPMANAGER";//店铺管理
    private static final String MENU_ITEM_PINGJIA_USER="MENU_ITEM_PINGJIA_USER";//用户评价
    private static final String MENU_ITEM_PINGJIA_SHOP="MENU_ITEM_PINGJIA_SHOP";//商家评价
    private static final String MENU_ITEM_FABU = "MENU_ITEM_FABU";//我的发布
    private static final String MENU_ITEM_ATTENTION_MY = "MENU_ITEM_ATTENTION_MY";//关注我的
    private static final String MENU_ITEM_SETTING = "MENU_ITEM_SETTING";//设置
    private static final String MENU_ITEM_RENZHENG = "MENU_ITEM_RENZHENG";//申请开店
    private static final String MENU_ITEM_SERVICE = "MENU_ITEM_SERVICE";//客服中心
    private static final String MENU_ITEM_USERPAGE = "MENU_ITEM_USERPAGE";//个人主页
    private static final String MENU_ITEM_SHARE = "MENU_ITEM_SHARE";//分享应用
    /**
     * Shown only to class 0 users as "关注的店铺" (followed shops); it opens BrowseWitesActivity with
     * type 4.
     */
    private static final String MENU_ITEM_ATTENTION_SHOP = "MENU_ITEM_ATTENTION_SHOP";
    private static final String MENU_ITEM_DONGTAI = "MENU_ITEM_DONGTAI";//店铺动态
  private static final String MENU_ITEM_ADDRESS="MENU_ITEM_ADDRESS";//我的地址
    private static final String MENU_ITEM_ZUJI="MENU_ITEM_ZUJI";//足迹抓客
    private static final String MENU_ITEM_BROWSER="MENU_ITEM_BROWSER";//浏览记录
    private static final String MENU_ITEM_ZHIYUAN="MENU_ITEM_ZHIYUAN";//商务资源

    private View rl_user;
    private CircleImageView img_avatar;

    private TextView txt_nickname,txt_city;

    private ProfileItemAdapter adapter;
    private NoScrollGridView gridView;
    private Custom_ProfileOrderClickBtn btn_wait_confirm,btn_wait_receive,btn_wait_pay,btn_wait_delivery,btn_already_finish;
    private Custom_ProfileClickBtn btn_all_order;

    private RadarModel radarModel;
private UserModel userModel;
    private View rl_location;

    /**
     * Class and state of the user at the moment getGridData last built the grid. fillData compares
     * them with the current user to decide whether the grid must be rebuilt.
     */
    private int currentClass, currentState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so the subscription spans the whole fragment
        // lifetime, not just the view. Without the unregister the bus would keep a reference to
        // this fragment.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout params are not resolved against
        // container. The fragment manager attaches the view itself.
        View view = inflater.inflate(R.layout.lp_fragment_profile, null);
        // Must run before initModel, because fillData writes into img_avatar, txt_nickname,
        // rl_location and txt_city, which stay null until initBody looks them up.
        initBody(view);
initModel();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
/**
 * Runs after initBody has already built the grid and cached class and state. The fillData call
 * here therefore normally only fills the header and does not rebuild the grid.
 */
private void  initModel(){
    radarModel=new RadarModel();
    // UserModel comes from a shared singleton manager, while a new RadarModel is created each time
    // the view is created.
    userModel=LogicService.getSingletonManagerForClass(UserModel.class);
    fillData();
}
    /**
     * Requests the user's info from the server; the reply arrives in net4userInfo. The null check
     * covers calls that come before initModel has run, such as an EventNotifyUser posted after
     * onCreate but before onCreateView.
     */
    public void updateUserinfo() {
        if (userModel!=null) {
            userModel.getSvrUserInfo(this);
        }
    }

    /**
     * No threadMode is given, so EventBus uses its default posting mode. The handler runs on
     * whatever thread posted the event, whatever the method name suggests.
     */
    @Subscribe
    public void onEventMainThread(EventNotifyUser event) {

        updateUserinfo();
    }

    private void initBody(View view) {
        btn_wait_confirm=(Custom_ProfileOrderClickBtn)view.findViewById(R.id.btn_wait_confirm);
        btn_wait_receive=(Custom_ProfileOrderClickBtn)view.findViewById(R.id.btn_wait_receive);
        btn_wait_pay=(Custom_ProfileOrderClickBtn)view.findViewById(R.id.btn_wait_pay);
        btn_wait_delivery=(Custom_ProfileOrderClickBtn)view.findViewById(R.id.btn_wait_delivery);
        btn_already_finish=(Custom_ProfileOrderClickBtn)view.findViewById(R.id.btn_already_finish);

        btn_all_order=(Custom_ProfileClickBtn)view.findViewById(R.id.btn_all_order);

        img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
        // Sets the default-avatar options before any URL is loaded, so an empty or failing avatar
        // URL shows the placeholder image.
        img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
        txt_nickname = (TextView) view.findViewById(R.id.txt_nickname);
        rl_user = view.findViewById(R.id.rl_user);
        rl_location = view.findViewById(R.id.rl_location);
        gridView = (NoScrollGridView) view.findViewById(R.id.grid_content);
        txt_city=(TextView)view.findViewById(R.id.txt_city);

        btn_wait_confirm.setOnClickListener(this);
        btn_wait_receive.setOnClickListener(this);
        btn_wait_pay.setOnClickListener(this);
        btn_wait_delivery.setOnClickListener(this);
        btn_already_finish.setOnClickListener(this);
        rl_user.setOnClickListener(this);
        img_avatar.setOnClickListener(this);
        // Grid taps go to onItemClick. The header and order buttons go to onClick.
        gridView.setOnItemClickListener(this);
        btn_all_order.setOnClickListener(this);

        // Builds the grid immediately from getCurrentUser() and thereby caches currentClass and
        // currentState for the comparison in fillData.
        setAdapter();

    }

    /**
     * Creates a new adapter each time instead of updating the old one, so a class or state change
     * fully replaces the grid.
     */
    private void setAdapter() {
        //初始化 Adapter
        adapter = new ProfileItemAdapter(getContext(), getGridData());
        gridView.setAdapter(adapter);
        // The branch relies on currentClass having just been set by getGridData() in the
        // constructor argument above. The message position is the index of the "关注我的" entry in
        // each list: 7 for class 1, 5 for any other non-zero class. Class 0 has no such entry and
        // gets -1. Reordering getGridData requires updating these indices.
        if (currentClass == 1) {
            adapter.setMsgPosition(7);
        } else if (currentClass==0){
            adapter.setMsgPosition(-1);
        } else {
            adapter.setMsgPosition(5);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user:
                LinkUtils.toUserPage(getActivity(),getCurrentUser().getUser_id());
                break;
            case R.id.img_avatar: {
                // Wraps the avatar URL as the single child of an IMG and passes it under the "img"
                // extra. IMG must therefore be a Serializable or Parcelable type for putExtra to
                // accept it.
                IMG img = new IMG();
                IMG imgUrl = new IMG();
                imgUrl.type = 0;
                imgUrl.img_url = getCurrentUser().getUser_avatar();
                img.child_list.add(imgUrl);
                Intent bigimgIntent = new Intent(getActivity(), ImageListWitesActivity.class);
                bigimgIntent.putExtra("img", img);
                startActivity(bigimgIntent);
                break;
            }
            // Every order button opens the same AllOrderWitesActivity and differs only in extras.
            // "itemclick" runs 1 to 5, and "index" runs 1 to 4 for all but this first button.
            case R.id.btn_wait_confirm:{
                Intent intent=new Intent(getActivity(),AllOrderWitesActivity.class);
                intent.putExtra("itemclick",1);
                startActivity(intent);
                break;
            }
            case R.id.btn_wait_receive:{
                Intent intent=new Intent(getActivity(),AllOrderWitesActivity.class);
                intent.putExtra("index",1);
                intent.putExtra("itemclick",2);
                startActivity(intent);
                break;
            }
            case R.id.btn_wait_delivery:{
                Intent intent=new Intent(getActivity(),AllOrderWitesActivity.class);
                intent.putExtra("index",2);
                intent.putExtra("itemclick",3);
                startActivity(intent);
                break;
            }
            case R.id.btn_wait_pay:{
                // Before opening the list, this sends delUserMessge with 2; the already-finished
                // button sends 1 and "关注我的" sends 3. The reply goes to this fragment's RadarModel
                // callbacks.
                radarModel.delUserMessge(2,this);
                Intent intent=new Intent(getActivity(),AllOrderWitesActivity.class);
                intent.putExtra("index",3);
                intent.putExtra("itemclick",4);
                startActivity(intent);
                break;
            }
            case R.id.btn_already_finish:{
                radarModel.delUserMessge(1,this);
                Intent intent=new Intent(getActivity(),AllOrderWitesActivity.class);
                intent.putExtra("index",4);
                intent.putExtra("itemclick",5);
                startActivity(intent);
                break;
            }
            // Passes no extras, so the order screen opens with whatever defaults it uses when
            // "index" and "itemclick" are absent.
            case R.id.btn_all_order:{
                startActivity(new Intent(getActivity(),AllOrderWitesActivity.class));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Also caches class and state as a side effect. Class 1 gives 13 entries, plus "申请开店" when
     * state is not 2, for 14. Class 0 always gives 11 entries, with RENZHENG labelled "身份认证". Any
     * other class gives 10 entries, or 11 with "申请开店". Only class 1 gets SUOFEN, SHAOKE and
     * ZHIYUAN, and only class 0 gets PINGJIA_USER, BROWSER, ATTENTION_SHOP, DONGTAI and ADDRESS.
     */
    private ArrayList<PROFILE_ITEM> getGridData() {
        currentClass = getCurrentUser().getUser_class();
        currentState = getCurrentUser().getUser_state();
        ArrayList<PROFILE_ITEM> list = new ArrayList<PROFILE_ITEM>();
       if (currentClass == 1) {
           list.add(new PROFILE_ITEM(MENU_ITEM_ZUJI, "足迹抓客", R.mipmap.lp_img_profile_item1));
           list.add(new PROFILE_ITEM(MENU_ITEM_SUOFEN, "一键锁粉", R.mipmap.lp_img_profile_item_lock));
           list.add(new PROFILE_ITEM(MENU_ITEM_SHAOKE, "雷达扫客", R.mipmap.lp_img_profile_item_radar));
           list.add(new PROFILE_ITEM(MENU_ITEM_NEWORDER, "新建订单", R.mipmap.lp_img_profile_item_order));
           list.add(new PROFILE_ITEM(MENU_ITEM_PINGJIA_SHOP, "我的评价", R.mipmap.lp_img_profile_item_comment));
           list.add(new PROFILE_ITEM(MENU_ITEM_SHOPMANAGER, "店铺管理", R.mipmap.lp_img_profile_item_store));
           list.add(new PROFILE_ITEM(MENU_ITEM_FABU, "我的发布", R.mipmap.lp_img_profile_item_release));
           list.add(new PROFILE_ITEM(MENU_ITEM_ATTENTION_MY, "关注我的", R.mipmap.lp_img_profile_item_attention));
           list.add(new PROFILE_ITEM(MENU_ITEM_SETTING, "设置", R.mipmap.lp_img_profile_item_setting));
           // The optional entry is added after SETTING, past index 7 where "关注我的" sits, so the
           // index used by setAdapter does not shift.
           if (currentState != 2) {
               list.add(new PROFILE_ITEM(MENU_ITEM_RENZHENG, "申请开店", R.mipmap.lp_img_profile_item_certificate));
           }
           list.add(new PROFILE_ITEM(MENU_ITEM_SERVICE, "客服中心", R.mipmap.lp_img_profile_item_custom_service));
           list.add(new PROFILE_ITEM(MENU_ITEM_USERPAGE, "个人主页", R.mipmap.lp_img_profile_item_mypage));
           list.add(new PROFILE_ITEM(MENU_ITEM_SHARE, "分享应用", R.drawable.icon_menu_share2));
           list.add(new PROFILE_ITEM(MENU_ITEM_ZHIYUAN, "商务资源", R.mipmap.lp_img_profile_item_business));
       }else if(currentClass==0){
           list.add(new PROFILE_ITEM(MENU_ITEM_BROWSER, "浏览记录", R.mipmap.lp_img_profile_item1));
           list.add(new PROFILE_ITEM(MENU_ITEM_ATTENTION_SHOP, "关注的店铺", R.mipmap.lp_img_profile_item_attention));
           list.add(new PROFILE_ITEM(MENU_ITEM_DONGTAI, "店铺动态", R.mipmap.lp_img_profile_item_dynamic));
           list.add(new PROFILE_ITEM(MENU_ITEM_PINGJIA_USER, "我的评价", R.mipmap.lp_img_profile_item_comment));
           list.add(new PROFILE_ITEM(MENU_ITEM_FABU, "我的发布", R.mipmap.lp_img_profile_item_release));
           list.add(new PROFILE_ITEM(MENU_ITEM_ADDRESS, "我的地址", R.mipmap.lp_img_profile_item_location));
           list.add(new PROFILE_ITEM(MENU_ITEM_SETTING, "设置", R.mipmap.lp_img_profile_item_setting));
           list.add(new PROFILE_ITEM(MENU_ITEM_RENZHENG, "身份认证", R.mipmap.lp_img_profile_item_certificate));
           list.add(new PROFILE_ITEM(MENU_ITEM_SERVICE, "客服中心", R.mipmap.lp_img_profile_item_custom_service));
           list.add(new PROFILE_ITEM(MENU_ITEM_USERPAGE, "个人主页", R.mipmap.lp_img_profile_item_mypage));
           list.add(new PROFILE_ITEM(MENU_ITEM_SHARE, "分享应用", R.drawable.icon_menu_share2));
       }else  {
            list.add(new PROFILE_ITEM(MENU_ITEM_ZUJI, "足迹抓客", R.mipmap.lp_img_profile_item1));
           list.add(new PROFILE_ITEM(MENU_ITEM_FABU, "我的发布", R.mipmap.lp_img_profile_item_release));
           list.add(new PROFILE_ITEM(MENU_ITEM_SHOPMANAGER, "店铺管理", R.mipmap.lp_img_profile_item_store));
           list.add(new PROFILE_ITEM(MENU_ITEM_PINGJIA_SHOP, "我的评价", R.mipmap.lp_img_profile_item_comment));
           list.add(new PROFILE_ITEM(MENU_ITEM_NEWORDER, "新建订单", R.mipmap.lp_img_profile_item_order));
           list.add(new PROFILE_ITEM(MENU_ITEM_ATTENTION_MY, "关注我的", R.mipmap.lp_img_profile_item_attention));
           list.add(new PROFILE_ITEM(MENU_ITEM_SETTING, "设置", R.mipmap.lp_img_profile_item_setting));
           // Added at index 7, after "关注我的" at index 5, so the message position 5 set in
           // setAdapter stays valid.
           if (currentState != 2) {
               list.add(new PROFILE_ITEM(MENU_ITEM_RENZHENG, "申请开店", R.mipmap.lp_img_profile_item_certificate));
           }
           list.add(new PROFILE_ITEM(MENU_ITEM_USERPAGE, "个人主页", R.mipmap.lp_img_profile_item_mypage));
           list.add(new PROFILE_ITEM(MENU_ITEM_SERVICE, "客服中心", R.mipmap.lp_img_profile_item_custom_service));
           list.add(new PROFILE_ITEM(MENU_ITEM_SHARE, "分享应用", R.drawable.icon_menu_share2));

        }

        return list;
    }

    public void logout() {

    }

    /**
     * Fills the header from getCurrentUser() and rebuilds the grid only when class or state differ
     * from the cached snapshot. For example, when a class 1 user's state changes to 2, setAdapter
     * reruns and the grid drops "申请开店", going from 14 entries to 13.
     */
    private void fillData() {
        img_avatar.setImageWithURL(getContext(), getCurrentUser().getUser_avatar());
        txt_nickname.setText(getCurrentUser().getNickname());
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the whole location
        // row instead of showing a blank city.
        if(TextUtils.isEmpty(getCurrentUser().getLocation())){
            rl_location.setVisibility(View.GONE);
        }else{
            rl_location.setVisibility(View.VISIBLE);
            txt_city.setText(getCurrentUser().getLocation());
        }
        if (getCurrentUser().getUser_class() != currentClass || getCurrentUser().getUser_state() != currentState) {
            setAdapter();
        }

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void choose4Sure(String typename) {
    }

    /**
     * Does nothing, so a failed request leaves the header, badges and grid as they were.
     */
    @Override
    public void onMessageResponseFail(String threadName, String errorInfo, int errorCode) {

    }

    /**
     * Dispatches on item_key. Shop features go through checkAuth, which requires state 2. SHAOKE,
     * ZUJI and SUOFEN also require a non-zero canpreview in the shop settings; otherwise a toast
     * asks the user to contact customer service to open diamond membership.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PROFILE_ITEM item = (PROFILE_ITEM) parent.getItemAtPosition(position);
        // Guards against a null item, in which case the tap does nothing.
        if (item != null) {
            switch (item.item_key) {
                case MENU_ITEM_SHAOKE: {
                    if (checkAuth()) {
                        if(getCurrentUser().getShopSetting().canpreview==0){
                            showToast("您想查看访客记录且与他在线沟通\n请联系灯脉客服开通钻石会员");
                            return ;
                        }
                        // Does not open a screen itself; it requests the radar user list, and
                        // net4userListSuccess opens RadarWitesActivity when the reply arrives.
                        radarModel.getRadarUser(this);
                    }
                    break;
                }
                case MENU_ITEM_ZUJI:{
                    if (checkAuth()) {
                        if(getCurrentUser().getShopSetting().canpreview==0){
                            showToast("您想查看访客记录且与他在线沟通\n请联系灯脉客服开通钻石会员");
                            return ;
                        }
                        Intent intent=new Intent(getActivity(),FootprintWitesActivity.class);
                        // ZUJI and SUOFEN open the same FootprintWitesActivity, told apart only by
                        // "type" 1 or 2.
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }
                    break;
                }
                case MENU_ITEM_SUOFEN:{
                    if (checkAuth()) {
                        if(getCurrentUser().getShopSetting().canpreview==0){
                            showToast("您想查看访客记录且与他在线沟通\n请联系灯脉客服开通钻石会员");
                            return ;
                        }
                       Intent intent=new Intent(getActivity(),FootprintWitesActivity.class);
                        intent.putExtra("type",2);
                        startActivity(intent);
                    }
                    break;
                }
                case MENU_ITEM_NEWORDER:
                    if (checkAuth()) {
                        USER user=getCurrentUser();
                        if (user.getUser_state()==2){
                            // Past checkAuth, the shop grade must be gold or diamond to open
                            // NewOrderWitesActivity. Any other grade gets a toast saying ordinary
                            // members cannot create orders.
                            if( user.getShop_grade()==USER.shop_grade_gold||user.getShop_grade()==USER.shop_grade_diamond)
                            startActivity(new Intent(getActivity(), NewOrderWitesActivity.class));
                            else showToast("您是普通会员不能新建订单");
                        }else{
                            showToast("身份认证成功才可以新建订单");
                            updateUserinfo();
                        }
                    }
                    break;
                case MENU_ITEM_SHOPMANAGER:
                    if (checkAuth()) {
                        startActivity(new Intent(getActivity(), ShopManageWitesActivity.class));
                    }
                    break;
                // The user-side comment list is not gated, while the shop-side version below
                // requires checkAuth. Both pass the current user_id.
                case MENU_ITEM_PINGJIA_USER:{
                    Intent intent=new Intent(getActivity(), UserCommentWitesActivity.class);
                    intent.putExtra("user_id",getCurrentUser().getUser_id());
                    startActivity(intent);
                    break;
                }
                case MENU_ITEM_PINGJIA_SHOP:{
                if(checkAuth()) {
                    Intent intent=new Intent(getActivity(), ShopCommentWitesActivity.class);
                    intent.putExtra("user_id",getCurrentUser().getUser_id());
                    startActivity(intent);
                }
                    break;
                }
                case MENU_ITEM_FABU: {
                    startActivity(new Intent(getActivity(), ReleaseMeWitesActivity.class));
                    break;
                }
                case MENU_ITEM_ATTENTION_MY: {
                    if (checkAuth()) {
                        // Sends delUserMessge with 3 before opening the followers screen, the same
                        // pattern used by two of the order buttons.
                        radarModel.delUserMessge(3,this);
                        startActivity(new Intent(getActivity(), AttentionWitesActivity.class));
                    }
                    break;
                }
                case MENU_ITEM_SETTING: {
                    startActivity(new Intent(getActivity(), SettingWitesActivity.class));
                    break;
                }
                // Opens the same certification screen whether the entry is labelled "申请开店" or
                // "身份认证".
                case MENU_ITEM_RENZHENG:
                    startActivity(new Intent(getActivity(), MallCertificateWitesActivity.class));
                    break;
                case MENU_ITEM_SERVICE:
                    startActivity(new Intent(getActivity(), CustomeServiceActivity.class));
                    break;
                case MENU_ITEM_USERPAGE: {
                    Intent intent=new Intent(getActivity(), UserPageWitesActivity.class);
                    intent.putExtra("user_id",getCurrentUser().getUser_id());
                    startActivity(intent);
                    break;
                }
                case MENU_ITEM_SHARE:
                    startActivity(new Intent(getActivity(), SalesShareActivity.class));
                    break;
                case MENU_ITEM_ZHIYUAN:
                    startActivity(new Intent(getActivity(), NewBusinessListActivity.class));
                    break;
                // BROWSER and ATTENTION_SHOP share BrowseWitesActivity. They differ by "type" 3
                // with "MyPreview" versus 4 with "MyFavoriate", strings passed exactly as written.
                case MENU_ITEM_BROWSER:{
                    Intent intent=new Intent(getActivity(), BrowseWitesActivity.class);
                    intent.putExtra("type",3);
                    intent.putExtra("shopMark","MyPreview");
                    startActivity(intent);
                    break;
                }
                case MENU_ITEM_ATTENTION_SHOP:{
                        Intent intent=new Intent(getActivity(), BrowseWitesActivity.class);
                        intent.putExtra("type",4);
                    intent.putExtra("shopMark","MyFavoriate");
                        startActivity(intent);
                    break;
                }
                case MENU_ITEM_DONGTAI:{
                        // Checks state 2 inline instead of calling checkAuth, so it shows its own
                        // "not certified" toast and passes the user's down_url to the dynamics
                        // screen.
                        if (getCurrentUser().getUser_state() == 2) {
                            Intent intent = new Intent(getActivity(), ShopDynamicWitesActivity.class);
                            intent.putExtra("down_url", getCurrentUser().getDown_url());
                            startActivity(intent);
                        }else {
                            showToast("您未认证不能查看");
                        }
                    break;
                }
                case MENU_ITEM_ADDRESS:
                    startActivity(new Intent(getActivity(), MyAddressWitesActivity.class));
                    break;

                default:
                    break;

            }
        }


    }

    /**
     * Runs both requests on every resume, so returning from an order list or the certification
     * screen refreshes badges, header and, if class or state changed, the grid.
     */
    @Override
    public void onResume() {
        super.onResume();
radarModel.getUserMessge(this);
        updateUserinfo();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * fillData reads getCurrentUser() rather than resp, while the three badges are taken directly
     * from resp's order_a, order_b and order_c.
     */
    @Override
    public void net4userInfo(USER resp) {
         fillData();
        btn_wait_confirm.setUnReadNum(resp.order_a);
        btn_wait_receive.setUnReadNum(resp.order_b);
        btn_wait_delivery.setUnReadNum(resp.order_c);
    }

    @Override
    public void net4userUpdateSuccess(USER resp) {

    }

    @Override
    public void net4updateImgSuccess() {

    }

    /**
     * Reply to getRadarUser from the SHAOKE entry. Any non-null list opens the radar screen,
     * including an empty one; a null list does nothing.
     */
    @Override
    public void net4userListSuccess(ArrayList<CHAT_USER> list) {
        if(list!=null){
            startActivity(new Intent(getActivity(),RadarWitesActivity.class));
        }
    }

    /**
     * Three badges come from the cached current user. The pay and finished badges come from the
     * message's order_take and order_close. Redrawing the grid lets its cells pick up any changed
     * state.
     */
    @Override
    public void net4useruccess(MESSAGE message) {
        btn_wait_confirm.setUnReadNum(getCurrentUser().order_a);
        btn_wait_receive.setUnReadNum(getCurrentUser().order_b);
        btn_wait_delivery.setUnReadNum(getCurrentUser().order_c);

        btn_wait_pay.setUnReadNum(message.order_take);
        btn_already_finish.setUnReadNum(message.order_close);

        adapter.notifyDataSetChanged();
    }

    /**
     * Shared gate for shop features: only state 2 passes. Any other state shows a toast saying the
     * shop must be opened first and returns false, and callers then skip their action.
     */
    private boolean checkAuth() {
        if (getCurrentUser().getUser_state() != 2) {
            showToast("您开通店铺后方能查看");
            return false;
        }
        return true;
    }



}
