/*
 * Describes one place in a hierarchy of mall, street and city, all parsed from the same JSON
 * object, and exposes it through IName as a single name and key. The ids decide which level the
 * object stands for: a non-zero mall id wins, then a non-zero street id, and otherwise the city
 * fields are used. Floor entries are parsed only for a mall.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.adapter.recyclerView.IName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SHOP_PLACE implements Serializable, IName {

    public int cate_stores_id;//店id
    public String cate_stores_url;//店分享url
    public String cate_stores_briefing;//店简介
    public String cate_stores;//店名
    public String cate_stores_pic;//商城logo
    public String cate_stores_map;//平面图
    public String cate_stores_address;
    public int cate_stores_num;//楼层数
    public int cate_stores_floor;
    public ArrayList<FLOOR> floor_list = new ArrayList<>();//楼层信息


    public int cate_street_id;//街id
    public String cate_street_url;//街分享url
    public String cate_street_pic;
    public String cate_street_map;
    public String cate_street_briefing;//街简介
    public String cate_street;//街名
    public String cate_street_address;


    public int cate_city_id;//市id
    public String cate_city;
    public String cate_city_pic;//市logo

    /**
     * Holds one of the STREET_TYPE constants as sent by the server; fromJson does not check the
     * range.
     */
    public int street_type;//区域类型，0带logo，1带图

    public static final int STREET_TYPE_LOGO = 0;//带logo
    public static final int STREET_TYPE_PIC = 1;//带pic

    public static final int TYPE_ALL = 0;//全部
    public static final int TYPE_STORE = 1;//店
    public static final int TYPE_STREET = 2;//街
    public static final int TYPE_CITY = 3;//城
    public static final String TYPE = "shop_place_type";

    public static SHOP_PLACE fromJson(JSONObject json) {
        SHOP_PLACE model = new SHOP_PLACE();
        //商城相关
        model.cate_stores_id = json.optInt("cate_stores_id");
        model.cate_stores = json.optString("cate_stores");
        model.cate_stores_pic = json.optString("cate_stores_pic");
        model.cate_stores_map = json.optString("cate_stores_map");
        model.cate_stores_address = json.optString("cate_stores_address");
        model.cate_stores_briefing = json.optString("cate_stores_briefing");
        model.cate_stores_num = json.optInt("cate_stores_num");
        model.cate_stores_floor = json.optInt("cate_stores_floor");
        model.cate_stores_url = json.optString("cate_stores_url");

        // Floors are read only when the mall id is non-zero, so a street or city record keeps an
        // empty floor_list even if a floor array is present. A missing floor key gives a null
        // array, which is skipped.
        if (model.cate_stores_id != 0) {
            JSONArray array = json.optJSONArray("floor");//楼层
            if (array != null) {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject returns null for an element that is not an object, and
                        // that null is passed on to FLOOR.fromJson.
                        FLOOR floor = FLOOR.fromJson(array.optJSONObject(i));
                        model.floor_list.add(floor);
                    }
                }
            }
        }
        /**
         * 街区相关
         */
        model.cate_street_id = json.optInt("cate_street_id");
        model.cate_street = json.optString("cate_street");
        model.cate_street_pic = json.optString("cate_street_pic");
        model.cate_street_map = json.optString("cate_street_map");
        model.cate_street_address = json.optString("cate_street_address");

        model.cate_street_briefing = json.optString("cate_street_briefing");
        model.cate_street_url = json.optString("cate_street_url");
        /**
         * 城市相关
         */
        model.cate_city_id = json.optInt("cate_city_id");
        model.cate_city = json.optString("cate_city");
        model.cate_city_pic = json.optString("cate_city_pic");

        model.street_type = json.optInt("street_type");


        return model;
    }

    @Override
    public String getName() {
        // Example: with mall id 0 and street id 12 this returns cate_street. With all three ids 0
        // it returns the city name, which is empty if that key was absent.
        if (cate_stores_id != 0) {
            return cate_stores;
        } else if (cate_street_id != 0) {
            return cate_street;
        } else {
            return cate_city;
        }
    }

    @Override
    public int getKeyId() {
        // Uses the same priority as getName, so the name and the id always describe the same
        // level.
        if (cate_stores_id != 0) {
            return cate_stores_id;
        } else if (cate_street_id != 0) {
            return cate_street_id;
        } else {
            return cate_city_id;
        }
    }
}
