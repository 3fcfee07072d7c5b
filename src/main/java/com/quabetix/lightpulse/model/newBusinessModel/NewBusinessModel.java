/*
 * Fetches a paged list of business search results from the business/searchcity endpoint and
 * gathers them in business_list. getBusinessList clears the list and starts at page 1, while
 * getMoreBusinessList moves to the next page. Both send a POST of 30 items per page through
 * _getBusinessList. When ret is 0, the items are appended, hasRight and hasNext are set from
 * total, and the delegate gets the whole gathered list.
 */
package com.quabetix.lightpulse.model.newBusinessModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.NEWBUSINESS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述 : 商家搜索列表逻辑层
 */
public class NewBusinessModel extends BaseSingleModel {
	
	/**
	 * The same list instance gathers every page and is handed to the delegate after each
	 * successful response.
	 */
	public ArrayList<NEWBUSINESS> business_list ;
	
	public NewBusinessModel(){
		business_list = new ArrayList<NEWBUSINESS>();
	}
	private boolean hasNext;
	private boolean hasRight;
	private int p;
	private int ps = 30;
	public void getBusinessList(String userid,String searchValue,String city,
			final INewBusinessModelDelegate delegate) {
		// Clearing before the request drops earlier results even if this request then fails.
		business_list.clear();
		p = 1;
		_getBusinessList(userid, searchValue, city, delegate);
	}
	public void getMoreBusinessList(String userid,String searchValue,String city,
			final INewBusinessModelDelegate delegate) {
		// Raised before sending; the callback lowers it again if the request fails.
		p++;
		_getBusinessList(userid, searchValue, city, delegate);
	}

	private void _getBusinessList(String userid,String searchValue,String city,
			final INewBusinessModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				NewBusinessModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					JSONArray activityArray = dataJson.optJSONArray("list");
					if (activityArray != null && activityArray.length() > 0) {
						for (int i = 0; i < activityArray.length(); i++) {
							NEWBUSINESS news = NEWBUSINESS.fromJson(activityArray.optJSONObject(i));
							business_list.add(news);
						}
					}
					
					int total = dataJson.optInt("total");
					if(total==-1)
						setHasRight(false);
					else
						setHasRight(true);
						
					// With total 45, the first page gives 30 < 45, so hasNext is true; after page
					// two the list holds 45, so it is false. A total of -1 always gives false.
					if(business_list.size()<total){
						setHasNext(true);
					}else{
						setHasNext(false);
					}
					delegate.net4NewBusinessListSuccess(business_list);
				} else if (p > 1) {
					// Undoes a failed later page, so the next getMoreBusinessList asks for that
					// same page again.
					p--;
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", p);
		params.put("size", ps);
		
		params.put("userid", userid);
		params.put("searchvalue", searchValue);
		params.put("city", city);
		
		// method 1: POST
		cb.url("business/searchcity").type(JSONObject.class)
				.params(params).method(1);
		aq.ajax(cb, 1);
	}
	
	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
	/**
	 * 是否有权限（服务端返回 total 为 -1 时无）
	 */
	public boolean isHasRight() {
		return hasRight;
	}

	public void setHasRight(boolean hasRight) {
		this.hasRight = hasRight;
	}
	
	
}
