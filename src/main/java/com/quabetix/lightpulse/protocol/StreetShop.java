/*
 * Models one street display image with its size and the shops placed on it, parsed from JSON along
 * with a nested StreetShopItem list. The grade counts and the height-to-width scale are computed
 * lazily on first use. They are kept in private fields that start at -1, meaning not yet computed.
 * Once set, the counts are not recomputed, so edits to shopItemList or to the picture size after
 * the first getter call do not show in later results.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返回某街道所有店铺
 */
public class StreetShop implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 暂不显示
     */
    public final static int TYPE_NONE = 1;
    /**
     * 店铺
     */
    public final static int TYPE_SHOP = 0;

    public int keyid;//图片id
    public String name;//图片名称
    public int streetitemid;//街道主键id
    public String pic;//图片
    public String thumpic;//缩略图
    public int picwidth;//宽
    public int picheight;//高
    public int status;//状态 0正常，
    public int sort;//排序
    public String remark;//备注
    public int type;//类型
    public long recrodtime;//时间
    public String shopnum;//店铺ID串
    public List<StreetShopItem> shopItemList;//店铺对象
    public StreetShop(){
        shopItemList = new ArrayList<StreetShopItem>();
    }

    public static StreetShop fromJson(JSONObject json){
        StreetShop item = new StreetShop();
        item.keyid = json.optInt("keyid");//图片id
        item.name = json.optString("name");// 图片名称
        item.streetitemid = json.optInt("streetitemid");//街道主键id
        item.pic = json.optString("pic");  //图片
        item.thumpic = json.optString("thumpic"); //缩略图
        item.picwidth = json.optInt("picwidth");//宽
        item.picheight = json.optInt("picheight");//高
        item.status = json.optInt("status"); //状态 0正常，
        item.sort = json.optInt("sort");//排序
        item.remark = json.optString("remark");//备注
        item.type = json.optInt("type"); //类型
        item.recrodtime = json.optLong("recrodtime"); //时间
        item.shopnum = json.optString("shopnum");//店铺串

        // A missing shopItemList key leaves an empty list rather than null.
        item.shopItemList = new ArrayList<StreetShopItem>();
        JSONArray shopListArray = json.optJSONArray("shopItemList");
        if (shopListArray != null) {
            for (int i = 0; i < shopListArray.length(); i++) {
                StreetShopItem streetshopitem = StreetShopItem.fromJson(shopListArray.optJSONObject(i));
                item.shopItemList.add(streetshopitem);
            }
        }
        return item;
    }
    /**
     * 其他店铺数量
     */
    private int gradeNormalCount = -1;
    /**
     * 钻石店铺数量
     */
    private int gradediamondCount= -1;
    /**
     * 黄金店铺数量
     */
    private int gradeGoldCount = -1;

    /**
     * 缩放比例
     */
    private float scale = -1;

    /**
     * One pass puts each item into exactly one bucket: diamond or gold by the USER constants, and
     * anything else normal. For example, grades diamond, gold and other give counts of 1, 1 and 1.
     */
    private void setGradeCount(){
        gradeNormalCount = 0;
        gradediamondCount = 0;
        gradeGoldCount = 0;
        for(StreetShopItem item : shopItemList){
            if(item.shopGrade == USER.shop_grade_diamond){
                gradediamondCount++;
            }else if(item.shopGrade == USER.shop_grade_gold){
                gradeGoldCount++;
            }else{
                gradeNormalCount++;
            }
        }
    }

    /**
     * Any of the three getters fills all three counts at once, so one scan serves them all.
     */
    public int getGradeNormalCount() {
        if(gradeNormalCount < 0){
            setGradeCount();
        }
        return gradeNormalCount;
    }

    public int getGradeDiamondCount() {
        if(gradediamondCount<0){
            setGradeCount();
        }
        return gradediamondCount;
    }

    public int getGradeGoldCount() {
        if( gradeGoldCount < 0){
            setGradeCount();
        }
        return gradeGoldCount;
    }

    public float getScale() {
        if(scale < 0){
            // The cast makes this a float division, so a picture 600 high and 300 wide gives 2.0.
            // A zero width gives infinity or NaN instead of throwing an exception.
            scale =  (float)( picheight)/picwidth;
        }
        return scale;
    }
}
