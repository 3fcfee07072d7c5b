/*
 * Loads, adds and deletes news reviews over HTTP. Each method fills a param map and queues a
 * BeeCallback on aq. The callback runs the inherited callback first and calls the
 * INewsReviewModeDelegate only when responStatus.ret is 0. getNewsList keeps list, p and hasNext
 * on the instance between calls, so a load-more builds on the result of the previous load.
 */
package com.quabetix.lightpulse.model.newsReviewModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.NewsReview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsReviewModel extends BaseSingleModel {
	public ArrayList<NewsReview> list;
	private boolean hasNext;
	
	/**
	 * Pages are 0-based: a fresh load asks for page 0, and a load-more asks for p+1, where p is
	 * the pageNum the server last returned.
	 */
	private int p = 0;
	private int ps = 15;
	
	public NewsReviewModel() {
		list = new ArrayList<NewsReview>();
	}


	/**
	 * 加载评论列表
	 * @param targetId
	 * @param userId
	 * @param ismore 是否加载下一页
	 * @param delegate
	 */
	
	public void getNewsList(int targetId,int userId,final boolean ismore,final INewsReviewModeDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				NewsReviewModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// A fresh load drops earlier reviews before appending this page.
					if(!ismore)
						list.clear();
					JSONArray activityArray = dataJson.optJSONArray("list");
					if (activityArray != null && activityArray.length() > 0) {
						for (int i = 0; i < activityArray.length(); i++) {
							NewsReview news = NewsReview.fromJson(activityArray.optJSONObject(i));
							list.add(news);
						}
					}
					
					int total = dataJson.optInt("total");
					int index = dataJson.optInt("pageNum");
					
					p =index;
					// More pages exist while fewer reviews are held than the server's total. With
					// total 40, pages of 15 give 15 and 30 (true), then 40 (false). A missing
					// total reads as 0 and gives false.
					if(list.size()<total){
						setHasNext(true);
					}else{
						setHasNext(false);
					}
					delegate.net4NewsReviewListSuccess(list);
				}
			}
		};
		
		int page=0;
		if(ismore)
			page = p+1;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("targetId", targetId);
		params.put("userId", userId);
		params.put("page", page);
		params.put("size", ps);
		
		// method 1: POST
		cb.url("topicnews/getreviewlist").type(JSONObject.class)
				.params(params).method(1);
		aq.ajax(cb, 1);
	}
	
	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void addReview(final int targetId,final int userId,int toUserId,String content,final INewsReviewModeDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				NewsReviewModel.this.callback(url, json, delegate);
				if(responStatus.ret == 0){
					// The added review is parsed from the top-level data object of the raw json
					// and passed on.
					NewsReview review = NewsReview.fromJson(json.optJSONObject("data"));
					delegate.net4AddReviewSuccess(review);
				}
			}
		};
		Map<String, Object> params = new HashMap<String,Object>();
		params.put("userId", userId);
		params.put("targetId", targetId);
		params.put("toUserId", toUserId);
		params.put("content", content);
		
		cb.url("topicnews/addreview").type(JSONObject.class)
		.params(params).method(1);
		aq.ajax(cb, 1);
	}
	
	public void deleteReview(int keyId,final INewsReviewModeDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				NewsReviewModel.this.callback(url, json, delegate);
				if(responStatus.ret == 0){
					delegate.net4DeleteReviewSuccess(responStatus);
				}
			}
		};
		// Sent as a GET carrying only keyId; a non-zero ret produces no delegate call.
		Map<String, Object> params = new HashMap<String,Object>();
		params.put("keyId", keyId);
		// method 0: GET
		cb.url("topicnews/deletereview").type(JSONObject.class)
		.params(params).method(0);
		aq.ajax(cb, 1);

	}
}
