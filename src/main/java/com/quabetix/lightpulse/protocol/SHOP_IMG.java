/*
 * Holds one album picture read from JSON, plus a label derived from album_pic_time and client-side
 * fields for a local file path and a selection flag.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.EgFramework.Utils.DateUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class SHOP_IMG implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String shop_pic_url;
	public String album_type;
	public int user_id;
	public int shop_pic_id;
	public int shop_album_pic_id;
	public String album_material;
	public String album_power;
	public String album_size;
	public String album_explain;
	public String album_pic_url;
	public int shop_album_id;
	public String album_pic_time;
	public String filter;
	public int is_recommend;
	public int is_home;
	public int shop_ptime;
	public String local_path;//本地路径
	public boolean select;
	
	
	/**
	 * Only the album picture keys are read; shop_pic_url, user_id, shop_pic_id, shop_album_id and
	 * shop_ptime keep their defaults.
	 */
	public static SHOP_IMG fromJson(JSONObject json){
		SHOP_IMG model = new SHOP_IMG();
		model.shop_album_pic_id = json.optInt("shop_album_pic_id");
		model.album_pic_url = json.optString("album_pic_url");
		model.album_pic_time = json.optString("album_pic_time");
		model.album_type = json.optString("album_type");
        model.album_size = json.optString("album_size");
        model.album_power = json.optString("album_power");
        model.album_material = json.optString("album_material");
        model.album_explain = json.optString("album_explain");
		model.is_home = json.optInt("is_home");
		model.is_recommend = json.optInt("is_recommend");
		// filter is computed after album_pic_time is set, so these two assignments must stay in
		// this order. An absent time key passes an empty string to DateUtil.getDateString2.
		model.filter = DateUtil.getDateString2(model.album_pic_time);
		return model;
	}
    private HashMap<String,Object> getParams(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("album_type",album_type);

        return params;
    }

}
