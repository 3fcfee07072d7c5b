/*
 * Carries one shipping address between the server and the client. fromJson copies each JSON key
 * into the field of the same name, and getAddParams or getEditParams turns the fields back into
 * request parameter maps. The two maps hold the same nine keys, except that the edit map also
 * carries address_id. user_id and address_create_time are read from JSON but are never sent back.
 * The getters and setters only read or write the public fields, so both access styles see the same
 * state.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class SHIP_ADDRESS implements Serializable {
	
    public int address_id;
    public int user_id;
    public String province_name;
    public String city_name;
    public String area_name;
    public String address_content;
    public String address_user_name;
    public String address_user_mobile;
    /**
     * Kept as the int flag from the server and sent back unchanged in both parameter maps, never
     * converted to a boolean.
     */
    public int is_default;
    public String address_create_time;
    public String logistics;
    public String logistics_mobile;
	
	/**
	 * Uses the org.json opt getters, so an absent key gives 0 for the int fields and an empty
	 * string for the text fields instead of throwing. A JSON object without address_id therefore
	 * yields an address whose id is 0.
	 */
	public static SHIP_ADDRESS fromJson(JSONObject json){
		SHIP_ADDRESS model = new SHIP_ADDRESS();
		model.address_id = json.optInt("address_id");
		model.user_id = json.optInt("user_id");
		model.province_name = json.optString("province_name");
		model.city_name = json.optString("city_name");
		model.area_name = json.optString("area_name");
		model.address_content = json.optString("address_content");
		model.address_user_name = json.optString("address_user_name");
		model.address_user_mobile = json.optString("address_user_mobile");
		model.is_default = json.optInt("is_default");
		model.address_create_time = json.optString("address_create_time");
        model.logistics = json.optString("logistics");
        model.logistics_mobile = json.optString("logistics_mobile");
		return model;
	}

    /**
     * Builds a fresh map on each call, with keys matching the JSON names, and leaves address_id
     * out. Text fields that are still null go into the map as null values, since HashMap accepts
     * them.
     */
    public HashMap<String,Object> getAddParams(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("province_name",province_name);
        params.put("city_name",city_name);
        params.put("area_name",area_name);
        params.put("address_content",address_content);
        params.put("address_user_name",address_user_name);
        params.put("address_user_mobile",address_user_mobile);
        params.put("logistics",logistics);
        params.put("logistics_mobile",logistics_mobile);
        params.put("is_default",is_default);
        return params;
    }

    /**
     * Has the same keys as getAddParams plus address_id, so an address created with new and never
     * given an id sends 0 here.
     */
    public HashMap<String,Object> getEditParams(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("address_id",address_id);
        params.put("province_name",province_name);
        params.put("city_name",city_name);
        params.put("area_name",area_name);
        params.put("address_content",address_content);
        params.put("address_user_name",address_user_name);
        params.put("address_user_mobile",address_user_mobile);
        params.put("logistics",logistics);
        params.put("logistics_mobile",logistics_mobile);
        params.put("is_default",is_default);
        return params;
    }

    /**
     * The accessors below do no checking or conversion, so a setter call and a direct field write
     * have the same effect.
     */
    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getAddress_content() {
        return address_content;
    }

    public void setAddress_content(String address_content) {
        this.address_content = address_content;
    }

    public String getAddress_user_name() {
        return address_user_name;
    }

    public void setAddress_user_name(String address_user_name) {
        this.address_user_name = address_user_name;
    }

    public String getAddress_user_mobile() {
        return address_user_mobile;
    }

    public void setAddress_user_mobile(String address_user_mobile) {
        this.address_user_mobile = address_user_mobile;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getAddress_create_time() {
        return address_create_time;
    }

    public void setAddress_create_time(String address_create_time) {
        this.address_create_time = address_create_time;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public String getLogistics_mobile() {
        return logistics_mobile;
    }

    public void setLogistics_mobile(String logistics_mobile) {
        this.logistics_mobile = logistics_mobile;
    }
}
