/*
 * Builds a region tree from JSON: formJson reads id, parent_id and name, then recurses into the
 * optional city array so that each child becomes an AREA in citys. GetFilter derives the name's
 * initial letter through PinYinUtils on first use and caches it.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.Utils.PinYinUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AREA implements Serializable {
	public int id;
	public int parent_id;
	public String name;
	public ArrayList<AREA> citys = new ArrayList<>();
	public static AREA formJson(JSONObject json){
		AREA a = new AREA();
		a.id = json.optInt("id");
		a.parent_id = json.optInt("parent_id");
		a.name = json.optString("name");
		JSONArray array = json.optJSONArray("city");
		
		if(array != null){
			for (int i = 0; i < array.length(); i++) {
				AREA area = formJson(array.optJSONObject(i));
				a.citys.add(area);
			}
		}
		return a;
	}
	
	//首字母
	private String filter;
	public String GetFilter(){
		if(filter == null || filter.isEmpty()){
			filter = PinYinUtils.GetInitialLetter(name);
		}
		return filter;
	}
	
	/**
	 * Overrides the cached letter; passing null or an empty string makes the next GetFilter call
	 * recompute it from name.
	 */
	public void SetFilter(String val){
		filter = val;
	}
	
}
