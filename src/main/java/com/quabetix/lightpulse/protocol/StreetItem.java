/*
 * Parses a street entry and its nested shop displays from JSON. fromJson fills the scalar fields,
 * then hands each shopList element to StreetShop.fromJson, which in turn parses its own
 * StreetShopItem list.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreetItem implements Serializable{

    private static final long serialVersionUID = 1L;
    public int keyid;//地址id
    public int streetid;//所属县街道
    public String name;//街道名
    public long recordtime;//录入时间
    public String remark;//备注价格，免费，收费
    public int status;//状态 显示 1不显示
    public int sort;//排序
    public List<StreetShop> shopList;//可用店铺信息
    public String pic;
    /**
     * The list starts empty so that a bare new StreetItem can be iterated without a null check.
     */
    public StreetItem(){
        shopList = new ArrayList<StreetShop>();
    }

    public static StreetItem fromJson(JSONObject json){
        StreetItem item = new StreetItem();
        item.keyid = json.optInt("keyid");//地址id
        item.streetid = json.optInt("streetid") ;//所属县街道id
        item.name = json.optString("name");//街道名
        item.recordtime = json.optLong("recordtime");//录入时间
        item.remark = json.optString("remark");//备注价格，免费，收费
        item.status = json.optInt("status");//状态 显示 1不显示
        item.sort = json.optInt("sort");//排序
        item.pic = json.optString("pic"); //街道图片

        // A fresh list is made even when the key is missing, so shopList is empty rather than
        // null; an empty array also leaves it empty.
        item.shopList = new ArrayList<StreetShop>();
        JSONArray shopListArray = json.optJSONArray("shopList");
        if (shopListArray != null) {
            for (int i = 0; i < shopListArray.length(); i++) {
                StreetShop streetShop = StreetShop.fromJson(shopListArray.optJSONObject(i));
                item.shopList.add(streetShop);
            }
        }
        return item;
    }
}
