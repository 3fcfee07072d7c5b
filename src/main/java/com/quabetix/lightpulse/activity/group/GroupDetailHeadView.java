/*
 * Builds the header view of a group-buy detail screen and fills it from one GROUP_DETAIL object.
 * The constructor inflates the layout, creates the spec and notice popups, then looks up every
 * child view and routes their clicks to this object. setGroupData stores the detail and calls
 * fillData, which writes the banner, an end-time countdown, prices, group progress, specs, the
 * first comment and the shop summary. onClick reads the stored detail, and its share, see-all and
 * avatar branches use it without a null check, so setGroupData must run before those views are
 * clicked.
 */
package com.quabetix.lightpulse.activity.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.mykar.framework.ui.view.image.WebImageView;
import com.mykar.framework.utils.DensityUtil;
import com.quabetix.EgFramework.Utils.TimeUtil;
import com.quabetix.hyphenate.hxim.ui.ChatActivity;
import com.quabetix.lightpulse.PopWindow.PopView_GroupNorms;
import com.quabetix.lightpulse.PopWindow.PopView_GroupNotice;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.Utils.string.FindResUtils;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.adapter.AutoPlayAdapter;
import com.quabetix.lightpulse.component.AutoPlayScrollView;
import com.quabetix.lightpulse.component.Custom_UserinfoClickBtn;
import com.quabetix.lightpulse.protocol.COMMENT;
import com.quabetix.lightpulse.protocol.GROUP_DETAIL;
import com.quabetix.lightpulse.resLoader.GroupLoader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One listener serves every clickable header view; onClick tells them apart by view id.
 */
public class GroupDetailHeadView implements View.OnClickListener{
    private GroupGoodsDetailActivity mActivity;
    private View contentView;
    private AutoPlayAdapter autoPlayAdapter;
    /**
     * Detail last passed to setGroupData; null until then, and read by both fillData and onClick.
     */
    private GROUP_DETAIL goods;
    private TextView txt_day_one,txt_day_two,txt_hour_one,txt_hour_two,tv_minute_one,txt_minute_two,txt_second_one,txt_second_two,txt_status,txt_title,txt_one,txt_group_price,txt_base_price,txt_group_num,txt_group_need_num,txt_group_limit_num,txt_group_buy_num
    ,txt_address,txt_group_know,txt_comment_num,txt_comment_name,txt_comment,txt_see_all,txt_store_name,txt_level,txt_goods_num,txt_people_num,txt_comment_one,txt_comment_two,txt_time_status,txt_group_status;
    private TextView txt_contact_store,txt_enter_store,txt_shared;
    private WebImageView img_store_avatar,img_single;
    private ImageView img_back,img_diamond,img_group_end;
    private Custom_UserinfoClickBtn btn_norms;
    private LinearLayout layout_time;
    private RelativeLayout layout_join_store,layout_comment,layout_single;
    private PopView_GroupNorms popNorms;
    private PopView_GroupNotice popNotice;
    public AutoPlayScrollView scrollView;
    private RatingBar ratingBar;
    /**
     * Set by fillData: true once the group's end time has passed, which selects the ended branch
     * instead of the countdown.
     */
    private boolean isClose;
    private CircleImageView img_avatar;


    /**
     * Inflating with a null root is what the lint suppression covers; the popups are created
     * before initHeadView so they exist before any click can reach onClick.
     */
    @SuppressLint("InflateParams")
	public GroupDetailHeadView(GroupGoodsDetailActivity mActivity){
        this.mActivity= mActivity;
        contentView= View.inflate(mActivity,R.layout.lp_head_group_detail,null);
        initPop();
        initHeadView(contentView);
    }

    /**
     * Returns the inflated root so the caller can place it on screen; it is valid right after
     * construction, before any data is set.
     */
    public View getContentView() {
        return contentView;
    }
    private void initPop() {
        popNotice =new PopView_GroupNotice(mActivity);
        popNorms=new PopView_GroupNorms(mActivity);
    }

