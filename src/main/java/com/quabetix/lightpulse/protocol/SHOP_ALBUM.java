/*
 * Represents a shop photo album read from JSON and turns its settings back into request
 * parameters. fromJson copies the keys one to one. getParams sends the album id only when it is
 * non-zero and adds extra keys that depend on the visibility setting held in shop_album_power.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SHOP_ALBUM implements Serializable {
	
	/**
	 * These values are compared against shop_album_power in getParams, where only 2 and 3 add
	 * fields.
	 */
	public static final int PERMISSION_PUBLIC = 0;
	public static final int PERMISSION_OTHER = 1;
	public static final int PERMISSION_OTHER_NO = 2;
	public static final int PERMISSION_PWD = 3;
	
	
    public int shop_album_id;
    public int user_id;
    public String shop_album_name;
    public int shop_album_power;
    public String shop_album_pwd;
    public int shop_album_province_id;
    public int shop_album_city_id;
    public String shop_album_condition;
    public int shop_album_num;
    public int shop_album_time;
	public int shop_album_pic_id;
	public String pic;
	public ArrayList<SHOP_IMG> img_list = new ArrayList<SHOP_IMG>();
	
	
	public static SHOP_ALBUM fromJson(JSONObject json){
		SHOP_ALBUM model = new SHOP_ALBUM();
		model.shop_album_id = json.optInt("shop_album_id");
		model.user_id = json.optInt("user_id");
		model.shop_album_name = json.optString("shop_album_name");
		model.shop_album_power = json.optInt("shop_album_power");
		model.shop_album_pwd = json.optString("shop_album_pwd");
        model.shop_album_province_id = json.optInt("shop_album_province_id");
        model.shop_album_city_id = json.optInt("shop_album_city_id");
        model.shop_album_condition = json.optString("shop_album_condition");
        model.shop_album_num = json.optInt("shop_album_num");
        model.shop_album_time = json.optInt("shop_album_time");
		model.shop_album_pic_id = json.optInt("shop_album_pic_id");
		model.pic = json.optString("pic");
		return model;
	}
    public HashMap<String,Object> getParams(){
        HashMap<String,Object> params = new HashMap<>();
        // 0 is also what fromJson stores for a missing key, so such an album is sent without an
        // id.
        if(shop_album_id!=0)params.put("shop_album_id",shop_album_id);
        params.put("name",shop_album_name);
        params.put("power",shop_album_power);
        // Example: power 2 gives name, power, province_id, city_id and condition; power 3 gives
        // name, power and pwd; power 0 or 1 adds nothing beyond name and power.
        switch (shop_album_power){
            case PERMISSION_PWD://3
                params.put("pwd",shop_album_pwd);
                break;
            case PERMISSION_OTHER_NO://2
                params.put("province_id",shop_album_province_id);
                params.put("city_id",shop_album_city_id);
                params.put("condition",shop_album_condition);
                break;
        }
        return params;
    }
}
