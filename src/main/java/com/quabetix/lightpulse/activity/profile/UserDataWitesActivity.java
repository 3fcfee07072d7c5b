/*
 * Shows a user's profile, either the signed-in user's own or another user's, and lets the viewer
 * act on it. onCreate reads the target user_id and builds the popups and views, then asks
 * UserModel for certificate info. The reply in net4certificateInfoSuccess stores mUser and calls
 * fillData, which picks the buyer or seller layout from user_class and inflates that layout's
 * ViewStub once. The shared show_type chooses which of three tabs is visible. Blacklist toggling
 * goes through ChatModel, and its callbacks update EMClient, the local user cache and the button.
 * Avatar and nickname edits are sent through UserModel.updateUser.
 */
package com.quabetix.lightpulse.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.mykar.framework.commonlogic.model.LogicService;
import com.mykar.framework.ui.view.FlexboxLayout;
import com.mykar.framework.ui.view.image.CircleImageView;
import com.mykar.framework.utils.DensityUtil;
import com.mykar.framework.utils.PhotoUtils;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.hyphenate.hxim.ui.ChatActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseAvatar;
import com.quabetix.lightpulse.PopWindow.PopView_EditNick;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc;
import com.quabetix.lightpulse.activity.ImageListWitesActivity;
import com.quabetix.lightpulse.adapter.GridImageAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventAddFriend;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyUser;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.ChatModel.ChatModel;
import com.quabetix.lightpulse.model.ChatModel.IChatModelDelegate;
import com.quabetix.lightpulse.model.UserModel.IUserCertificateDelegate;
import com.quabetix.lightpulse.model.UserModel.IUserModelDelegate;
import com.quabetix.lightpulse.model.UserModel.UserModel;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.IMG;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.protocol.USER_PIC;
import com.quabetix.lightpulse.widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the listener for the navigation bar, both popups and view clicks, and as the delegate
 * for both models, so every async result and user action comes back into this one instance.
 */
public class UserDataWitesActivity extends BaseWitesActivity implements NavigationBar.NavigationBarListener, PopView_ChooseAvatar.OnPop_ChooseAvatarLister, IUserCertificateDelegate, IChatModelDelegate, IUserModelDelegate, View.OnClickListener, PopView_EditNick.OnPopEditNickListener {
    /**
     * Possible values of show_type, shared by the buyer tab set and the seller tab set; both
     * switch methods ignore any other value.
     */
    public static final int TAB_ONE = 0;
    public static final int TAB_TWO = 1;
    public static final int TAB_THREE = 2;

    /**
     * Starts the camera and the album picker, and later resolves the cropped file path in
     * onActivityResult.
     */
    private PhotoUtils photoUtils;
    private PopView_ChooseAvatar popAvatar;
    private Button btn_submit, btn_chat;

    private CircleImageView img_avatar;
    private TextView txt_city, txt_name, txt_user_status, txt_evaluate, txt_mobile, txt_shop_title, txt_shop_name, txt_market;

    /**
     * Null until the matching ViewStub is inflated; fillData uses null as its signal to inflate
     * and look up the tab views.
     */
    private View ll_buyer, ll_seller;
    private View ll_bottom;

    //买家
    private View rl_brand, rl_brand_class, rl_img;
    private FlexboxLayout fbl_brand, fbl_brand_class;
    private NoScrollGridView grid_content;

    //卖家
    private View rl_seller_brand, rl_main_product, rl_second_product;
    private FlexboxLayout fbl_seller_brand, fbl_main_product, fbl_second_product;


    private View rl_evaluate, line_evaluate, line,
            ll_shop_market, ll_shop_name, ll_certificate;
    private View topview_left_layout;
    private ChatModel chatModel;


    //展示哪个选项卡
    private int show_type;

    /**
     * Each stub can be inflated only once, which is why fillData guards the inflate with ll_buyer
     * and ll_seller.
     */
    private ViewStub stub_seller;
    private ViewStub stub_buyer;

    private GridImageAdapter gridImageAdapter;
    /**
     * This same list instance is handed to GridImageAdapter, so fillData clears and refills it in
     * place and then only needs to notify the adapter.
     */
    private ArrayList<String> user_image_list = new ArrayList<>();

    /**
     * Built lazily by updateSql from mUser and reused for later cache writes.
     */
    private CHAT_USER chat_user;

    private PopView_EditNick popViewEditNick;

