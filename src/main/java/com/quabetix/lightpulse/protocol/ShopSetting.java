/*
 * Holds a shop's settings as int flags, read from a JSON object by fromJson.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 店铺设置
 */
public class ShopSetting implements Serializable{
    //是否打开微信转账，1开启，0关闭
    public int openwechatad;
    //抵扣策略：1提额高，0抵扣高
    public int deductionpolicy;
    //是否对用户预览谁给我返利信息，1开启，0关闭
    public int canpreview;
    //哪个店铺设定的
    public int shopid;

    /**
     * A missing key yields 0, which the field notes define as the transfer switch off, preview off
     * and deduction policy 0.
     */
    public static ShopSetting fromJson(JSONObject json){
        ShopSetting setting = new ShopSetting();
        setting.openwechatad = json.optInt("openwechatad");
        setting.deductionpolicy = json.optInt("deductionpolicy");
        setting.canpreview = json.optInt("canpreview");
        setting.shopid = json.optInt("shopid");
        return setting;
    }
}
