/*
 * Describes a small category under a parent category, parsed from camelCase JSON keys into
 * snake_case fields. The constructor that takes a name builds an entry by hand, with both ids left
 * at 0.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class CATEGORY implements Serializable {
    // 0 -》使用图标 1 - 》装修类型
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FITTING = 1;
    public int category_id;
    public int parent_id;
    public String category_name;//小类名字
    public String category_logo;//小类图标地址
    /**
     * UI selection flag; fromJson never sets it, so parsed entries start unselected.
     */
    public boolean select;
    public CATEGORY(String name){
        this.category_name = name;
    }
    public CATEGORY(){

    }
    public static CATEGORY fromJson(JSONObject json)
    {
        CATEGORY item = new CATEGORY();

        item.category_id = json.optInt("categoryId"); //小类ID
        item.parent_id = json.optInt("parentId");//大类ID

        item.category_name = json.optString("categoryName");//小类名字
        item.category_logo = json.optString("categoryLogo");//小类图标地址

        return item;
    }
}
