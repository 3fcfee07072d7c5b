package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 街道下店铺列表的店铺对象
 */
public class StreetShopItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int keyid;//店铺所属街道id
    public String name;//星级名
    public String shortname;//级别， 1 钻石店铺， 2 黄金店铺，其他普通店铺(街道店)
    public String title;//称号
    public String pic;//图片
    public int streetshopid;//所属街道id
    public int shopid;//店铺id
    public int status;//状态
    public long recordtime;//录入时间
    public int sort;//排序
    public String remark;//备注
    public String shopName;//店铺名称
    public String shopLogo;//店铺logo
    public int shopGrade = 0;//店铺等级；1普通，2钻石，3皇冠
    public int userId;//店主id
    public int userStatus;//店主身份；1普通消费者，2店主
    public int userClass;//店主级别 1普通，2黄金，3白金

    public static StreetShopItem fromJson(JSONObject json){
        StreetShopItem item = new StreetShopItem();
        item.keyid = json.optInt("keyid");//店铺所属街道id
        item.name = json.optString("name");//星级名
        item.shortname = json.optString("shortname");// 级别， 1 钻石店铺， 2 黄金店铺，其他普通店铺
        item.title = json.optString("title");//称号
        item.pic = json.optString("pic");//图片
        item.streetshopid = json.optInt("streetshopid");//所属街道id
        item.shopid = json.optInt("shopid");//店铺id
        item.status = json.optInt("status");//状态
        item.recordtime = json.optLong("recordtime");//录入时间
        item.sort = json.optInt("sort");//排序
        item.remark = json.optString("remark");//备注
        item.shopName = json.optString("shopName");//店铺名称
        item.shopLogo = json.optString("shopLogo");// 店铺logo
        item.shopGrade = json.optInt("shopGrade");//店铺等级
        item.userId = json.optInt("userId");// 店主id
        item.userStatus = json.optInt("userStatus");//店主身份；1普通消费者，2店主
        item.userClass = json.optInt("userClass");//店主级别 1普通，2黄金，3白金
        return item;
    }
}
