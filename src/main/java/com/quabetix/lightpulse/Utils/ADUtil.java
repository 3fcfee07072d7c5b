/*
 * Opens the screen an advert points to. ActionClick picks a target by the advert's numeric type.
 * Type 1 opens a web view with linkdata as the address, while types 2, 3, 4, 6 and 7 parse
 * linkdata as an int id and open a shop, user, goods, order or article page. Any other type,
 * including 5, does nothing.
 */
package com.quabetix.lightpulse.Utils;

import android.content.Context;
import android.content.Intent;

import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.activity.goods.ReleaseDetailWitesActivity;
import com.quabetix.lightpulse.activity.order.OrderDetailWitesActivity;
import com.quabetix.lightpulse.activity.shop.ShopArticleDetailWitesActivity;
import com.quabetix.lightpulse.protocol.AD2;

/**
 * 广告类型
 * 1、Web地址，linkdata是Url地址
 * 2、店家，linkdata是店铺id
 * 3、个人，linkdata是用户id
 * 4、商品，linkdata是商品id
 * 6、订单，linkdata是订单id
 * 7、文章，linkdata是文章id
 */

public class ADUtil {

    public static void ActionClick(AD2 ad, Context context) {
        try {
            // Every exception, such as a NumberFormatException from non-numeric linkdata, is
            // swallowed by the empty catch, so a bad advert does nothing when clicked.
            switch (ad.type) {
                case 1:
                    Intent intent = new Intent(context, WebViewWitesActivity.class);
                    intent.putExtra("weburl", ad.linkdata);
                    context.startActivity(intent);
                    break;
                case 2:
                    Integer shop_id = Integer.valueOf(Integer.parseInt(ad.linkdata));
                    // The shop page also gets a source tag built from the advert's page field;
                    // page 3 gives "AD_3".
                    LinkUtils.toShopPage(context, shop_id, "AD_" + ad.page);
                    break;
                case 3:
                    Integer user_id = Integer.valueOf(Integer.parseInt(ad.linkdata));
                    LinkUtils.toUserPage(context, user_id);
                    break;
                case 4:
                    Integer good_id = Integer.parseInt(ad.linkdata);
                    Intent it = new Intent(context, ReleaseDetailWitesActivity.class);
                    // For example, type 4 with linkdata "42" starts the goods detail screen with
                    // extra id set to 42.
                    it.putExtra("id", good_id);
                    context.startActivity(it);
                    break;
                case 6:
                    Integer order_id = Integer.parseInt(ad.linkdata);
                    Intent iorder = new Intent(context, OrderDetailWitesActivity.class);
                    iorder.putExtra("order_id", order_id);
                    context.startActivity(iorder);
                    break;
                case 7:
                    Integer articleid = Integer.parseInt(ad.linkdata);
                    Intent iusong = new Intent(context, ShopArticleDetailWitesActivity.class);
                    iusong.putExtra("articleid", articleid);
                    context.startActivity(iusong);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }
}
