/*
 * Loads the area list from a server endpoint or from a bundled asset file, parses each entry of a
 * city_list array into an AREA, and hands the list to an IAreadModeDelegate. Both paths append
 * into the same areaList field, which neither method empties, and the delegate receives that
 * shared list object rather than a copy.
 */
package com.quabetix.lightpulse.model.AreaModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.Utils.AssetUtils;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.AREA;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaModel extends BaseSingleModel{
	private ArrayList<AREA> areaList= new ArrayList<AREA>();
	public void getAreaList(final IAreadModeDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// The base class callback runs first, and only after it does the code read the
				// inherited responStatus and dataJson.
				AreaModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					try {
						// getJSONArray throws JSONException when city_list is absent or is not an
						// array, so the catch below skips the delegate call entirely.
						JSONArray listArray = dataJson.getJSONArray("city_list");
						if(listArray!=null && listArray.length()>0){
							for(int i=0;i<listArray.length();i++){
								AREA area = AREA.formJson(listArray.optJSONObject(i));
								areaList.add(area);
							}
							
						}
					
						delegate.net4AreaListSuccess(areaList);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}
			}
			
		};
		cb.url("user/city_list").type(JSONObject.class).method(0);
		aq.ajax(cb);
	}
	public void getLocalAreaList(IAreadModeDelegate delegate){
		// If the asset yields null, nothing is parsed and the delegate is never called.
		JSONObject json = AssetUtils.getJson("city_list.json");
		if(json!=null){
			JSONArray listArray = json.optJSONObject("data").optJSONArray("city_list");
			if (listArray != null && listArray.length() > 0) {
				for (int i = 0; i < listArray.length(); i++) {
					AREA area = AREA.formJson(listArray.optJSONObject(i));
					areaList.add(area);
				}
			}
			delegate.net4AreaListSuccess(areaList);
		}
		
	}

}
