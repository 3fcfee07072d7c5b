/*
 * Opens the screen a push or system message points to. LinkTo picks a target Activity from
 * jumpCode, attaches jumpValue (or the URL, message or message id) under the extra key that screen
 * reads, and starts it. When no target is chosen and isJumpBack is set, it falls back to
 * EgMainActivity.
 */
package com.quabetix.lightpulse.Utils;

import android.content.Context;
import android.content.Intent;

import com.quabetix.lightpulse.activity.EgMainActivity;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.activity.app.FeedBackDetailActivity;
import com.quabetix.lightpulse.activity.goods.ReleaseDetailWitesActivity;
import com.quabetix.lightpulse.activity.groupbuy.GroupBuyWitesActivity;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWitesActivity;
import com.quabetix.lightpulse.activity.order.OrderDetailWitesActivity;
import com.quabetix.lightpulse.activity.profile.UserPageWitesActivity;
import com.quabetix.lightpulse.activity.pushmsg.PushMsgItemContentActivity;
import com.quabetix.lightpulse.activity.shop.ShopArticleDetailWitesActivity;
import com.quabetix.lightpulse.activity.topic.TopicReviewDetailActivity;
import com.quabetix.lightpulse.protocol.PushMessageItem;

public class PushMsgUtils {


    /**
     * jumpUrl is read only for codes 4 and 10, and id only for code 0 without an item and for code
     * 10.
     */
    public static void LinkTo(Context mContext, int jumpCode, String jumpUrl, int jumpValue, boolean
            isJumpBack, PushMessageItem item, int id, String module) {
        Intent intent = null;
        // In the shop module, a user whose shop setting has canpreview 0 gets a toast and no
        // target. With isJumpBack true, the main-activity fallback below still opens.
        if ("shop".equals(module)
                && LoginManagerUtil.getInstance().getUser().getShopSetting().canpreview == 0) {
            ToastUtil.showToast(mContext, "您想查看访客记录且与他在线沟通\n请联系灯脉客服开通钻石会员");
        } else if (jumpCode == 0) {
            // Code 0 opens the message content screen, passing the whole item when given,
            // otherwise only its id.
            if (item != null) {
                intent = new Intent(mContext, PushMsgItemContentActivity.class);
                intent.putExtra("item", item);
            } else {
                intent = new Intent(mContext, PushMsgItemContentActivity.class);
                intent.putExtra("msgid", id);
            }
        } else if (jumpCode == 1) {// 订单详情
            intent = new Intent(mContext, OrderDetailWitesActivity.class);
            intent.putExtra("order_id", jumpValue);
        } else if (jumpCode == 2 || jumpCode == 1020 || jumpCode == 1021 || jumpCode == 1022 ||
                jumpCode == 1023) {// 发布的动态详情
            intent = new Intent(mContext, ReleaseDetailWitesActivity.class);
            intent.putExtra("id", jumpValue);
        } else if (jumpCode == 3) {// 意见详情
            intent = new Intent(mContext, FeedBackDetailActivity.class);
            intent.putExtra("opinion_id", jumpValue);
        } else if (jumpCode == 4) {// 固定页面（url）
            intent = new Intent(mContext, WebViewWitesActivity.class);
            intent.putExtra("weburl", jumpUrl);
        } else if (jumpCode == 5) { // 活动详情,不跳转
        } else if (jumpCode == 6) { // 减免优惠详情
            // The intent here comes from LinkUtils.setShopPage, tagged with the source
            // "SystemMessage".
            intent = LinkUtils.setShopPage(mContext, jumpValue, "SystemMessage");
        } else if (jumpCode == 7 || jumpCode == 307) {// 用户主页
            intent = new Intent(mContext, UserPageWitesActivity.class);
            intent.putExtra("user_id", jumpValue);
        } else if (jumpCode == 8 || jumpCode == 108) {// 软文详情
            intent = new Intent(mContext, ShopArticleDetailWitesActivity.class);
            intent.putExtra("articleid", jumpValue);
        } else if (jumpCode == 101 || jumpCode == 201) {// 话题，评论详情
            intent = new Intent(mContext, TopicReviewDetailActivity.class);
            intent.putExtra("topicId", jumpValue);
        } else if (jumpCode == 9 || jumpCode == 109 || jumpCode == 209) {// 商铺主页
            intent = new Intent(mContext, ShopHomeWitesActivity.class);
            intent.putExtra("user_id", jumpValue);
        } else if (jumpCode == 10) {
            intent = new Intent(mContext, GroupBuyWitesActivity.class);
            intent.putExtra("id", jumpValue);
            intent.putExtra("url", jumpUrl);
            intent.putExtra("msgid", id);
        }

        // Reached with a null intent for code 5, for any code not listed, and for the blocked shop
        // case.
        if (intent == null && isJumpBack) { // 推送消息
            intent = new Intent(mContext, EgMainActivity.class);
        }

        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
            // Activity, which Android otherwise rejects. Without isJumpBack and with no target,
            // nothing is started.
            if (isJumpBack)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

}