    /**
     * Looks up all child views once and keeps them in fields, so fillData and the timer can write
     * to them without further lookups.
     */
    private void initHeadView(View v) {
        //更换默认图片
        img_single = (WebImageView) v.findViewById(R.id.img_single);
        // The single-image view gets a default album placeholder, shown until its URL loads in
        // fillData.
        img_single.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
        layout_single = (RelativeLayout)v.findViewById(R.id.layout_single);
        img_back= (ImageView) v.findViewById(R.id.img_back);
        img_group_end = (ImageView) v.findViewById(R.id.img_group_end);
        txt_group_status = (TextView) v.findViewById(R.id.txt_group_status);
        scrollView=(AutoPlayScrollView) v.findViewById(R.id.scrollView);
        autoPlayAdapter = new AutoPlayAdapter();
        // The 10 dp indicator margin is converted to pixels for the current screen density.
        scrollView.setIndicatorMarginBottom(DensityUtil.dip2px(mActivity.getApplicationContext(), 10));
        txt_time_status = (TextView) v.findViewById(R.id.txt_time_status);
        //倒计时
        layout_time=(LinearLayout) v.findViewById(R.id.layout_time);
        txt_day_one= (TextView) v.findViewById(R.id.txt_day_one);
        txt_day_two= (TextView) v.findViewById(R.id.txt_day_two);
        txt_hour_one= (TextView) v.findViewById(R.id.txt_hour_one);
        txt_hour_two= (TextView) v.findViewById(R.id.txt_hour_two);
        tv_minute_one= (TextView) v.findViewById(R.id.txt_minute_one);
        txt_minute_two= (TextView) v.findViewById(R.id.txt_minute_two);
        txt_second_one= (TextView) v.findViewById(R.id.txt_second_one);
        txt_second_two= (TextView) v.findViewById(R.id.txt_second_two);
        txt_status= (TextView) v.findViewById(R.id.txt_status);
        txt_shared= (TextView) v.findViewById(R.id.txt_shared);
        txt_title= (TextView) v.findViewById(R.id.txt_title);
        txt_one= (TextView) v.findViewById(R.id.txt_one);
        //价格
        txt_group_price= (TextView) v.findViewById(R.id.txt_group_price);
        txt_base_price= (TextView) v.findViewById(R.id.txt_base_price);
        //右方详情
        txt_group_num= (TextView) v.findViewById(R.id.txt_group_num);
        txt_group_need_num= (TextView) v.findViewById(R.id.txt_group_need_num);
        txt_group_limit_num= (TextView) v.findViewById(R.id.txt_group_limit_num);
        txt_group_buy_num= (TextView) v.findViewById(R.id.txt_group_buy_num);
        //底部详情
        txt_address= (TextView) v.findViewById(R.id.txt_address);
        txt_group_know= (TextView) v.findViewById(R.id.txt_group_know);
        btn_norms= (Custom_UserinfoClickBtn) v.findViewById(R.id.btn_norms);
        //评论
        txt_comment_num= (TextView) v.findViewById(R.id.txt_comment_num);
        layout_comment= (RelativeLayout) v.findViewById(R.id.layout_comment);
        img_avatar= (CircleImageView) v.findViewById(R.id.img_avatar);
        txt_comment_name= (TextView) v.findViewById(R.id.txt_comment_name);
        ratingBar= (RatingBar) v.findViewById(R.id.ratingBar);
        txt_comment= (TextView) v.findViewById(R.id.txt_comment);
        txt_see_all= (TextView) v.findViewById(R.id.txt_see_all);
        //商店
        img_store_avatar= (WebImageView) v.findViewById(R.id.img_store_avatar);
        txt_store_name= (TextView) v.findViewById(R.id.txt_store_name);
        txt_level= (TextView) v.findViewById(R.id.txt_level);
        img_diamond= (ImageView) v.findViewById(R.id.img_diamond);
        layout_join_store= (RelativeLayout) v.findViewById(R.id.layout_join_store);
        //商店详情
        txt_goods_num= (TextView) v.findViewById(R.id.txt_goods_num);
        txt_people_num= (TextView) v.findViewById(R.id.txt_people_num);
        txt_comment_one= (TextView) v.findViewById(R.id.txt_comment_one);
        txt_comment_two= (TextView) v.findViewById(R.id.txt_comment_two);
        //底部按钮
        txt_contact_store= (TextView) v.findViewById(R.id.txt_contact_store);
        txt_enter_store= (TextView) v.findViewById(R.id.txt_enter_store);
        // Nine views register this object; each maps to a case in onClick, and ids without a case
        // are ignored.
        img_back.setOnClickListener(this);
        txt_shared.setOnClickListener(this);
        txt_group_know.setOnClickListener(this);
        btn_norms.setOnClickListener(this);
        txt_see_all.setOnClickListener(this);
        layout_join_store.setOnClickListener(this);
        txt_contact_store.setOnClickListener(this);
        txt_enter_store.setOnClickListener(this);
        img_avatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_norms:
                //规格详情
                popNorms.showPopView();
                break;
            case R.id.txt_see_all:
                // The whole comment list travels as a Serializable extra, so the list object
                // returned by getComment must itself be Serializable or putExtra fails at runtime.
                Intent intent =new Intent(mActivity,CommentActivity.class);
                intent.putExtra("list", (Serializable)goods.getComment());
                // "ismy" is true when the goods owner id equals the logged-in user's id.
                intent.putExtra("ismy",goods.getUser_id()==LoginManagerUtil.getInstance().getUser().getUser_id()?true:false);
                mActivity.startActivity(intent);
                break;
            case R.id.layout_join_store:
            // Both the shop row and the enter-shop button fall through to the same shop-page
            // navigation.
            case R.id.txt_enter_store:
                //进入店铺
                if (goods != null) {
                    LinkUtils.toShopPage(mActivity,goods.getUser_id(),"GroupShop");
                }
                break;
            case R.id.txt_group_know:
                //拼团须知
                popNotice.showPopView();
                break;
            case R.id.img_back:
                mActivity.finish();
                break;
            case R.id.img_avatar:
                // Navigation happens only when the logged-in user owns the goods, and it opens the
                // page of the first comment's author, so the comment list needs at least one entry
                // here.
                if (goods.getUser_id()==LoginManagerUtil.getInstance().getUser().getUser_id()){
                    LinkUtils.toUserPage(mActivity,goods.getComment().get(0).getUser_id());
                }

                break;
            case R.id.txt_contact_store:
                // Users whose user_class is 1 get a toast instead of a chat; everyone else opens
                // ChatActivity with the Hyphenate username and the owner's display name.
                if(LoginManagerUtil.getInstance().getUser().getUser_class()==1){
                    mActivity.showToast("同行之间不开放此功能");
                }else if (goods != null) {
                    Intent intent2 = new Intent(mActivity, ChatActivity.class);
                    intent2.putExtra("userId", goods.getHx_username());
                    intent2.putExtra("nick_name",goods.getUser_name());
                    mActivity.startActivity(intent2);
                }
                break;
            case R.id.txt_shared:
                // The share screen is launched with the application context, using the activity's
                // title, subtitle, image and URL.
                ShareUtils.showShareActivity(mActivity.getApplicationContext(), goods.getActivity_title(),
                        goods.getActivity_subtitle(), goods.getActivity_img(), goods.getUrl(), false);
                break;
        }
    }

    /**
     * Each call replaces the stored detail and rewrites every header view from it.
     */
    public void setGroupData(GROUP_DETAIL data){
    	this.goods = data;
        fillData();
    }

    private void fillData() {

        // The banner list is cast to ArrayList, so getBanner must return that concrete type at
        // runtime or a ClassCastException is thrown.
        GroupLoader loader= new GroupLoader(mActivity, (ArrayList<String>) goods.getBanner());
        autoPlayAdapter.loadViews(loader.loaderGoodsviews(), loader.fistView(), loader.lastView(), R.drawable.indicator_autoimg);
        scrollView.setAdapter(autoPlayAdapter);

        //结束时间对比
        isClose = goods.getEnd_time()*1000L <= System.currentTimeMillis();
        //活动结束
        if (isClose){
            layout_time.setVisibility(View.GONE);
            txt_time_status.setText("拼团已结束");
            if (goods.getActivity_state()==2){
                txt_time_status.setText("拼团已结束（拼团失败）");
                img_group_end.setVisibility(View.VISIBLE);
                txt_group_status.setVisibility(View.VISIBLE);
            }
            if (goods.getActivity_state()==1){
                txt_time_status.setText("拼团已结束（拼团成功）");
            }
        }else{
            // The timer runs for the remaining milliseconds and ticks once per second.
            CountDownTimer cdt = new CountDownTimer(goods.getEnd_time()*1000L-System.currentTimeMillis(), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Stopping once the activity is destroyed keeps the timer from writing to
                    // views that are no longer shown.
                    if (mActivity.isDestroyed()) {
                        cancel();
                        return;
                    }
                    // Milliseconds become whole seconds; the code then reads the first two
                    // characters of each of four comma-separated fields (days, hours, minutes,
                    // seconds), so the formatted string must have that shape or charAt throws.
                    long time = millisUntilFinished / 1000;
                    String temp = TimeUtil.getTimeFormat(time);
                    String[] str = temp.split(",");
                    txt_day_one.setText(str[0].charAt(0)+"");
                    txt_day_two.setText(str[0].charAt(1)+"");
                    txt_hour_one.setText(str[1].charAt(0)+"");
                    txt_hour_two.setText(str[1].charAt(1)+"");
                    tv_minute_one.setText(str[2].charAt(0)+"");
                    txt_minute_two.setText(str[2].charAt(1)+"");
                    txt_second_one.setText(str[3].charAt(0)+"");
                    txt_second_two.setText(str[3].charAt(1)+"");

                    // Selected state is set on every tick, letting the digit views' selectors show
                    // the running style.
                    txt_day_one.setSelected(true);
                    txt_day_two.setSelected(true);
                    txt_hour_one.setSelected(true);
                    txt_hour_two.setSelected(true);
                    tv_minute_one.setSelected(true);
                    txt_minute_two.setSelected(true);
                    txt_second_one.setSelected(true);
                    txt_second_two.setSelected(true);
                }

                @Override
                public void onFinish() {
                    // On finish only the selected state is cleared; the digits and status text
                    // stay as the last tick left them.
                    txt_day_one.setSelected(false);
                    txt_day_two.setSelected(false);
                    txt_hour_one.setSelected(false);
                    txt_hour_two.setSelected(false);
                    tv_minute_one.setSelected(false);
                    txt_minute_two.setSelected(false);
                    txt_second_one.setSelected(false);
                    txt_second_two.setSelected(false);
                }
            };
            cdt.start();
        }

        txt_status.setText(goods.getActivity_type());
        txt_title.setText(goods.getActivity_name());
        // For the "in stock" activity type, the subtitle line is replaced with a ships-on-forming
        // message.
        if ("现货".equals(goods.getActivity_type())) {
            txt_one.setText("现货商品，成团后立即发货");
        }
        txt_group_price.setText(goods.getPresent_price()+"");
        txt_base_price.setText("¥ "+goods.getOriginal_price());
        txt_group_num.setText(goods.getActivity_num()+"只成团");
        // The need-count label depends on state: 2 reads ended and 1 reads formed, both in the
        // theme color.
        if (goods.getActivity_state()==2){
            txt_group_need_num.setTextColor(FindResUtils.getColor(R.color.app_theme_color));
            txt_group_need_num.setText("已结束");
        }
        if (goods.getActivity_state()==1){
            txt_group_need_num.setTextColor(FindResUtils.getColor(R.color.app_theme_color));
            txt_group_need_num.setText("已成团");
        }
        if(goods.getActivity_state()==0){
            // While open, the remaining count is activity_num minus buy_num, e.g. 10 and 7 show 3
            // left in the theme color between gray text; if buy_num has reached activity_num the
            // label reads formed instead.
            if (goods.getBuy_num()<goods.getActivity_num()){
                String html = "<font color='" + FindResUtils.getColor(R.color.gray) + "'>还剩</font><font color='" + FindResUtils.getColor(R.color.app_theme_color) + "'>" + (goods.getActivity_num()-goods.getBuy_num()) + "</font><font color='" + FindResUtils.getColor(R.color.gray) + "'>只成团</font>";
                txt_group_need_num.setText(Html.fromHtml(html));
            }else{
                txt_group_need_num.setTextColor(FindResUtils.getColor(R.color.app_theme_color));
                txt_group_need_num.setText("已成团");
            }
        }

        txt_group_limit_num.setText("限购"+goods.getMax_num()+"只");
        txt_group_buy_num.setText("已团"+goods.getBuy_num());
        txt_address.setText(goods.getActivity_address());
        btn_norms.setValue(goods.getGoods_model());
        //填充规格
        popNorms.setGroupType(goods.getGoods_model());
        popNorms.setGroupSize(goods.getGoods_size());
        popNorms.setGroupPower(goods.getGoods_power());
        popNorms.setGroupTexture(goods.getGoods_material());
        popNorms.setGroupElse(goods.getGoods_explain());

        // Only the first comment is previewed, while the heading shows the total count.
        if (goods.getComment().size()>0){
            txt_comment_num.setText("宝贝评价（"+goods.getComment().size()+"）");
            COMMENT bean = goods.getComment().get(0);
            img_avatar.setImageWithURL(mActivity,bean.getUser_avatar());
            if (bean.getUser_name()!=null && !bean.getUser_name().equals("")){
                // The commenter's name is masked to its first character plus two asterisks, e.g.
                // "abc" becomes "a**"; a null or empty name shows three asterisks.
                txt_comment_name.setText(bean.getUser_name().substring(0,1)+"**");
            }else{
                txt_comment_name.setText("***");
            }
            ratingBar.setRating(bean.getComment_star());
            txt_comment.setText(bean.getComment_content());
        }else{
            // With no comments the preview block is hidden and the heading shows a zero count.
            layout_comment.setVisibility(View.GONE);
            txt_comment_num.setText("暂无评价（0）");
        }


        //进店信息
        img_store_avatar.setImageWithURL(mActivity,goods.getShop_logo());
        txt_store_name.setText(goods.getShop_name());
        // Grades 0, 1 and 2 pick the normal, gold or diamond label and icon; any other grade
        // leaves both views as the layout set them.
        switch (goods.getShop_grade()){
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
        }
        txt_goods_num.setText(goods.getGoods_num()+"");
        int col =goods.getShop_col();
        // Collection counts under 10000 show as-is; larger ones are shown in units of ten thousand
        // with one decimal, e.g. 12345 becomes "1.2万", formatted with the default locale's decimal
        // separator.
        if (col<10000){
            txt_people_num.setText(col+"");
        }else{
            String temp= new String();
            txt_people_num.setText(String.format("%.1f",((float)col/10000))+"万");
        }
        int appraise;
        String rate;
        // With zero evaluations the division is skipped: the rate reads 0% but appraise defaults
        // to 90, so reputation still reads good.
        if (goods.getShop_evaluate_num()==0){
            rate="0%";
            appraise=90;
        }else{
            // Integer division truncates the rate, e.g. 2 good of 3 evaluations gives 66%, and 45
            // of 50 gives 90%.
            rate=goods.getShop_good_evaluate()*100/goods.getShop_evaluate_num()+"%";
            appraise=goods.getShop_good_evaluate()*100/goods.getShop_evaluate_num();
        }
        String renew;
        // A good-review percentage above 80 reads as good reputation; 80 or below reads as
        // average.
        if (appraise>80){
            renew="良好";
        }else{
            renew="一般";
        }
        // Each line is built from a gray label followed by a theme-colored value.
        txt_comment_one.setText(StringUtils.getColorText(mActivity.getResources().getColor(R.color.gray), "好评率\t",
                mActivity.getResources().getColor(R.color.app_theme_color), rate));
        txt_comment_two.setText(StringUtils.getColorText(mActivity.getResources().getColor(R.color.gray), "信誉度\t",
                mActivity.getResources().getColor(R.color.app_theme_color), renew));


        // With exactly one banner the auto-scroller is hidden and a static image shows that
        // banner; with more banners the scroller stays visible.
        if (goods.getBanner().size()==1){
            scrollView.setVisibility(View.GONE);
            layout_single.setVisibility(View.VISIBLE);
            img_single.setImageWithURL(mActivity,goods.getBanner().get(0));
        }

    }
}
