/*
 * Parses a shop dynamic post from JSON and expands its comma-separated picture string into a list
 * of DYNAMIC_IMG objects.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.Utils.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class DYNAMIC implements Serializable {
    public int shop_dynamic_id; //动态id
    public int user_id;
    public int shop_dynamic_num;//转发数量
    public int shop_dynamic_comment;//动态评论id
    public String shop_dynamic_content;//动态内容
    public String shop_dynamic_pic;//动态图片 url用,隔开
    public String shop_dynamic_time;//动态发表时间
    public int praise;//是否点赞，1-》赞 2-》不赞
    public String shop_logo;//店铺名 图标
    public String shop_name;//店铺名
    /**
     * Initialized to an empty list, so it stays non-null and empty when there are no pictures.
     */
    public ArrayList<DYNAMIC_IMG> dynamic_img_list = new ArrayList<DYNAMIC_IMG>();
    public static DYNAMIC fromJson(JSONObject json){
        DYNAMIC item = new DYNAMIC();
        item.shop_dynamic_id = json.optInt("shop_dynamic_id");			
        item.user_id = json.optInt("user_id");
        item.shop_dynamic_num = json.optInt("shop_dynamic_num");
        item.shop_dynamic_comment = json.optInt("shop_dynamic_comment");
        item.shop_dynamic_content = json.optString("shop_dynamic_content");
        item.shop_dynamic_pic = json.optString("shop_dynamic_pic");
        item.shop_dynamic_time = json.optString("shop_dynamic_time");
        item.praise = json.optInt("praise");
        item.shop_logo = json.optString("shop_logo");
        item.shop_name = json.optString("shop_name");
        // Skips the split for a value StringUtils.isEmpty reports as empty and for the literal
        // text null.
        if(!StringUtils.isEmpty(item.shop_dynamic_pic) && !"null".equals(item.shop_dynamic_pic)) {
            // Example: "a.jpg,b.jpg" gives two images; "a.jpg," gives one because String.split
            // drops trailing empty strings, while ",a.jpg" keeps a leading empty entry.
            String[] strings = item.shop_dynamic_pic.split(",");
            for(String str : strings){
                DYNAMIC_IMG dynamic_img = new DYNAMIC_IMG(str);
                item.dynamic_img_list.add(dynamic_img);
            }
        }
        return item;
    }
}
