/*
 * Fetches city data for a delegate. A search returns a city list and may also return a recommended
 * list. A lookup by id returns one AREA. Each response first goes through the inherited callback,
 * which fills the responStatus and dataJson that the handlers read. The recommended list is cached
 * in fields so that later searches stop asking for it.
 */
package com.quabetix.lightpulse.model.AreaModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.AREA;
import com.quabetix.lightpulse.protocol.CITY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityModel extends BaseSingleModel{
	private ArrayList<CITY> areaList= new ArrayList<CITY>();
	 /**
	  * Set once a response carries "reecommendList", even an empty one.
	  */
	 private boolean reecommendLoader =false;
	 private ArrayList<CITY> reecommendList =new ArrayList<CITY>();
	public void getCityList(String value,final ICityModeDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CityModel.this.callback(url, json, delegate);
				// Only ret 0 leads to a success call on the delegate.
				if (responStatus.ret == 0) {
					try {
						JSONArray listArray = dataJson.getJSONArray("list");
						// Cleared before parsing, so the list holds only the latest search and
						// stays empty when "list" is empty.
						areaList.clear();
						if(listArray!=null && listArray.length()>0){
							for(int i=0;i<listArray.length();i++){
								CITY area = CITY.formJson(listArray.optJSONObject(i));
								areaList.add(area);
							}
							
						}
						// Stays null when the key is absent or its array is empty, so the delegate
						// then gets null, not an empty list.
						ArrayList<CITY> rlist = null;
						if(dataJson.has("reecommendList")){
							listArray = dataJson.getJSONArray("reecommendList");
							if(listArray!=null && listArray.length()>0){
								 rlist = new ArrayList<CITY>();
								for(int i=0;i<listArray.length();i++){
									CITY area = CITY.formJson(listArray.optJSONObject(i));
									rlist.add(area);
								}
								
							}
							reecommendList =rlist;
							reecommendLoader=true;
						}
						delegate.net4AreaListSuccess(areaList,rlist);
					} catch (JSONException e) {
						// A missing "list" key or any other parse failure skips the delegate call.
						e.printStackTrace();
					}
					
					
				}
			}
			
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("searchvalue", value);
		// the recommended list is requested only until it has been loaded once
		if (!reecommendLoader) {
			params.put("loadreecommendList", 1);
		}
		cb.url("area/search").params(params).type(JSONObject.class).method(0);
		aq.ajax(cb, 1);
	}
	public void getCityById(int id,final ICityModeDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CityModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// Gson maps the whole data object onto one AREA.
					AREA area = mGson.fromJson(dataJson.toString(), AREA.class);
					delegate.net4CitySuccess(area);
					
				}
			}
			
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		cb.url("city/searchbyid").params(params).type(JSONObject.class).method(0);
		aq.ajax(cb, 1);
	}

}
