/*
 * Shows the profile page of the user whose id arrives in the "user_id" intent extra, and lets that
 * user edit their own page. onCreate registers with EventBus, builds a placeholder USER holding
 * only that id, then wires views, popups and models in a fixed order. net4certificateInfoSuccess
 * replaces the placeholder with the server's USER and calls fillData again. fillData chooses the
 * layout from user_state and user_class and inflates the buyer or seller ViewStub the first time
 * it is needed. Follow counts and follow state come from AttentionModel and are refetched whenever
 * an EventAttentionChange for this user arrives.
 */
package com.quabetix.lightpulse.activity.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.commonlogic.model.LogicService;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.mykar.framework.ui.view.FlexboxLayout;
import com.mykar.framework.ui.view.image.CircleImageView;
import com.mykar.framework.utils.DensityUtil;
import com.mykar.framework.utils.PhotoUtils;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.hyphenate.hxim.ui.ChatActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseAvatar;
import com.quabetix.lightpulse.PopWindow.PopView_Edit;
import com.quabetix.lightpulse.PopWindow.PopView_EditNick;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc;
import com.quabetix.lightpulse.activity.ImageListWitesActivity;
import com.quabetix.lightpulse.activity.attention.MyAttentionListActivity;
import com.quabetix.lightpulse.activity.attention.MyFansListActivity;
import com.quabetix.lightpulse.activity.topic.TopicUserListsActivity;
import com.quabetix.lightpulse.adapter.GridImageAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventAttentionChange;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyUser;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.ChatModel.ChatModel;
import com.quabetix.lightpulse.model.ChatModel.IChatModelDelegate;
import com.quabetix.lightpulse.model.UserModel.ISetUserDelegate;
import com.quabetix.lightpulse.model.UserModel.IUserCertificateDelegate;
import com.quabetix.lightpulse.model.UserModel.IUserModelDelegate;
import com.quabetix.lightpulse.model.UserModel.UserModel;
import com.quabetix.lightpulse.model.attention.AttentionModel;
import com.quabetix.lightpulse.model.attention.IAttentionModeDelegate;
import com.quabetix.lightpulse.model.attention.IDataCountDelegate;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.IMG;
import com.quabetix.lightpulse.protocol.TopicAttention;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.protocol.USERX;
import com.quabetix.lightpulse.protocol.USER_PIC;
import com.quabetix.lightpulse.widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

// 个人信息界面
public class UserPageWitesActivity extends BaseWitesActivity implements NavigationBar.NavigationBarListener, PopView_ChooseAvatar.OnPop_ChooseAvatarLister, IUserCertificateDelegate, IChatModelDelegate, IUserModelDelegate, View.OnClickListener, PopView_EditNick.OnPopEditNickListener, ISetUserDelegate, IAttentionModeDelegate {
    /**
     * Tab indexes 0, 1 and 2, stored in show_type, choose which panel of the buyer or seller
     * section is open; the same numbers mean different panels in showBuyerType and showSellerType.
     */
    public static final int TAB_ONE = 0;
    public static final int TAB_TWO = TAB_ONE + 1;
    public static final int TAB_THREE = TAB_TWO + 1;
    /**
     * Offers camera or album as the avatar source; initView hides its contact option.
     */
    private PopView_ChooseAvatar popAvatar;
    private PopView_EditNick popViewEditNick;

    private UserModel userModel;
    private PhotoUtils photoUtils;
    /**
     * Starts as a placeholder with only user_id set, and is replaced by the USER from
     * net4certificateInfoSuccess.
     */
    private USER mUser;
    /**
     * Holds the URLs taken from mUser.user_pic_list. GridImageAdapter is built on this same list
     * instance, so fillData clears and refills it in place and the adapter only has to be
     * notified.
     */
    private ArrayList<String> user_image_list = new ArrayList<>();

    private AttentionModel attentionModel;

    private CircleImageView img_avatar;
    private Button btn_chat, btn_submit;
    private TextView txt_name, txt_sign, txt_user_class, txt_city, txt_mobile, txt_market,
            txt_evaluate, txt_shop_name, txt_shop_title, txt_attition_count, txt_fans_count, txt_topic_count, txt_attention, txt_officdesc;
    private EditText et_sign;

