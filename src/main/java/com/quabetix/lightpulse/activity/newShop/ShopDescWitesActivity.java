/*
 * Shows a shop's detail page from the SHOP object passed under the "shop" extra: membership grade,
 * labelled name, address, product and accessory lines, phone numbers, rating and introduction.
 * fillData draws the current shop into the views. It runs again when ShopModel delivers a fresh
 * detail, which happens after the comment screen returns RESULT_OK. Tapping the phone text opens a
 * chooser popup whose chosen number is dialled, the introduction opens a web page, and the right
 * navigation button shares the app link.
 */
package com.quabetix.lightpulse.activity.newShop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseTel;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.AppDataUtils;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.Utils.TelUtils;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.activity.shop.ShopCommentWitesActivity;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.ShopModel.IShopDelegate;
import com.quabetix.lightpulse.model.ShopModel.ShopModel;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;
import java.util.List;

public class ShopDescWitesActivity extends BaseWitesActivity implements View.OnClickListener, IShopDelegate, PopView_ChooseTel.OnPop_ChooseAvatarLister {

    private NavigationBar navigationBar;
    private WebImageView img_shop_icon;
    private TextView txt_merchant;
    private ImageView img_diamond;
    private TextView txt_level;
    private TextView txt_shop_name;
    private TextView txt_shop_address;
    private TextView txt_shop_product;
    private TextView txt_shop_assort;
    private TextView txt_shop_tel;
    private TextView txt_shop_tel_content;
    private TextView txt_shop_comment;
    private TextView txt_comment_num;
    private TextView txt_shop_desc;
    private TextView txt_shop_desc_more;
    private View v_comment;
    /**
     * Popup that lists the shop's phone numbers; the number picked in it comes back through
     * chooseItem.
     */
    private PopView_ChooseTel popView_chooseTel;

    /**
     * Request code for the comment screen; onActivityResult does not compare it.
     */
    private int COMMENTS = 0x65;