    /**
     * Stays 0 when the intent has no "user_id" extra; initView and the avatar click treat 0 the
     * same as the signed-in user's own id.
     */
    private int user_id;
    /**
     * Null until net4certificateInfoSuccess assigns it; fillData, showBtn and the click handlers
     * all read from it.
     */
    private USER mUser;
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_user_data);
        EventBus.getDefault().register(this);
        // Must be read before initView, which compares it with the current user to decide which
        // controls to show.
        user_id = getIntent().getIntExtra("user_id", 0);
        initPop();
        initView();
        initModel();
    }

    private void initPop() {
        popViewEditNick = new PopView_EditNick(this);
        popViewEditNick.setOnPopEditNickListener(this);
    }

    private void initModel() {
        chatModel = new ChatModel();
        // Shared singleton model, the same one used later for avatar and nickname updates and for
        // server user info.
        userModel = LogicService.getSingletonManagerForClass(UserModel.class);
        // The reply arrives in net4certificateInfoSuccess with this activity as delegate, and that
        // callback is the only place the screen gets filled.
        userModel.getCertificateInfo(user_id, this);
        showProgress(null);
    }

    private void initView() {
        topview_left_layout = findViewById(R.id.topview_left_layout);
        topview_left_layout.setOnClickListener(this);
        photoUtils = new PhotoUtils(this);
        popAvatar = new PopView_ChooseAvatar(this);
        popAvatar.setContactGone();
        popAvatar.setPopAvatarLister(this);

        img_avatar = (CircleImageView) findViewById(R.id.img_avatar);
        img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_user_status = (TextView) findViewById(R.id.txt_user_status);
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


        img_avatar.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_chat.setOnClickListener(this);


        // initModel runs after initView, so in onCreate mUser is still null here and filling waits
        // for the network callback.
        if (mUser != null) {
            fillData();
        }
        // Another user's profile, for example current id 5 and user_id 8, shows the chat and
        // blacklist bar and hides nickname editing. Own profile or id 0 reverses this.
        if (getCurrentUser().getUser_id() != user_id && user_id != 0) {
            ll_bottom.setVisibility(View.VISIBLE);
            img_update_nick.setVisibility(View.GONE);
        } else {
            img_avatar.setEnabled(true);
            ll_bottom.setVisibility(View.GONE);
            img_update_nick.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds the buyer brand chips from scratch on each fillData so repeated fills don't stack
     * duplicates; fbl_brand exists only after the buyer stub is inflated.
     */
    private void setUserBrandTagAdapter() {
        fbl_brand.removeAllViews();
        if (mUser.user_brand_list.size() > 0) {
            for (int i = 0; i < mUser.user_brand_list.size(); i++) {
                RelativeLayout inflate = createBaseFlexItemTextView(mUser.user_brand_list.get(i).user_brand);
                fbl_brand.addView(inflate, i);

            }
        }
    }

    /**
     * Same rebuild pattern as the brand chips, but for the buyer's label list in the second tab.
     */
    private void setUserLabelTagAdapter() {
        fbl_brand_class.removeAllViews();
        if (mUser.user_label_list.size() > 0) {
            for (int i = 0; i < mUser.user_label_list.size(); i++) {
                RelativeLayout inflate = createBaseFlexItemTextView(mUser.user_label_list.get(i).user_label);
                fbl_brand_class.addView(inflate, i);

            }
        }
    }

    /**
     * Reuses the adapter once it is attached, because it already holds user_image_list; otherwise
     * it creates and attaches one.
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
     * Seller counterpart of the brand chips; it needs the seller stub to be inflated first.
     */
    private void setShopBrandTagAdapter() {
        fbl_seller_brand.removeAllViews();
        if (mUser.shop_brand_list.size() > 0) {
            for (int i = 0; i < mUser.shop_brand_list.size(); i++) {
                RelativeLayout inflate = createBaseFlexItemTextView(mUser.shop_brand_list.get(i).shop_brand);
                fbl_seller_brand.addView(inflate, i);

            }
        }
    }

    /**
     * Fills the seller's second tab from shop_product, using each entry's shop_assort text.
     */
    private void setShopMainTagAdapter() {
        fbl_main_product.removeAllViews();
        if (mUser.shop_product.size() > 0) {
            for (int i = 0; i < mUser.shop_product.size(); i++) {
                RelativeLayout inflate = createBaseFlexItemTextView(mUser.shop_product.get(i).shop_assort);
                fbl_main_product.addView(inflate, i);

            }
        }
    }

    /**
     * Fills the seller's third tab from the shop_assort list.
     */
    private void setShopSecondTagAdapter() {
        fbl_second_product.removeAllViews();
        if (mUser.shop_assort.size() > 0) {
            for (int i = 0; i < mUser.shop_assort.size(); i++) {
                RelativeLayout inflate = createBaseFlexItemTextView(mUser.shop_assort.get(i).shop_assort);
                fbl_second_product.addView(inflate, i);

            }
        }
    }


    /**
     * Inflates one chip with a null parent, so the XML root's layout params are dropped; explicit
     * flex params with 10dp top and 15dp left margins, converted by DensityUtil, are set instead.
     */
    public RelativeLayout createBaseFlexItemTextView(String text) {
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dip2px(this, 10);
        lp.leftMargin = DensityUtil.dip2px(this, 15);
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.lp_griditem_brand, null);
        TextView textView = (TextView) relativeLayout.findViewById(R.id.txt_name);
        relativeLayout.setLayoutParams(lp);
        textView.setText(text);
        return relativeLayout;
    }


    /**
     * Exactly one header is selected and disabled, so tapping the active tab does nothing, and
     * only its content is visible. The buyer stub's views must already exist.
     */
    private void showBuyerType() {
        switch (show_type) {
            case TAB_ONE:
                //品牌
                rl_brand.setSelected(true);
                rl_brand.setEnabled(false);
                fbl_brand.setVisibility(View.VISIBLE);

                rl_brand_class.setSelected(false);
                rl_brand_class.setEnabled(true);
                fbl_brand_class.setVisibility(View.GONE);

                rl_img.setSelected(false);
                rl_img.setEnabled(true);
                grid_content.setVisibility(View.GONE);
                break;
            case TAB_TWO:
                //品牌标签
                rl_brand.setSelected(false);
                rl_brand.setEnabled(true);
                fbl_brand.setVisibility(View.GONE);

                rl_brand_class.setSelected(true);
                rl_brand_class.setEnabled(false);
                fbl_brand_class.setVisibility(View.VISIBLE);

                rl_img.setSelected(false);
                rl_img.setEnabled(true);
                grid_content.setVisibility(View.GONE);
                break;
            case TAB_THREE:
                //相关图片
                rl_brand.setSelected(false);
                rl_brand.setEnabled(true);
                fbl_brand.setVisibility(View.GONE);

                rl_brand_class.setSelected(false);
                rl_brand_class.setEnabled(true);
                fbl_brand_class.setVisibility(View.GONE);


                rl_img.setSelected(true);
                rl_img.setEnabled(false);
                grid_content.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Same tab rule as showBuyerType, applied to the seller's brand, main product and second
     * product sections.
     */
    private void showSellerType() {
        switch (show_type) {
            case TAB_ONE:
                //品牌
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
                //主营产品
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
                //次营产品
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
            default:
                break;
        }
    }


    /**
     * Rebuilds the whole screen from mUser and can run more than once. The rating label set near
     * the start is overwritten further down.
     */
    private void fillData() {
        txt_name.setText(mUser.getUser_name());
        img_avatar.setImageWithURL(this, mUser.getUser_avatar());
        // A user_state of 2 shows the phone field; any other state shows user_mobile.
        if (mUser.getUser_state() != 2) {
            txt_mobile.setText(mUser.getUser_mobile());
        } else {
            txt_mobile.setText(mUser.getPhone());
        }

        txt_evaluate.setText("良好");
        // user_class 0 takes the buyer path and hides the evaluation row; any other value takes
        // the seller path and shows it.
        if (mUser.getUser_class() == 0) {
            rl_evaluate.setVisibility(View.GONE);
            line_evaluate.setVisibility(View.GONE);
        } else {
            rl_evaluate.setVisibility(View.VISIBLE);
            line_evaluate.setVisibility(View.VISIBLE);
        }
        ll_certificate.setVisibility(View.VISIBLE);
        if (mUser.getUser_class() == 0) {
            //买家
            txt_user_status.setText("经销商");
            txt_market.setText(mUser.getUser_market());
            txt_shop_title.setText("门店名称");

            txt_shop_name.setText(mUser.getUser_shop_name());

            // ViewStub.inflate throws if called twice, so the tab views are looked up and wired
            // once, on the first fill only.
            if (ll_buyer == null) {
                ll_buyer = stub_buyer.inflate();
                rl_brand = findViewById(R.id.rl_brand);
                rl_brand_class = findViewById(R.id.rl_brand_class);
                rl_img = findViewById(R.id.rl_img);
                fbl_brand = (FlexboxLayout) findViewById(R.id.fbl_brand);
                fbl_brand_class = (FlexboxLayout) findViewById(R.id.fbl_brand_class);
                grid_content = (NoScrollGridView) findViewById(R.id.grid_content);
                rl_brand.setOnClickListener(this);
                rl_brand_class.setOnClickListener(this);
                rl_img.setOnClickListener(this);

            }
            // Uses the current show_type, so a refill keeps whichever tab was selected.
            showBuyerType();
            setUserBrandTagAdapter();
            setUserLabelTagAdapter();

            user_image_list.clear();
            for (USER_PIC USER_PIC : mUser.user_pic_list) {
                user_image_list.add(USER_PIC.user_pic_url);
            }
            setGridImageAdapter();
            // Buyers keep the certificate row, made visible above, only when user_state is 2;
            // sellers always keep it.
            if (mUser.getUser_state() != 2) {
                ll_certificate.setVisibility(View.GONE);
            }
        } else {
            //卖家
            txt_market.setText(mUser.getCate());
            txt_user_status.setText("厂家");
            txt_shop_title.setText("店铺名称");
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


        // The city line joins province and city with no separator. Once hidden, it isn't made
        // visible again by this method.
        if (!TextUtils.isEmpty(mUser.getUser_province())) {
            txt_city.setText("所在城市——" + mUser.getUser_province() + mUser.getUser_city());
        } else {
            txt_city.setVisibility(View.GONE);
        }

        // The float cast avoids integer division. For example, 8 good out of 10 gives 0.8, the top
        // label; 7 of 10 gives 0.7, the middle label; 5 of 10 gives the lowest. A count of 0 skips
        // the division and shows the middle label.
        if (mUser.getShop_evaluate_num() != 0) {
            float percentage = (float) mUser.getShop_good_evaluate() / mUser.getShop_evaluate_num();
            if (percentage >= 0.8) {
                txt_evaluate.setText("良好");
            } else if (percentage >= 0.6) {
                txt_evaluate.setText("一般");
            } else {
                txt_evaluate.setText("差");
            }
        } else {
            txt_evaluate.setText("一般");
        }


        // Runs after the branches above. The visitor label must come last because it overrides the
        // buyer status text set earlier.
        showBtn();
        if (mUser.getUser_state() != 2 && mUser.getUser_class() == 0) {
            txt_user_status.setText("游客");
        }
    }

    /**
     * An is_friend of 2 gives the "remove from blacklist" label; onClick compares this exact text
     * to choose which request to send, so both places must change together.
     */
    private void showBtn() {
        if (mUser.getIs_friend() == 2) {
            btn_submit.setText("取消拉黑");
            btn_submit.setSelected(true);
        } else {
            btn_submit.setText("拉入黑名单");
            btn_submit.setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chat:
                // Chat needs a non-empty hx username, and it is refused while the viewer has
                // blacklisted this user.
                if (mUser.getHx_username() != null && !mUser.getHx_username().equals("")) {
                    if (mUser.getIs_friend() == 2) {
                        showToast("你已经拉黑对方");
                        return;
                    }
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", mUser.getHx_username());
                    intent.putExtra("nick_name", mUser.getUser_name());
                    startActivity(intent);
                } else {
                    showToast("对方未开通此功能");
                }

                break;
            case R.id.btn_submit:
                if (StringUtils.isNullOrEmpty(mUser.getHx_username())){
                    showToast("对方未开通此功能");
                    return;
                }
                // The action follows the label that showBtn last set; the result arrives in
                // net4delteSuccess or net4addSuccess.
                if (btn_submit.getText().equals("取消拉黑")){
                    showProgress("取消拉黑中...");
                    chatModel.deladdBlack(mUser.getHx_username(),this);
                }else {
                    showProgress("拉黑中...");
                    chatModel.addBlack(mUser.getHx_username(),this);
                }

                break;
            case R.id.img_avatar:
                // Own profile opens the avatar chooser. Otherwise the avatar URL goes into a
                // one-child IMG, with type 0, for the image list viewer.
                if (getCurrentUser().getUser_id() == user_id || user_id == 0) {
                    popAvatar.showPopView();
                } else {
                    IMG quotationImg = new IMG();
                    IMG child_imgInfo = new IMG();
                    child_imgInfo.type = 0;
                    child_imgInfo.img_url = mUser.getUser_avatar();
                    quotationImg.child_list.add(child_imgInfo);

                    Intent intent = new Intent(this, ImageListWitesActivity.class);
                    intent.putExtra("img", quotationImg);
                    startActivity(intent);
                }
                break;
            case R.id.topview_left_layout:
                finish();
                break;
            case R.id.img_update_nick: {
                // Prefills the popup with the trimmed name shown on screen.
                String user_nick = txt_name.getText().toString().trim();
                popViewEditNick.setContent(TextUtils.isEmpty(user_nick) ? "" : user_nick);
                popViewEditNick.showPopView();
            }
            break;
            case R.id.rl_brand:
                // Each tab header click stores its index in show_type and then redraws the
                // matching tab set.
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
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoUtils works out the cropped file from the request code. A null path is ignored;
        // otherwise the preview is shown right away and the file is uploaded under "user_avatar".
        if (resultCode == Activity.RESULT_OK) {
            String path = photoUtils.getCropImgPath(requestCode, resultCode, data);
            if (path != null) {
                img_avatar.setImageBitmap(photoUtils.getFileBitMap(path, R.dimen.home_avatar_hw));
                HashMap<String, Object> map = new HashMap<>();
                map.put("user_avatar", new File(path));
                userModel.updateUser(map, this);
            }
        }
    }

    /**
     * Assigned in initView and shown only on the user's own profile.
     */
    private ImageView img_update_nick;

    /**
     * Writes the friend state to the local user cache: 2 after blacklisting, 0 after removal. The
     * record's identity fields are copied from mUser only the first time.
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

    /**
     * Runs for each posted EventNotifyUser and asks the server for user info with this activity as
     * delegate.
     */
    @Subscribe
    public void onEventMainThread(EventNotifyUser eventNotifyUser) {
        userModel.getSvrUserInfo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The photo comes back through onActivityResult, as it does for the album choice below.
     */
    @Override
    public void choose4Carma() {
        photoUtils.takePhoto();
    }

    @Override
    public void choose4Ablums() {
        photoUtils.pickPhoto();
    }

    /**
     * ACTION_DIAL opens the dialer with the current user's tel filled in; it doesn't place the
     * call.
     */
    @Override
    public void choose() {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + getCurrentUser().getTel()));
        startActivity(intent);
    }

    @Override
    public void net4certificateInfoSuccess(USER user) {
        mUser = user;
        fillData();

    }

    @Override
    public void net4certificateSuccess(USER user) {
    }

    /**
     * Runs after the server blacklist succeeds and mirrors it into EMClient; a failure there is
     * only logged. is_friend is set before showBtn because showBtn reads it. EventAddFriend(1) is
     * posted, and the conversation with this user is then deleted.
     */
    @Override
    public void net4addSuccess() {
        try {
            EMClient.getInstance().contactManager().addUserToBlackList(mUser.getHx_username(), true);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        mUser.setIs_friend(2);
        showBtn();
        updateSql(2);
        EventBus.getDefault().post(new EventAddFriend(1));
        EMClient.getInstance().chatManager().deleteConversation(mUser.getHx_username(), false);
    }

    /**
     * Mirrors the removal into EMClient using mUser's hx username. is_friend is reset to 0 before
     * the button and the cache are refreshed.
     */
    @Override
    public void net4delteSuccess(String hx_username) {
        try {
            EMClient.getInstance().contactManager().removeUserFromBlackList(mUser.getHx_username());
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        mUser.setIs_friend(0);
        updateSql(0);
        showBtn();
    }

    @Override
    public void net4searchSuccess(ArrayList<CHAT_USER> list) {

    }

    @Override
    public void net4friendListSuccess(ArrayList<CHAT_USER> list) {

    }

    @Override
    public void net4updateImgSuccess() {

    }

    /**
     * Left empty, because avatar and nickname changes are already shown locally before the request
     * is sent.
     */
    @Override
    public void net4userUpdateSuccess(USER user) {

    }

    @Override
    public void net4userInfo(USER _mUser) {

    }

    @Override
    public void net4getUserInfoSuccess(USER _mUser) {

    }

    /**
     * Sends the new user_name and shows it at once, without waiting for the update reply.
     */
    @Override
    public void chooseEditSure(String nickName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_name", nickName);
        userModel.updateUser(map, this);
        txt_name.setText(nickName);
    }

    @Override
    public void chooseEmpty() {
        showToast("请输入内容");
    }

    @Override
    public void chooseEditCancel() {

    }
}