    /**
     * Views inside the two ViewStubs stay null until fillData inflates them; ll_buyer and
     * ll_seller also record whether that inflation has happened.
     */
    private View ll_buyer, ll_bottom, ll_seller, rl_img, line, rl_brand_class, rl_evaluate, line_evaluate, txt_toshop,
            ll_shop_market, ll_shop_name, ll_certificate, ll_authen;
    private FlexboxLayout fbl_brand_class, fbl_seller_brand, fbl_main_product, fbl_second_product;
    private GridImageAdapter gridImageAdapter;
    private ViewStub stub_seller, stub_buyer;
    private NoScrollGridView grid_content;
    private View topview_left_layout, rl_seller_brand, rl_main_product, rl_second_product, v_fans, v_attention, v_topic;
    /**
     * Current tab for whichever section is showing; it starts at 0 (TAB_ONE), and the seller
     * branch never resets it.
     */
    private int show_type;
    private PopView_Edit popViewEditSign;
    private View fl_attention;
    /**
     * Id of the user being viewed; it is 0 when the extra is absent, and 0 is handled like the
     * current user's own page.
     */
    private int user_id;
    /**
     * Built from mUser on the first updateSql call; later calls only change is_friend.
     */
    private CHAT_USER chat_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters: initView calls fillData, so mUser must already
        // exist; initPop reads et_sign's hint, so the views must be found first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_user_page);
        // Registered before any request goes out and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        user_id = getIntent().getIntExtra("user_id", 0);
        mUser = new USER();
        // Only the id is known at this point, so the first fillData call from initView fills the
        // views from this otherwise empty object.
        mUser.setUser_id(user_id);
        initView();
        initPop();
        initModel();
    }

    /**
     * Builds the nickname popup and the sign popup; it has to run after initView because it copies
     * the hint from et_sign.
     */
    private void initPop() {
        popViewEditNick = new PopView_EditNick(this);
        popViewEditNick.setOnPopEditNickListener(this);
        popViewEditSign = new PopView_Edit(this);
        popViewEditSign.setTitle("简介");
        popViewEditSign.setMinLines(3);
        popViewEditSign.setHint(et_sign.getHint().toString());
        popViewEditSign.setOnPopEditListener(new PopView_Edit.OnPopEditListener() {
            @Override
            public void chooseEditSure(String string) {
                // The sign field is updated right away, without waiting for the server reply.
                et_sign.setText(string);
                // Saves the sign under the logged-in user's id, not user_id; et_sign is visible
                // only on the current user's own page, so the two ids agree there.
                userModel.setUserDesc(getCurrentUser().getUser_id(), string, UserPageWitesActivity.this);
            }

            @Override
            public void chooseEditCancel() {

            }

            @Override
            public void chooseEmpty() {

            }
        });
    }

    /**
     * Creates the chat and follow models, takes the shared UserModel singleton from LogicService,
     * and starts the two requests that fill the page.
     */
    private void initModel() {
        chatModel = new ChatModel();
        userModel = LogicService.getSingletonManagerForClass(UserModel.class);
        // The reply arrives through net4certificateInfoSuccess, which refills the whole page.
        userModel.getCertificateInfo(user_id, this);
        attentionModel = new AttentionModel();
        showProgress(null);
        getDataCount();
    }

    /**
     * Requests fan, follow and topic counts for the viewed user, together with whether the
     * logged-in user follows them. The failure callbacks are empty, so after a failed request the
     * counters keep their previous text.
     */
    private void getDataCount() {
        attentionModel.getDataCount(user_id, getCurrentUser().getUser_id(), new IDataCountDelegate() {
            @Override
            public void onMessageResponseSuccess(String tag, JSONObject data) {

            }

            @Override
            public void onMessageResponseFail(String message, String tag, int requestCode) {

            }

            @Override
            public void net4GetDataCountSuccess(int fansCount, int attentionCount, int topicCount, boolean isAttention) {
                // The counts are ints and are shown as plain numbers, for example 12 fans shows as
                // "12".
                txt_attition_count.setText(String.valueOf(attentionCount));
                txt_fans_count.setText(String.valueOf(fansCount));
                txt_topic_count.setText(String.valueOf(topicCount));
                // Records the server's follow state so that the follow button knows which request
                // to send next.
                attentioned = isAttention;
                setAttentionView();
            }
        });
    }


    /**
     * Looks up every view and attaches its click handler, then switches between the own-page and
     * the other-user layouts.
     */
    private void initView() {
        topview_left_layout = findViewById(R.id.topview_left_layout);
        topview_left_layout.setOnClickListener(this);
        ll_authen = findViewById(R.id.ll_authen);
        txt_officdesc = (TextView) findViewById(R.id.txt_officdesc);
        ll_authen.setVisibility(View.GONE);
        photoUtils = new PhotoUtils(this);
        popAvatar = new PopView_ChooseAvatar(this);
        // The contact choice would call choose(), which dials the logged-in user's own number; it
        // is hidden on this page.
        popAvatar.setContactGone();
        popAvatar.setPopAvatarLister(this);
        img_avatar = (CircleImageView) findViewById(R.id.img_avatar);
        img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_user_class = (TextView) findViewById(R.id.txt_user_class);
        img_update_nick = (ImageView) findViewById(R.id.img_update_nick);
        img_update_nick.setOnClickListener(this);
        txt_city = (TextView) findViewById(R.id.txt_city);
        txt_shop_title = (TextView) findViewById(R.id.txt_shop_title);
        txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);
        txt_evaluate = (TextView) findViewById(R.id.txt_evaluate);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        stub_seller = (ViewStub) findViewById(R.id.stub_seller);
        stub_buyer = (ViewStub) findViewById(R.id.stub_buyer);
        ll_bottom = findViewById(R.id.ll_bottom);
        btn_chat = (Button) findViewById(R.id.btn_chat);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        txt_market = (TextView) findViewById(R.id.txt_market);
        rl_evaluate = findViewById(R.id.rl_evaluate);
        line_evaluate = findViewById(R.id.line_evaluate);
        line = findViewById(R.id.line);
        ll_shop_market = findViewById(R.id.ll_shop_market);
        ll_shop_name = findViewById(R.id.ll_shop_name);
        ll_certificate = findViewById(R.id.ll_certificate);
        txt_toshop = findViewById(R.id.txt_toshop);
        txt_toshop.setOnClickListener(this);
        img_avatar.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_chat.setOnClickListener(this);
        v_fans = findViewById(R.id.v_fans);
        // The fans, follows and topics counters open their list screens, each given the viewed
        // user's id under the "userId" extra.
        v_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserPageWitesActivity.this, MyFansListActivity.class);
                intent.putExtra("userId", user_id);
                startActivity(intent);
            }
        });
        v_attention = findViewById(R.id.v_attention);
        v_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserPageWitesActivity.this, MyAttentionListActivity.class);
                intent.putExtra("userId", user_id);
                startActivity(intent);
            }
        });
        v_topic = findViewById(R.id.v_topic);
        v_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserPageWitesActivity.this, TopicUserListsActivity.class);
                intent.putExtra("userId", user_id);
                // Before the certificate reply arrives, mUser is still the placeholder, so the
                // name passed on may not be the real one yet.
                if (mUser != null) {
                    intent.putExtra("userName", mUser.getUser_name());
                }
                startActivity(intent);
            }
        });
        txt_sign = (TextView) findViewById(R.id.txt_sign);
        et_sign = (EditText) findViewById(R.id.et_sign);
        // Because et_sign can't take focus, a tap reaches onClick and opens the sign popup instead
        // of the keyboard.
        et_sign.setCursorVisible(false);
        et_sign.setFocusable(false);
        et_sign.setFocusableInTouchMode(false);
        et_sign.setOnClickListener(this);
        // fillData only touches views looked up above this line; the counter and follow views
        // found below are not used by it.
        if (mUser != null) {
            fillData();
        }
        txt_attition_count = (TextView) findViewById(R.id.txt_attition_count);
        txt_fans_count = (TextView) findViewById(R.id.txt_fans_count);
        txt_topic_count = (TextView) findViewById(R.id.txt_topic_count);
        fl_attention = findViewById(R.id.fl_attention);
        txt_attention = (TextView) findViewById(R.id.txt_attention);
        txt_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request sent depends on the current state: if the user is already followed,
                // tapping sends a delete, otherwise an add. The success callbacks flip
                // attentioned, so rapid taps before a reply send the same request again.
                if (attentionModel != null) {
                    if (attentioned) {
                        attentionModel.deleteAttention(getCurrentUser().getUser_id(), user_id, UserPageWitesActivity.this);
                    } else {
                        attentionModel.addAttention(getCurrentUser().getUser_id(), user_id, UserPageWitesActivity.this);
                    }
                }
            }
        });
        // The own-page check: the ids match or no id was passed. The own page hides the bottom
        // chat bar and the follow control, and shows the nickname edit icon and the editable sign
        // field. Another user's page shows the plain sign text and leaves fl_attention as the
        // layout set it.
        if (getCurrentUser().getUser_id() == user_id || user_id == 0) {
            ll_bottom.setVisibility(View.GONE);
            img_update_nick.setVisibility(View.VISIBLE);
            txt_sign.setVisibility(View.GONE);
            et_sign.setVisibility(View.VISIBLE);
            fl_attention.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
            img_update_nick.setVisibility(View.GONE);
            txt_sign.setVisibility(View.VISIBLE);
            et_sign.setVisibility(View.GONE);
        }

    }

    /**
     * Mirrors the server's follow state; it is set by the count reply and by the add and delete
     * callbacks.
     */
    private boolean attentioned = false;

    private void setAttentionView() {
        // The selected state and the label change together: "取消关注" when already followed, "+ 关注"
        // otherwise.
        txt_attention.setSelected(attentioned);
        if (attentioned) {
            txt_attention.setText("取消关注");
        } else {
            txt_attention.setText("+ 关注");
        }
    }

    /**
     * Rebuilds the buyer's label chips. The old chips are removed first, so a repeated fillData
     * does not duplicate them; for example, three labels become chips at indexes 0, 1 and 2. It
     * must run only after stub_buyer has been inflated.
     */
    private void setUserLabelTagAdapter() {
        fbl_brand_class.removeAllViews();
        if (mUser.user_label_list.size() > 0) {
            int i = 0;
            while (i < mUser.user_label_list.size()) {
                RelativeLayout viewGroup = createBaseFlexItemTextView(mUser.user_label_list.get(i).user_label);
                fbl_brand_class.addView(viewGroup, i);
                i++;
            }
        }
    }

    /**
     * The adapter is created once. After that the shared list is edited in place and
     * notifyDataSetChanged redraws the grid.
     */
    private void setGridImageAdapter() {
        if (gridImageAdapter != null && grid_content.getAdapter() != null) {
            gridImageAdapter.notifyDataSetChanged();
        } else {
            gridImageAdapter = new GridImageAdapter(this, user_image_list);
            grid_content.setAdapter(gridImageAdapter);
        }
    }

    /**
     * Rebuilds the seller brand chips from shop_brand_list. It needs stub_seller to be inflated,
     * which fillData does before calling this.
     */
    private void setShopBrandTagAdapter() {
        fbl_seller_brand.removeAllViews();
        if (mUser.shop_brand_list.size() > 0) {
            int i = 0;
            while (i < mUser.shop_brand_list.size()) {
                RelativeLayout viewGroup = createBaseFlexItemTextView(mUser.shop_brand_list.get(i).shop_brand);
                fbl_seller_brand.addView(viewGroup, i);
                i++;
            }
        }
    }

    /**
     * Each chip here shows the shop_assort text of the shop_product entry.
     */
    private void setShopMainTagAdapter() {
        fbl_main_product.removeAllViews();
        if (mUser.shop_product.size() > 0) {
            int i = 0;
            while (i < mUser.shop_product.size()) {
                RelativeLayout viewGroup = createBaseFlexItemTextView(mUser.shop_product.get(i).shop_assort);
                fbl_main_product.addView(viewGroup, i);
                i++;
            }
        }
    }

    /**
     * Rebuilds the third seller panel from the shop_assort list.
     */
    private void setShopSecondTagAdapter() {
        fbl_second_product.removeAllViews();
        if (mUser.shop_assort.size() > 0) {
            int i = 0;
            while (i < mUser.shop_assort.size()) {
                RelativeLayout viewGroup = createBaseFlexItemTextView(mUser.shop_assort.get(i).shop_assort);
                fbl_second_product.addView(viewGroup, i);
                i++;
            }
        }
    }

    /**
     * Inflates one chip with wrap-content size and margins of 10dp on top and 15dp on the left,
     * converted to pixels by DensityUtil. The chip is inflated with a null parent, so its layout
     * params have to be set here before the caller adds it to a FlexboxLayout.
     */
    public RelativeLayout createBaseFlexItemTextView(String content) {
        final FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dip2px(this, 10);
        lp.leftMargin = DensityUtil.dip2px(this, 15);
        RelativeLayout item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.lp_griditem_brand, null);
        TextView textView = (TextView) item.findViewById(R.id.txt_name);
        item.setLayoutParams(lp);
        textView.setText(content);
        return item;
    }

    /**
     * In each case the chosen tab's header is both selected and disabled, so tapping it again does
     * nothing, while the other headers stay tappable. TAB_ONE hides both the label chips and the
     * image grid, TAB_TWO shows the chips, and TAB_THREE shows the grid.
     */
    private void showBuyerType() {
        switch (show_type) {
            case TAB_ONE:
                rl_brand_class.setSelected(false);
                rl_brand_class.setEnabled(true);
                fbl_brand_class.setVisibility(View.GONE);
                rl_img.setSelected(false);
                rl_img.setEnabled(true);
                grid_content.setVisibility(View.GONE);
                break;
            case TAB_TWO:
                rl_brand_class.setSelected(true);
                rl_brand_class.setEnabled(false);
                fbl_brand_class.setVisibility(View.VISIBLE);
                rl_img.setSelected(false);
                rl_img.setEnabled(true);
                grid_content.setVisibility(View.GONE);
                break;
            case TAB_THREE:
                rl_brand_class.setSelected(false);
                rl_brand_class.setEnabled(true);
                fbl_brand_class.setVisibility(View.GONE);
                rl_img.setSelected(true);
                rl_img.setEnabled(false);
                grid_content.setVisibility(View.VISIBLE);
                break;

        }
    }


    /**
     * Exactly one of the three seller panels is visible in each case: TAB_ONE brands, TAB_TWO main
     * products, TAB_THREE second products.
     */
    private void showSellerType() {
        switch (show_type) {
            case TAB_ONE:
                rl_seller_brand.setSelected(true);
                rl_seller_brand.setEnabled(false);
                fbl_seller_brand.setVisibility(View.VISIBLE);
                rl_main_product.setSelected(false);
                rl_main_product.setEnabled(true);
                fbl_main_product.setVisibility(View.GONE);
                rl_second_product.setSelected(false);
                rl_second_product.setEnabled(true);
                fbl_second_product.setVisibility(View.GONE);
                break;
            case TAB_TWO:
                rl_seller_brand.setSelected(false);
                rl_seller_brand.setEnabled(true);
                fbl_seller_brand.setVisibility(View.GONE);
                rl_main_product.setSelected(true);
                rl_main_product.setEnabled(false);
                fbl_main_product.setVisibility(View.VISIBLE);
                rl_second_product.setSelected(false);
                rl_second_product.setEnabled(true);
                fbl_second_product.setVisibility(View.GONE);
                break;
            case TAB_THREE:
                rl_seller_brand.setSelected(false);
                rl_seller_brand.setEnabled(true);
                fbl_seller_brand.setVisibility(View.GONE);
                rl_main_product.setSelected(false);
                rl_main_product.setEnabled(true);
                fbl_main_product.setVisibility(View.GONE);
                rl_second_product.setSelected(true);
                rl_second_product.setEnabled(false);
                fbl_second_product.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Fills the page from mUser. It runs twice: once with the placeholder and once after the
     * certificate reply, so each branch sets the visibility of everything it relies on.
     */
    private void fillData() {
        txt_name.setText(mUser.getUser_name());
        txt_sign.setText(mUser.getShortdesc());
        et_sign.setText(mUser.getShortdesc());
        if (StringUtils.isNullOrEmpty(mUser.getOfficdesc())) {
            ll_authen.setVisibility(View.GONE);
        } else {
            ll_authen.setVisibility(View.VISIBLE);
            txt_officdesc.setText(mUser.getOfficdesc());
        }
        img_avatar.setImageWithURL(UserPageWitesActivity.this, mUser.getUser_avatar());
        // When user_state is 2 the number comes from getPhone; any other state uses
        // getUser_mobile.
        if (mUser.getUser_state() != 2) {
            txt_mobile.setText(mUser.getUser_mobile());
        } else {
            txt_mobile.setText(mUser.getPhone());
        }
        // Any state other than 2 hides the certificate block and picks a "游客" label by user_class.
        // It then returns before showBtn, so the chat and add buttons keep their current enabled
        // state.
        if (mUser.getUser_state() != 2) {
            ll_certificate.setVisibility(View.GONE);
            if (mUser.getUser_class() == 0) {
                txt_user_class.setText("游客经销商");
            } else if (mUser.getUser_class() == 1) {
                txt_user_class.setText("游客厂家");
            } else {
                txt_user_class.setText("游客配件商");
            }
            return;
        } else {
            ll_certificate.setVisibility(View.VISIBLE);
            if (mUser.getUser_class() == 0) {
                rl_evaluate.setVisibility(View.GONE);
                line_evaluate.setVisibility(View.GONE);
                txt_user_class.setText("认证经销商");
                txt_toshop.setVisibility(View.GONE);
                txt_market.setText(mUser.getUser_market());
                txt_shop_title.setText("门店名称");
                txt_shop_name.setText(mUser.getUser_shop_name());
                txt_city.setVisibility(View.VISIBLE);
                txt_city.setText(mUser.getUser_province() + mUser.getUser_city());
                // A ViewStub can be inflated only once, so ll_buyer guards the call. The child
                // views are looked up after inflating, because they are not in the hierarchy
                // before that.
                if (ll_buyer == null) {
                    ll_buyer = stub_buyer.inflate();
                    rl_brand_class = findViewById(R.id.rl_brand_class);
                    rl_img = findViewById(R.id.rl_img);
                    fbl_brand_class = (FlexboxLayout) findViewById(R.id.fbl_brand_class);
                    grid_content = (NoScrollGridView) findViewById(R.id.grid_content);
                    rl_brand_class.setOnClickListener(this);
                    rl_img.setOnClickListener(this);
                }
                // The buyer section always opens on the label chips, whichever tab was open
                // before.
                show_type = TAB_TWO;
                showBuyerType();
                setUserLabelTagAdapter();
                // Cleared before it is refilled, so a second fillData call replaces the pictures
                // instead of appending them.
                user_image_list.clear();
                for (USER_PIC userPic : mUser.user_pic_list) {
                    user_image_list.add(userPic.user_pic_url);
                }
                setGridImageAdapter();
            } else if (mUser.getUser_class() == 1) {
                txt_market.setText(mUser.getCate());
                rl_evaluate.setVisibility(View.VISIBLE);
                line_evaluate.setVisibility(View.VISIBLE);
                if (mUser.getShop_evaluate_num() != 0) {
                    // The cast makes this floating-point division. For example, 9 good out of 10
                    // gives 0.9 and shows "良好", 7 of 10 gives 0.7 and shows "一般", and 5 of 10
                    // shows "差". A count of zero skips the division and shows "一般".
                    double ev = (double) mUser.getShop_good_evaluate() / mUser.getShop_evaluate_num();
                    if (ev >= 0.8) {
                        txt_evaluate.setText("良好");
                    } else if (ev >= 0.6) {
                        txt_evaluate.setText("一般");
                    } else {
                        txt_evaluate.setText("差");
                    }
                } else {
                    txt_evaluate.setText("一般");
                }
                txt_user_class.setText("认证厂家");
                txt_city.setVisibility(View.GONE);
                txt_shop_title.setText("店铺名称");
                txt_toshop.setVisibility(View.VISIBLE);
                txt_shop_name.setText(mUser.getShop_name());
                // Both seller branches share stub_seller, and ll_seller keeps it from being
                // inflated twice when the class changes between calls.
                if (ll_seller == null) {
                    ll_seller = stub_seller.inflate();
                    rl_seller_brand = findViewById(R.id.rl_seller_brand);
                    rl_main_product = findViewById(R.id.rl_main_product);
                    rl_second_product = findViewById(R.id.rl_second_product);
                    fbl_seller_brand = (FlexboxLayout) findViewById(R.id.fbl_seller_brand);
                    fbl_main_product = (FlexboxLayout) findViewById(R.id.fbl_main_product);
                    fbl_second_product = (FlexboxLayout) findViewById(R.id.fbl_second_product);
                    rl_seller_brand.setOnClickListener(this);
                    rl_main_product.setOnClickListener(this);
                    rl_second_product.setOnClickListener(this);
                }
                // show_type is not reset here, so the seller section opens on whatever tab was
                // last chosen, TAB_ONE on the first load.
                showSellerType();
                setShopBrandTagAdapter();
                setShopMainTagAdapter();
                setShopSecondTagAdapter();
            } else {
                txt_market.setText(mUser.getCate());
                rl_evaluate.setVisibility(View.VISIBLE);
                line_evaluate.setVisibility(View.VISIBLE);
                if (mUser.getShop_evaluate_num() != 0) {
                    double ev = (double) mUser.getShop_good_evaluate() / mUser.getShop_evaluate_num();
                    if (ev >= 0.8) {
                        txt_evaluate.setText("良好");
                    } else if (ev >= 0.6) {
                        txt_evaluate.setText("一般");
                    } else {
                        txt_evaluate.setText("差");
                    }
                } else {
                    txt_evaluate.setText("一般");
                }
                txt_user_class.setText("认证配件商");
                txt_city.setVisibility(View.GONE);
                txt_shop_title.setText("店铺名称");
                txt_toshop.setVisibility(View.VISIBLE);
                txt_shop_name.setText(mUser.getShop_name());
                if (ll_seller == null) {
                    ll_seller = stub_seller.inflate();
                    rl_seller_brand = findViewById(R.id.rl_seller_brand);
                    rl_main_product = findViewById(R.id.rl_main_product);
                    rl_second_product = findViewById(R.id.rl_second_product);
                    fbl_seller_brand = (FlexboxLayout) findViewById(R.id.fbl_seller_brand);
                    fbl_main_product = (FlexboxLayout) findViewById(R.id.fbl_main_product);
                    fbl_second_product = (FlexboxLayout) findViewById(R.id.fbl_second_product);
                    rl_seller_brand.setOnClickListener(this);
                    rl_main_product.setOnClickListener(this);
                    rl_second_product.setOnClickListener(this);
                }
                showSellerType();
                setShopBrandTagAdapter();
                setShopMainTagAdapter();
                setShopSecondTagAdapter();
            }
        }
        showBtn();
    }

    /**
     * The chat and add-friend buttons are enabled only when the user has a non-empty hx username.
     */
    private void showBtn() {
        if (StringUtils.isNullOrEmpty(mUser.getHx_username())) {
            btn_submit.setEnabled(false);
            btn_chat.setEnabled(false);

        } else {
            btn_submit.setEnabled(true);
            btn_chat.setEnabled(true);

        }
    }


    @Override
    public void onClick(View v) {
        // All the taps on this page come through this one method and are told apart by view id.
        switch (v.getId()) {
            case R.id.btn_submit:
                // The username is checked again, because the buttons are never disabled for users
                // whose state is not 2.
                if (!StringUtils.isNullOrEmpty(mUser.getHx_username())) {
                    showProgress("加入通讯录...");
                    chatModel.addFriend(mUser.getHx_username(), UserPageWitesActivity.this);
                } else {
                    showToast("对方未开通此功能");
                }
                break;
            case R.id.img_avatar:
                // On the own page, tapping the avatar opens the picker. On another user's page it
                // opens the image viewer with a single IMG child of type 0 wrapping the avatar
                // URL.
                if (getCurrentUser().getUser_id() == user_id || user_id == 0) {
                    popAvatar.showPopView();
                } else {
                    IMG img = new IMG();
                    IMG child = new IMG();
                    child.type = 0;
                    child.img_url = mUser.getUser_avatar();
                    img.child_list.add(child);
                    Intent intent = new Intent(UserPageWitesActivity.this, ImageListWitesActivity.class);
                    intent.putExtra("img", img);
                    startActivity(intent);
                }
                break;
            case R.id.img_update_nick:
                String nick = txt_name.getText().toString().trim();
                // The popup is prefilled with the name shown now, trimmed, or with an empty
                // string.
                popViewEditNick.setContent(TextUtils.isEmpty(nick) ? "" : nick);
                popViewEditNick.showPopView();
                break;
            case R.id.btn_chat:
                if (mUser.getHx_username() != null && !mUser.getHx_username().equals("")) {
                    // An is_friend value of 2 shows the "你已经拉黑对方" toast instead of opening the
                    // chat.
                    if (mUser.getIs_friend() == 2) {
                        showToast("你已经拉黑对方");
                    } else {
                        Intent intent = new Intent(UserPageWitesActivity.this, ChatActivity.class);
                        intent.putExtra("userId", mUser.getHx_username());
                        intent.putExtra("nick_name", mUser.getUser_name());
                        startActivity(intent);
                    }
                } else {
                    showToast("对方未开通此功能");
                }
                break;
            case R.id.topview_left_layout:
                finish();
                break;
            case R.id.txt_toshop:
                LinkUtils.toShopPage(this, user_id, "UserInfo");
                break;
            case R.id.et_sign:
                String sign_text = et_sign.getText().toString().trim();
                popViewEditSign.setContent(TextUtils.isEmpty(sign_text) ? "" : sign_text);
                popViewEditSign.showPopView();
                break;
            // The rl_brand and buyer cases switch buyer tabs; the three seller cases below switch
            // seller tabs through the same show_type field.
            case R.id.rl_brand:
                show_type = TAB_ONE;
                showBuyerType();
                break;
            case R.id.rl_brand_class:
                show_type = TAB_TWO;
                showBuyerType();
                break;
            case R.id.rl_img:
                show_type = TAB_THREE;
                showBuyerType();
                break;
            case R.id.rl_seller_brand:
                show_type = TAB_ONE;
                showSellerType();
                break;
            case R.id.rl_main_product:
                show_type = TAB_TWO;
                showSellerType();
                break;
            case R.id.rl_second_product:
                show_type = TAB_THREE;
                showSellerType();
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; PhotoUtils turns the request code and data into a
        // cropped file path, and null means there is nothing to use.
        if (resultCode == RESULT_OK) {
            String cropImgPath = photoUtils.getCropImgPath(requestCode, resultCode, data);
            if (cropImgPath != null) {
                Bitmap bitMap = photoUtils.getFileBitMap(cropImgPath, R.dimen.home_avatar_hw);
                // The new avatar is shown locally before the upload, which sends the file itself
                // under the "user_avatar" key.
                img_avatar.setImageBitmap(bitMap);
                HashMap<String, Object> params = new HashMap<String, Object>();
                File file = new File(cropImgPath);
                params.put("user_avatar", file);
                userModel.updateUser(params, this);
            }
        }
    }

    private ChatModel chatModel;

    /**
     * Writes this user's friend state into the local chat-user cache. The CHAT_USER is built from
     * mUser the first time only, so later calls change just is_friend and keep the first name and
     * avatar.
     */
    private void updateSql(int is_friend) {
        if (chat_user == null) {
            chat_user = new CHAT_USER();
            chat_user.hx_username = mUser.getHx_username();
            chat_user.user_id = mUser.getUser_id();
            chat_user.user_name = mUser.getUser_name();
            chat_user.user_avatar = mUser.getUser_avatar();
        }
        chat_user.is_friend = is_friend;
        UserInfoCacheSvc.createOrUpdate(chat_user);

    }


    private ImageView img_update_nick;


    @Subscribe
    public void onEventMainThread(EventNotifyUser event) {
        // Asks the server for fresh user info with this activity as delegate; every user-info
        // callback implemented here has an empty body.
        userModel.getSvrUserInfo(UserPageWitesActivity.this);
    }

    @Subscribe
    public void onEventMainThread(EventAttentionChange change) {
        // Events about other users are ignored; only a change for the viewed user refetches the
        // counts and the follow state.
        if (change.getUserId() == user_id) {
            getDataCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity stops getting events.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void updateUserSuccess(USERX user) {

    }

    @Override
    public void choose4Carma() {
        // The camera and album choices both finish in onActivityResult, which uploads the cropped
        // image.
        photoUtils.takePhoto();
    }

    @Override
    public void choose4Ablums() {
        photoUtils.pickPhoto();
    }

    @Override
    public void choose() {
        // Dials the logged-in user's own tel; this is reachable only if the popup's contact option
        // were shown.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getCurrentUser().getTel()));
        startActivity(intent);
    }

    @Override
    public void net4certificateInfoSuccess(USER user) {
        // Replaces the placeholder with the full server record and refills every view, including
        // the stubs.
        mUser = user;
        fillData();
    }

    @Override
    public void net4certificateSuccess(USER user) {

    }

    @Override
    public void net4userInfo(USER user) {

    }

    @Override
    public void net4updateImgSuccess() {

    }

    @Override
    public void net4userUpdateSuccess(USER user) {

    }

    @Override
    public void net4delteSuccess(String message) {

    }

    @Override
    public void net4friendListSuccess(ArrayList<CHAT_USER> chat_users) {

    }

    @Override
    public void net4searchSuccess(ArrayList<CHAT_USER> chat_users) {

    }

    @Override
    public void net4addSuccess() {
        // The add-friend request from btn_submit reports success here.
        showToast("添加好友成功");
    }


    /**
     * Confirm from the nickname popup: it sends a user_name update and sets the shown name without
     * waiting for the reply.
     */
    @Override
    public void chooseEditSure(String string) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_name", string);
        userModel.updateUser(params, UserPageWitesActivity.this);
        txt_name.setText(string);
    }

    @Override
    public void chooseEmpty() {
        // Called by the nickname popup when it is confirmed with empty input.
        showToast("请输入内容");
    }

    @Override
    public void chooseEditCancel() {

    }

    @Override
    public void net4getUserInfoSuccess(USER user) {

    }

    @Override
    public void net4UserListSuccess(List<USERX> t) {

    }

    @Override
    public void net4AddAttentionSuccess(TopicAttention topicAttention) {
        // Add and delete success set the follow state directly instead of refetching the counts,
        // so the counters update only when an EventAttentionChange arrives.
        attentioned = true;
        setAttentionView();
    }

    @Override
    public void net4DeleteAttentionSuccess(STATUS status) {
        attentioned = false;
        setAttentionView();
    }
}
