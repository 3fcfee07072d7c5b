/*
 * Builds Intents that open the app's screens with the extras each target reads, and starts them
 * from the given Context or Activity. Shop pages can be opened plainly or for a result and share
 * one Intent builder. Category selection is always started for a result, and its reply is read
 * back with the two getters. The mini-program entries all share one WeChat share call through
 * ShareSDK.
 */
package com.quabetix.lightpulse.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.quabetix.hyphenate.hxim.ui.ChatActivity;
import com.quabetix.lightpulse.activity.ImageListWitesActivity;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.activity.category.CategorySelectActivity;
import com.quabetix.lightpulse.activity.goods.SearchGoodsWitesActivity;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;
import com.quabetix.lightpulse.activity.news.NewsDetailWitesActivity;
import com.quabetix.lightpulse.activity.product.ProductWitesActivity;
import com.quabetix.lightpulse.activity.profile.UserPageWitesActivity;
import com.quabetix.lightpulse.protocol.IMG;
import com.quabetix.lightpulse.widget.topic.IPicture;

import java.util.List;

/**
 * 页面跳转
 */
public class LinkUtils {

    /**
     * 店铺主页，marker 为来源标记
     */
    public static Intent setShopPage(Context context, int userId, String marker) {
        // The same builder backs both toShopPage overloads, so both send identical extras.
        Intent intent = new Intent(context, ShopHomeWaitActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("marker", marker);
        return intent;
    }

    public static void toShopPage(Context context, int userId, String marker) {
        context.startActivity(setShopPage(context, userId, marker));
    }

    /**
     * requestCode comes back in the caller's onActivityResult.
     */
    public static void toShopPage(Activity activity, int userId, String marker, int requestCode) {
        activity.startActivityForResult(setShopPage(activity, userId, marker), requestCode);
    }

    /**
     * 个人主页
     */
    public static void toUserPage(Context context, int userId) {
        // The user ID travels as an int extra under user_id.
        Intent intent = new Intent(context, UserPageWitesActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    /**
     * 搜索店铺
     */
    public static void toSearchShop(Context context, int type, int shopType, int id, String shopMark) {
        // type, shopType, id and shopMark are passed through unchanged.
        Intent intent = new Intent(context, SearchGoodsWitesActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("shopType", shopType);
        intent.putExtra("id", id);
        intent.putExtra("shopMark", shopMark);
        context.startActivity(intent);
    }

    /**
     * 商品详情
     */
    public static void toProduct(Context context, int productId) {
        // The product ID is sent under productId.
        Intent intent = new Intent(context, ProductWitesActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    /**
     * 资讯详情
     */
    public static void toNewDetail(Context context, int newsId) {
        Intent intent = new Intent(context, NewsDetailWitesActivity.class);
        intent.putExtra("newsId", newsId);
        context.startActivity(intent);
    }

    /**
     * 聊天，hxUsername 为环信用户名
     */
    public static void toChat(Context context, String hxUsername, String name) {
        Intent intent = new Intent(context, ChatActivity.class);
        // The Hyphenate user name goes under the key userId, not a numeric user ID.
        intent.putExtra("userId", hxUsername);
        intent.putExtra("nick_name", name);
        context.startActivity(intent);
    }

    public static void toWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewWitesActivity.class);
        // The title and URL are sent under webtitle and weburl.
        intent.putExtra("webtitle", title);
        intent.putExtra("weburl", url);
        context.startActivity(intent);
    }

    /**
     * 查看大图
     */
    public static void toBigImagWatch(Context context, List<IPicture> list, int position) {
        // Each picture's URL becomes a child IMG of one wrapper IMG, which is sent as a single
        // extra, so IMG must be Serializable or Parcelable.
        IMG img = new IMG();
        // A null list throws here; an empty list sends a wrapper with no children, and position is
        // an index into list.
        for (IPicture p : list) {
            img.child_list.add(new IMG(p.getPictureUrl()));
        }
        Intent intent = new Intent(context, ImageListWitesActivity.class);
        intent.putExtra("img", img);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * 类别选择，maxCount 为 1 时单选
     */
    public static void toCategorySelect(Activity activity, int type, int requestCode, String[] cate,
                                        int maxCount, String title) {
        Intent intent = new Intent(activity, CategorySelectActivity.class);
        intent.putExtra("type", type);
        // cate carries the current choices as a string array.
        intent.putExtra("cate", cate);
        intent.putExtra("maxcount", maxCount);
        intent.putExtra("title", title);
        // signSelect follows from maxCount: 1 gives true and any other value gives false.
        intent.putExtra("signSelect", maxCount == 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String[] getCategorySelectExtra(Intent data) {
        // Both getters read the reply Intent, so a null data argument throws.
        return data.getStringArrayExtra("category");
    }

    public static int[] getCategorySelectValues(Intent data) {
        return data.getIntArrayExtra("values");
    }

    // 小程序：全国站点
    public static void toXCXSite(Context context) {
        // The mini-program entries differ only in the page path they hand to toXCX.
        toXCX("pages/site/site");
    }

    // 小程序：交易大厅
    public static void toXCXGroupBuy(Context context) {
        toXCX("pages/group/groupBuy");
    }

    // 小程序：投诉曝光
    public static void toXCXToushu(Context context) {
        toXCX("pages/toushu/toushu");
    }

    /**
     * Fills share params for the WeChat platform with a fixed title and text, the mini-program
     * user name and the page path, then shares through the platform.
     */
    private static void toXCX(String path) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("灯脉");
        sp.setText("我正在使用灯脉，小伙伴们快来下载吧");
        sp.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
        sp.setWxPath(path);
        sp.setShareType(12);
        platform.share(sp);
    }
}
