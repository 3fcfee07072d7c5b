/*
 * Loads profile-related lists (users, shops, dynamics, shop comments, feedback) from server
 * endpoints, parses them and keeps them in public list fields for the caller. Each request method
 * builds a BeeCallback with its parameters and sends it through aq.ajax. When the reply arrives,
 * it is first passed to the base callback, and only when responStatus.ret is 0 is dataJson's
 * "list" array parsed into the matching field and the delegate told. First-page methods clear
 * their list and set pageIndex to 0; the getMore variants pre-increment pageIndex and append, so a
 * first-page call must come first. pageIndex and hasNext are single fields shared by every list,
 * so paging two lists at once mixes their page numbers and flags.
 */
package com.quabetix.lightpulse.model.PorfileModel;

import com.mykar.framework.network.androidquery.callback.AjaxCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.FEEDBACK;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP_PRODUCT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileModel extends BaseSingleModel{
	
	/**
	 * Filled by both the user-list requests and getPreviewAll, so whichever reply arrives last
	 * decides its contents.
	 */
	public ArrayList<CHAT_USER> user_list = new ArrayList<CHAT_USER>();
	public ArrayList<SHOP> shop_list = new ArrayList<SHOP>();
	public ArrayList<DYNAMIC> dynamic_list = new ArrayList<DYNAMIC>();
	public ArrayList<SHOP_COMMENT> shop_comment_list = new ArrayList<SHOP_COMMENT>();//商家评论
	public List<FEEDBACK> feedbacks = new ArrayList<FEEDBACK>();//意见反馈
	/**
	 * True while the cached list holds fewer items than the server's "count". It is recomputed by
	 * whichever list request answered last.
	 */
	public boolean hasNext;
	
	/**
	 * Zero-based page number sent as "p". It is reset by every first-page request and advanced by
	 * every load-more request, whatever the list.
	 */
	private int pageIndex;
	private int pageSize = 10;
	
	/**
	 * Selectors for getUserList and getMoreUserList. Any other value leaves the URL null and it is
	 * passed on as is.
	 */
	public static final int TYPE_COL = 0;//收藏
	public static final int TYPE_TRACES = 1;
	public static final int TYPE_FANS = 2;
	
	/**
	 * Selectors for getShopList and getMoreShopList, kept distinct from the TYPE_ values above.
	 */
	public static final int USER_BROWSE = 3;
	public static final int USER_COL = 4;
	

	/**
	 * Loads the first page of a user list, replacing user_list. For example, with count 25 and a
	 * 10-item page, hasNext becomes true.
	 */
	public void getUserList(int type,final IProfileModelDelegate delegate) {
		String url = null;
		switch (type) {
		case TYPE_COL:
			url = "shop/my_col";
			break;
		case TYPE_TRACES:
			url = "shop/preview";
			break;
		case TYPE_FANS:
			url = "shop/fans";
			break;
		default:
			break;
		}
		// The reply handler runs later, after aq.ajax returns, so it reads the shared fields as
		// they are at that time.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProfileModel.this.callback(url, jo, delegate);
				// responStatus and dataJson are read only after the base callback above has run on
				// this reply; on a non-zero ret the delegate hears nothing from this handler.
				if (responStatus.ret == 0) {
					user_list.clear();
					// With no data object the list stays cleared, and the delegate still gets the
					// empty list while hasNext keeps its old value.
					if(dataJson != null){
						JSONArray arr = dataJson.optJSONArray("list");
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								CHAT_USER shop = CHAT_USER.fromJson(arr.optJSONObject(i));
								user_list.add(shop);
							}
						}
						int count = dataJson.optInt("count");
						// Compares the total cached so far with the server total: 10 < 25 gives
						// true, 25 < 25 gives false.
						hasNext = user_list.size() < count ? true : false;
						delegate.net4userListSuccess(user_list);
					}else{
						delegate.net4userListSuccess(user_list);
					}
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// Starts paging over: this request asks for page 0 with pageSize items.
		pageIndex = 0;
		params.put("p", pageIndex);
		params.put("ps", pageSize);
		cb.url(url).params(params)
		.type(JSONObject.class)
		.method(1);
		aq.ajax(cb);
	}
	
	//全部浏览
	public void getPreviewAll(int userId,final IProfileModelDelegate delegate) {
		// Fetches every preview entry for one shop in a single request, with no p/ps paging, and
		// replaces user_list. hasNext is left untouched.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProfileModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					user_list.clear();
					if (dataJson != null) {
						JSONArray arr = dataJson.optJSONArray("list");
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								CHAT_USER user = CHAT_USER.fromJson(arr.optJSONObject(i));
								user_list.add(user);
							}
						}
						delegate.net4userListSuccess(user_list);
					} else {
						delegate.net4userListSuccess(user_list);
					}
				
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// The userId argument is sent under the "shopid" key.
		params.put("shopid", userId);
		cb.url("shop/previewall").params(params)
		.type(JSONObject.class)
		.method(1);
		aq.ajax(cb);
		
		
		
	}
	
	/**
	 * Appends the next page of the chosen user list. After getUserList sent p=0, successive calls
	 * send p=1, p=2 and so on. pageIndex is raised before the request goes out, even if the
	 * request later fails.
	 */
	public void getMoreUserList(int type,final IProfileModelDelegate delegate) {
		String url = null;
		switch (type) {
		case TYPE_COL:
			url = "shop/my_col";
			break;
		case TYPE_TRACES:
			url = "shop/preview";
			break;
		case TYPE_FANS:
			url = "shop/fans";
			break;
		default:
			break;
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProfileModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					// Unlike the first-page handler, dataJson is used here without a null check.
					JSONArray arr = dataJson.optJSONArray("list");
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							CHAT_USER shop = CHAT_USER.fromJson(arr.optJSONObject(i));
							user_list.add(shop);
						}
					}
					int count = dataJson.optInt("count");
					hasNext = user_list.size() < count ? true : false;
					delegate.net4userListSuccess(user_list);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p", ++pageIndex);
		params.put("ps", pageSize);
		cb.url(url).params(params)
		.type(JSONObject.class)
		.method(1);
		aq.ajax(cb);
	}
	
	//删除浏览记录
	public void deleteFansRecord(String userId,final IShopDeleteDelegate delegate) {
		// Removes one preview entry by its id and reports only success to the delegate, with no
		// list data.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProfileModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					delegate.deleteRecordSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// The string argument goes out under "shop_preview_id".
		params.put("shop_preview_id", userId);
		cb.url("shop/preview_del").params(params)
		.type(JSONObject.class)
		.method(1);
		aq.ajax(cb);
		
	}
	
	/**
	 * Loads the first page of shops for USER_BROWSE or USER_COL, replacing shop_list. Each entry
	 * carries its products.
	 */
	public void getShopList(int type,final IProfileModelDelegate delegate) {
		String url = null;
		switch (type) {
		case USER_BROWSE:
			url = "user/preview";
			break;
		case USER_COL:
			url = "user/my_col";
			break;
		default:
			break;
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProfileModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					shop_list.clear();
					JSONArray arr = dataJson.optJSONArray("list");
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							// Each list entry also carries its "shop_product" array, parsed by
							// shopWithProducts.
							SHOP shop = shopWithProducts(arr.optJSONObject(i));
							shop_list.add(shop);
						}

					}
					int count = dataJson.optInt("count");
					// For example, count 12 after the first page of 10 gives hasNext true; one
					// more page brings the size to 12 and gives false.
					hasNext = shop_list.size() < count ? true : false;
					delegate.net4shopListSuccess(shop_list);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		pageIndex = 0;
		params.put("p", pageIndex);
		params.put("ps", pageSize);
		cb.url(url).params(params).type(JSONObject.class)
				.method(1);
		aq.ajax(cb);
	}
	
	/**
	 * Appends the next page of shops to shop_list. It relies on getShopList having set pageIndex
	 * to 0 for the same type beforehand.
	 */
	public void getMoreShopList(int type,final IProfileModelDelegate delegate) {
		String url = null;
		switch (type) {
		case USER_BROWSE:
			url = "user/preview";
			break;
		case USER_COL:
			url = "user/my_col";
			break;
		default:
			break;
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo,
					AjaxStatus status) {
				ProfileModel.this.callback(url, jo,delegate);
				if(responStatus.ret == 0){
					JSONArray arr = dataJson.optJSONArray("list");
					if (arr != null && arr.length() > 0) {
						for(int i = 0; i < arr.length(); i++){
							SHOP shop = shopWithProducts(arr.optJSONObject(i));
							shop_list.add(shop);
						}
					}
					int count = dataJson.optInt("count");
					hasNext = shop_list.size() < count ? true :false;
					delegate.net4shopListSuccess(shop_list);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// The pre-increment sends the page after the last one requested. A first-page call of
		// another list in between resets this back to 0.
		params.put("p", ++pageIndex);
		params.put("ps",pageSize);
		cb.url(url).params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
	
	//删除浏览记录
	public void deleteRecord(int userId,final IProfileModelDelegate delegate) {
		// Deletes one user-side browse record. Success is reported through net4shopListSuccess
		// with null, so that delegate method must accept a null list.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProfileModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					// Null here means "deleted", not a list. shop_list itself is not changed, so
					// the caller must reload or edit its own view.
					delegate.net4shopListSuccess(null);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shop_preview_id", userId);
		cb.url("user/preview_del").params(params)
		.type(JSONObject.class)
		.method(1);
		aq.ajax(cb);
	}
	
	//删除评论
		public void deletePingjia(String shop_comment_id,final IProfileModelDelegate delegate) {
			// Deletes one shop comment by its id and signals success with
			// net4shopListSuccess(null). shop_comment_list is not updated here.
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					ProfileModel.this.callback(url, jo, delegate);
					if (responStatus.ret == 0) {
						delegate.net4shopListSuccess(null);
					}
				}
			};
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("shop_comment_id", shop_comment_id);
			cb.url("user/comment_del").params(params)
			.type(JSONObject.class)
			.method(1);
			aq.ajax(cb);
		}
	//动态
	public void getDynamicList(final IProfileModelDelegate delegate) {
		// Loads the first page of dynamics from "user/dynamic", replacing dynamic_list, and
		// reports it through net4shopDynamicListSuccess.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo,
					AjaxStatus status) {
				ProfileModel.this.callback(url, jo,delegate);
				if(responStatus.ret == 0){
					dynamic_list.clear();
					JSONArray arr = dataJson.optJSONArray("list");
					if (arr != null && arr.length() > 0) {
						for(int i = 0; i < arr.length(); i++){
							DYNAMIC dynamic = DYNAMIC.fromJson(arr.optJSONObject(i));
							dynamic_list.add(dynamic);
						}
					}
					int count = dataJson.optInt("count");
					hasNext = dynamic_list.size() < count ? true :false;
					delegate.net4shopDynamicListSuccess(dynamic_list);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		pageIndex = 0;
		params.put("p", pageIndex);
		params.put("ps",pageSize);
		cb.url("user/dynamic").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
	
	/**
	 * Appends the next page of dynamics. It shares the same endpoint as the first-page call and
	 * differs only in the p value and in not clearing the list.
	 */
	public void getMoreDynamicList(final IProfileModelDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo,AjaxStatus status) {
				ProfileModel.this.callback(url, jo,delegate);
				if(responStatus.ret == 0){
					JSONArray arr = dataJson.optJSONArray("list");
					if (arr != null && arr.length() > 0) {
						for(int i = 0; i < arr.length(); i++){
							DYNAMIC dynamic = DYNAMIC.fromJson(arr.optJSONObject(i));
							dynamic_list.add(dynamic);
						}
					}
					int count = dataJson.optInt("count");
					hasNext = dynamic_list.size() < count ? true :false;
					delegate.net4shopDynamicListSuccess(dynamic_list);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p", ++pageIndex);
		params.put("ps",pageSize);
		cb.url("user/dynamic").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
	
	
	/**
	 * Loads the first page of shop comments from "user/comment", replacing shop_comment_list.
	 */
	public void getShopCommentList(final IProfileModelDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo,
					AjaxStatus status) {
				ProfileModel.this.callback(url, jo,delegate);
				if(responStatus.ret == 0){
					shop_comment_list.clear();
					JSONArray arr = dataJson.optJSONArray("list");
					if (arr != null && arr.length() > 0) {
						for(int i = 0; i < arr.length(); i++){
							SHOP_COMMENT shopComment = SHOP_COMMENT.fromJson(arr.optJSONObject(i));
							shop_comment_list.add(shopComment);
						}
					}
					int count = dataJson.optInt("count");
					hasNext = shop_comment_list.size() < count ? true :false;
					delegate.net4shopCommentListSuccess(shop_comment_list);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		pageIndex = 0;
		params.put("p", pageIndex);
		params.put("ps",pageSize);
		cb.url("user/comment").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
	
	/**
	 * Appends the next page of shop comments. hasNext then compares the accumulated total with the
	 * latest "count".
	 */
	public void getMoreShopCommentList(final IProfileModelDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo,AjaxStatus status) {
				ProfileModel.this.callback(url, jo,delegate);
				if(responStatus.ret == 0){
					JSONArray arr = dataJson.optJSONArray("list");
					if (arr != null && arr.length() > 0) {
						for(int i = 0; i < arr.length(); i++){
							SHOP_COMMENT shopComment = SHOP_COMMENT.fromJson(arr.optJSONObject(i));
							shop_comment_list.add(shopComment);
						}
					}
					int count = dataJson.optInt("count");
					hasNext = shop_comment_list.size() < count ? true :false;
					delegate.net4shopCommentListSuccess(shop_comment_list);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p", ++pageIndex);
		params.put("ps",pageSize);
		cb.url("user/comment").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
	
	//意见反馈列表
	public void getMyFeedBackList(final boolean isLoadMore,final IFeedBackDelegate delegate) {
		// One method covers both the first page and load-more, chosen by isLoadMore. The delegate
		// only gets a signal and reads the feedbacks field itself.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo,AjaxStatus status) {
				ProfileModel.this.callback(url, jo,delegate);
				if(responStatus.ret == 0){
					// The clear happens when the reply arrives, not when the request is sent, so
					// the old items stay visible until then.
					if(!isLoadMore){
						feedbacks.clear();
					}
					JSONArray arr = dataJson.optJSONArray("list");
					if (arr != null && arr.length() > 0) {
						for(int i = 0; i < arr.length(); i++){
							FEEDBACK feedBack = FEEDBACK.fromJson(arr.optJSONObject(i));
							feedbacks.add(feedBack);
						}
					}
					int count = dataJson.optInt("count");
					hasNext = feedbacks.size() < count ? true :false;
					delegate.getFeedBackListSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// For example, from pageIndex 2 a load-more sends p=3, while a refresh sends p=0.
		if(isLoadMore){
			pageIndex ++;
		}else{
			pageIndex = 0;
		}
		params.put("p", pageIndex);
		params.put("ps",pageSize);
		cb.url("user/my_opinion").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
	
	/**
	 * Fetches one feedback entry by opinion id and passes it straight to the delegate, without
	 * storing it in feedbacks.
	 */
	public void getFeedBackDetail(int opinionId,final IFeedBackDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo,AjaxStatus status) {
				ProfileModel.this.callback(url, jo,delegate);
				if(responStatus.ret == 0){
					// Unlike the list parsers, the whole data object is converted through Gson
					// into a FEEDBACK, so field mapping follows Gson rules rather than
					// FEEDBACK.fromJson.
					FEEDBACK feedback = mGson.fromJson(dataJson.toString(), FEEDBACK.class);
					delegate.getFeedBackDetailSuccess(feedback);
				}
				
			}
		};
		cb.url("user/opinion_detail").param("opinion_id", opinionId).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
	
	/** A shop of a list, with the products listed under it ("shop_product"). */
	private static SHOP shopWithProducts(JSONObject json) {
		// Builds the shop from the list entry, then appends each "shop_product" item to its
		// shop_product_list.
		SHOP shop = SHOP.fromJson(json);
		JSONArray products = json.optJSONArray("shop_product");
		// The null check sits in the loop condition, so an entry without "shop_product" simply
		// yields a shop with no products added.
		for (int j = 0; products != null && j < products.length(); j++) {
			shop.shop_product_list.add(SHOP_PRODUCT.fromJson(products.optJSONObject(j)));
		}
		return shop;
	}
}