    private SHOP shop;
    private ShopModel shopModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_shop_desc);

        // Every view filled later reads this object, so the activity needs the "shop" extra to be
        // present.
        shop = (SHOP) getIntent().getSerializableExtra("shop");

        initView();
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        img_shop_icon = (WebImageView) findViewById(R.id.img_shop_icon);
        txt_merchant = (TextView) findViewById(R.id.txt_merchant);

        img_diamond = (ImageView) findViewById(R.id.img_diamond);
        txt_level = (TextView) findViewById(R.id.txt_level);

        txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);
        txt_shop_address = (TextView) findViewById(R.id.txt_shop_address);
        txt_shop_product = (TextView) findViewById(R.id.txt_shop_product);
        txt_shop_assort = (TextView) findViewById(R.id.txt_shop_assort);

        txt_shop_tel = (TextView) findViewById(R.id.txt_shop_tel);
        txt_shop_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both phone views open the same popup. It is created further down in initView,
                // before any click can happen.
                popView_chooseTel.showPopView();
            }
        });

        txt_shop_tel_content = (TextView) findViewById(R.id.txt_shop_tel_content);
        txt_shop_tel_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView_chooseTel.showPopView();
            }
        });

        txt_shop_comment = (TextView) findViewById(R.id.txt_shop_comment);
        txt_comment_num = (TextView) findViewById(R.id.txt_comment_num);
        v_comment = findViewById(R.id.v_comment);
        v_comment.setOnClickListener(this);

        txt_shop_desc = (TextView) findViewById(R.id.txt_shop_desc);
        txt_shop_desc.setOnClickListener(this);
        txt_shop_desc_more = (TextView) findViewById(R.id.txt_shop_desc_more);
        txt_shop_desc_more.setOnClickListener(this);

        // Both objects must exist before fillData, which registers the popup listener and hands
        // the popup its numbers.
        shopModel = new ShopModel();
        popView_chooseTel = new PopView_ChooseTel(this);
        popView_chooseTel.setContactGone();

        // The grade badge and label are set only here, not in fillData, so a shop refreshed
        // through net4ShopDetailSuccess leaves them as first shown. Any grade other than diamond
        // or gold falls back to the normal badge.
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

        fillData();
    }

    private void fillData() {
        img_shop_icon.setImageWithURL(this, shop.shop_logo);
        txt_merchant.setText(shop.shop_name);

        // Each label line colours and sizes its prefix. The span end matches the prefix length, 5
        // characters for "企业名称：" and 3 for "地址：", so only the prefix is drawn black at 15dp and
        // the value after it keeps the view's own style.
        SpannableString sp_name = new SpannableString("企业名称：" + shop.shop_name);
        sp_name.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp_name.setSpan(new AbsoluteSizeSpan(15, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_shop_name.setText(sp_name);

        SpannableString sp_address = new SpannableString("地址：" + shop.descaddress);
        sp_address.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp_address.setSpan(new AbsoluteSizeSpan(15, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_shop_address.setText(sp_address);

        StringBuffer product_str = new StringBuffer();
        // Product categories are joined with "、", so products A and B give "主营产品：A、B"; an empty
        // list leaves only the label.
        if (shop.product.size() > 0) {
            for (int i = 0; i < shop.product.size(); i++) {
                if (i == 0) {
                    product_str.append(shop.product.get(i).shop_assort);
                } else {
                    product_str.append("、" + shop.product.get(i).shop_assort);
                }
            }
        }
        SpannableString sp_product = new SpannableString("主营产品：" + product_str.toString());
        sp_product.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp_product.setSpan(new AbsoluteSizeSpan(15, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_shop_product.setText(sp_product);

        StringBuffer assort_str = new StringBuffer();
        // A null or empty assort list leaves only the label.
        if (shop.assort != null && shop.assort.size() > 0) {
            for (int i = 0; i < shop.assort.size(); i++) {
                if (i == 0) {
                    assort_str.append(shop.assort.get(i).shop_assort);
                } else {
                    assort_str.append("、" + shop.assort.get(i).shop_assort);
                }
            }
        }
        SpannableString sp_assort = new SpannableString("配套产品：" + assort_str.toString());
        sp_assort.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp_assort.setSpan(new AbsoluteSizeSpan(15, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_shop_assort.setText(sp_assort);

        // Numbers are laid out two per line, separated by three spaces. Each even index after the
        // first starts a new line, and each odd index follows on the same line. For numbers a, b
        // and c the text is "a   b", then "c" on the next line.
        List<String> tels = shop.getTels();
        StringBuilder telsStr = new StringBuilder();
        for (int i = 0; i < tels.size(); i++) {
            if (i % 2 == 0) {
                if (telsStr.length() > 0)
                    telsStr.append('\n');
            } else {
                telsStr.append("   ");
            }
            telsStr.append(tels.get(i));
        }
        txt_shop_tel_content.setText(telsStr);

        popView_chooseTel.setPopAvatarLister(this);
        popView_chooseTel.setTexts(shop.getTels());

        // Share of good evaluations as a whole percentage, cut down by integer division: 7 good
        // out of 9 gives 700 / 9 = 77, shown as "77%". Zero evaluations shows 0% and avoids
        // dividing by zero.
        int level = shop.shop_evaluate_num == 0 ? 0 : shop.shop_good_evaluate * 100 / shop.shop_evaluate_num;
        txt_comment_num.setText(shop.shop_evaluate_num + "条评价");
        txt_shop_comment.setText(level + "%");

        String content = shop.shop_introduce;
        // Joining the Spanned from Html.fromHtml with a String keeps only its plain text, so any
        // HTML styling is lost.
        SpannableString sp = new SpannableString("企业简介：" + Html.fromHtml(content));
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(15, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_shop_desc.setText(sp);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.txt_shop_desc:
            case R.id.txt_shop_desc_more:
                intent = new Intent(this, WebViewWitesActivity.class);
                intent.putExtra("webtitle", "企业简介");
                intent.putExtra("weburl", shop.shop_briefing_url);
                startActivity(intent);
                break;
            case R.id.v_comment:
                intent = new Intent(this, ShopCommentWitesActivity.class);
                intent.putExtra("user_id", shop.user_id);
                // The comment screen is started for a result, so that a RESULT_OK return can
                // reload this shop.
                startActivityForResult(intent, COMMENTS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, fetches the shop detail again by user_id. The
        // answer arrives through net4ShopDetailSuccess.
        if (resultCode == RESULT_OK)
            shopModel.getShopDetail(shop.user_id, this);
    }

    @Override
    public void net4ShopListSuccess(ArrayList<SHOP> shop_list) {

    }

    @Override
    public void net4ShopDetailSuccess(SHOP shop) {
        // Replaces the shown shop and redraws every section that fillData covers.
        this.shop = shop;
        fillData();
    }

    @Override
    public void net4ShopPlaceListSuccess(ArrayList<SHOP_PLACE> shop_places) {

    }

    @Override
    public void chooseItem(String num) {
        // An empty selection is ignored; any other number is dialled through TelUtils.
        if (!TextUtils.isEmpty(num)) {
            TelUtils.call(this, num);
        }
    }

    @Override
    public void choose() {

    }

    @Override
    public void navigationRight() {
        // Runs the base behaviour first, then opens the share screen with three empty strings and
        // the app's URL.
        super.navigationRight();
        ShareUtils.showShareActivity(this, "", "", "", AppDataUtils.getAppUrl(), false);
    }
}
