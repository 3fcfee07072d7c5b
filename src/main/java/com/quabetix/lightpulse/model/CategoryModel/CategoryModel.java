/*
 * Requests the categories for a given type from the server and delivers them, parsed into CATEGORY
 * objects, to an ICategoryModeDelegate.
 */
package com.quabetix.lightpulse.model.CategoryModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.CATEGORY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryModel extends BaseSingleModel {
	private ArrayList<CATEGORY> list=new ArrayList<CATEGORY>();
	public void getCategoryList(int type,final ICategoryModeDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CategoryModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {

					
					try {
						// A fresh list for each response means each delegate call receives only
						// that response's categories.
						ArrayList<CATEGORY> l = new ArrayList<CATEGORY>();
						// The array is read from the top-level data key of the raw response rather
						// than from dataJson. getJSONArray throws if the key is absent or is not
						// an array, and the catch then skips the delegate call.
						JSONArray datalist = json.getJSONArray("data");
						if(datalist!=null ){
							for(int i=0;i<datalist.length();i++){
								CATEGORY t = CATEGORY.fromJson(datalist.optJSONObject(i));
								l.add(t);
							}
						}
						delegate.net4CategoryListSuccess(l);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					

				}
			}
			
		};
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("type", type);
		cb.url("category/getallsublist").params(params).type(JSONObject.class).method(0);
		aq.ajax(cb,1);
	}
	
}
