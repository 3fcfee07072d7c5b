/*
 * Loads paged news lists, the list header image and single news details from the server. Each
 * request fills a param map, attaches a BeeCallback and queues it on aq. The callback runs the
 * inherited callback first, then parses the response and calls the matching INewsModeDelegate
 * method only when responStatus.ret is 0, so failed requests never reach the delegate. Paging
 * state (list, p, hasNext) lives on the instance and is shared between getNewsList calls, so a
 * load-more call relies on an earlier call having stored p.
 */
package com.quabetix.lightpulse.model.newsModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.NEWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsModel extends BaseSingleModel {
	/**
	 * Accumulates pages across calls; the same instance is passed to the delegate each time, so it
	 * changes under later loads.
	 */
	public ArrayList<NEWS> list;
	private boolean hasNext;
	private boolean hasRight;
	private int p = 1;
	private int ps = 15;
	
	public NewsModel() {
		list = new ArrayList<NEWS>();
	}
	

	/**
	 * 加载文章列表
	 * @param ismore 是否加载下一页
	 * @param delegate
	 */
	
	public void getNewsList(final boolean ismore,final INewsModeDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				NewsModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// A fresh load replaces the list, while a load-more appends to the pages
					// already held.
					if(!ismore)
						list.clear();
					JSONArray activityArray = dataJson.optJSONArray("list");
					if (activityArray != null && activityArray.length() > 0) {
						for (int i = 0; i < activityArray.length(); i++) {
							NEWS news = NEWS.fromJson(activityArray.optJSONObject(i));
							list.add(news);
						}
					}
					
					int totalPage = dataJson.optInt("pages");
					int index = dataJson.optInt("pageNum");
					
					p =index;
					// With pages 3 and pageNum 3 there is nothing more to fetch. Missing fields
					// both read as 0 and also give false.
					if(totalPage==index){
						setHasNext(false);
					}else{
						setHasNext(true);
					}
					delegate.net4NewsListSuccess(list);
				}
			}
		};
		
		// Pages are 1-based: a fresh load asks for page 1, and a load-more asks for the page after
		// the stored p, e.g. 3 after pageNum 2 was stored.
		int page=1;
		if(ismore)
			page = p+1;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("size", ps);
		
		
		
		// method 1: POST
		cb.url("topicnews/getlist").type(JSONObject.class)
				.params(params).method(1);
		aq.ajax(cb, 1);
	}
	
	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public boolean isHasRight() {
		return hasRight;
	}

	public void setHasRight(boolean hasRight) {
		this.hasRight = hasRight;
	}
	
	/**
	 * 文章列表头图
	 * @param delegate
	 */
	public void getHeadImage(final INewsModeDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				NewsModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// The url is read from the top-level data field of the raw json rather than
					// from dataJson.
					String image = json.optString("data");
					delegate.net4NewsHeadSuccess(image);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// method 0: GET
		cb.url("topicnews/getnewlistheadicon").type(JSONObject.class)
				.params(params).method(0);
		aq.ajax(cb, 1);
	}
	
	
	
	/**
	 * 新闻详情
	 * @param keyId
	 * @param delegate
	 */
	public void getDetail(final int keyId,final INewsModeDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				NewsModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					NEWS news = NEWS.fromJson(json.optJSONObject("data"));
					delegate.net4NewsDetailSuccess(news);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("keyid", keyId);
		
		cb.url("topicnews/get").type(JSONObject.class)
				.params(params).method(0);
		aq.ajax(cb, 1);
	}
	
}
