/*
 * Requests street items by street id, shops by street item id, and shop items by id, and turns
 * each JSON reply into a typed list for the matching delegate. Each method puts its one id into a
 * parameter map, attaches it and a fixed path to a BeeCallback, and sends it through the inherited
 * aq. Each reply first goes through the inherited callback, and then the shared responStatus field
 * decides whether the "data" array is parsed and passed on.
 */
package com.quabetix.lightpulse.model.streetModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.StreetItem;
import com.quabetix.lightpulse.protocol.StreetShop;
import com.quabetix.lightpulse.protocol.StreetShopItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreetModel extends BaseSingleModel {
	public void getStreetList(int streetId,final IStreetModeDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// responStatus is read only after this inherited handling of the reply, so keep
				// this call first.
				StreetModel.this.callback(url, json, delegate);
				// Only a ret of 0 leads to parsing; any other value ends here and the success
				// method is never called.
				if (responStatus.ret == 0) {
					try {
						List<StreetItem>  list=new ArrayList<StreetItem>();
						// If the reply has no "data" array, getJSONArray throws a JSONException,
						// which is caught below, and the delegate hears nothing.
						JSONArray array=json.getJSONArray("data");
						// An empty array skips the loop, so the delegate still gets an empty list.
						if(array!=null&&array.length()>0){
							for(int i=0;i<array.length();i++){
								StreetItem item=StreetItem.fromJson(array.optJSONObject(i));
								list.add(item);
							}
						}
						// The list keeps server order, with one entry per array element.
						delegate.net4GetStreetListSuccess(list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("streetId", streetId);
		cb.url("street/getStreetItems").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb, 1);
	}
	
	/**
	 * Same flow as getStreetList, but it sends the streetItemId key and builds StreetShop entries.
	 */
	public void getStreetShopList(int streetItemId,final IStreetShopModeDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				StreetModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					try {
						List<StreetShop>  list=new ArrayList<StreetShop>();
						JSONArray array=json.getJSONArray("data");
						if(array!=null&&array.length()>0){
							for(int i=0;i<array.length();i++){
								StreetShop item=StreetShop.fromJson(array.optJSONObject(i));
								list.add(item);
							}
						}
						delegate.net4GetStreetShopListSuccess(list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("streetItemId", streetItemId);
		cb.url("street/getStreetShopList").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb, 1);
	}
	
	/**
	 * Same flow again, with the streetShopItemId key and StreetShopItem entries.
	 */
	public void getStreetShopItemList(int streetShopItemId,final IStreetShopItemModeDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				StreetModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					try {
						List<StreetShopItem>  list=new ArrayList<StreetShopItem>();
						JSONArray array=json.getJSONArray("data");
						if(array!=null&&array.length()>0){
							for(int i=0;i<array.length();i++){
								StreetShopItem item=StreetShopItem.fromJson(array.optJSONObject(i));
								list.add(item);
							}
						}
						delegate.net4GetStreetShopItemListSuccess(list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("streetShopItemId", streetShopItemId);
		cb.url("street/getStreetShopItemList").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb, 1);
	}
}
