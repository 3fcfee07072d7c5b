/*
 * Fetches shop lists, shop details, comments, follow actions and picture groups from a JSON
 * server, and hands the parsed results to delegate interfaces. Each public method fills a
 * parameter map, attaches an anonymous BeeCallback to an endpoint path and sends it through the
 * inherited aq. Each callback first passes the response to the inherited callback, then, only when
 * the inherited responStatus.ret is 0, parses the inherited dataJson and calls the delegate's
 * success method. Most list methods come in first-page and more-page pairs that share page,
 * hasNext and one public list: the first-page call resets page and clears the list, and the more
 * call raises page and appends to it.
 */
package com.quabetix.lightpulse.model.ShopModel;

import com.mykar.framework.network.androidquery.callback.AjaxCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP_IMG;
import com.quabetix.lightpulse.protocol.SHOP_PIC;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;
import com.quabetix.lightpulse.protocol.ShopPic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one paging cursor for every list family, so only one family can be paged at a time.
 */
public class ShopModel extends BaseSingleModel {
	/**
	 * Sent as "ps" by the hot, search and comment requests; the place-detail requests send a fixed
	 * 30 instead.
	 */
	private int pageSize = 10;
	/**
	 * Starts at 1 for home/cate_detail paging but at 0 for the hot, search and comment paging, so
	 * a more call continues from whichever first-page call ran last.
	 */
	private int page;
	
	/**
	 * Filled by the place-detail, hot and search methods, and the same instance is handed to the
	 * delegate each time, so later responses clear or append to a list the caller already holds.
	 */
	public ArrayList<SHOP> shop_list = new ArrayList<SHOP>();
	public ArrayList<CHAT_USER> user_list = new ArrayList<CHAT_USER>();
	public ArrayList<SHOP_COMMENT> shop_comment_list = new ArrayList<SHOP_COMMENT>();
	public ArrayList<SHOP_PLACE> shop_place_list = new ArrayList<SHOP_PLACE>();
	/**
	 * Recomputed on every successful list response: the place-detail pair sets it from the
	 * response's "page", and the hot, search and comment methods set it by comparing the list size
	 * with "count".
	 */
	public boolean hasNext;

	public int getPageSize() {
		return pageSize;
	}
	
	public int getPage() {
		return page;
	}
	/**
	 * Posts to home/cate and builds a fresh local list, so the shared fields page, hasNext and
	 * shop_list are left alone. loadtype is never sent; it is only passed back to the delegate
	 * unchanged, together with the server's page.
	 */
	public void getShopPlaceList(int user_id,int shops_id,final int loadtype,int page,int pagesize,final IShopDelegates delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// This local list hides the shop_list field, so each response gives the
					// delegate a new list.
					List<SHOP_PLACE> shop_list = new ArrayList<SHOP_PLACE>();
					JSONArray array = dataJson.optJSONArray("list");
					// optInt yields 0 when "page" is missing.
					int page = dataJson.optInt("page");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							SHOP_PLACE shop = SHOP_PLACE.fromJson(array.optJSONObject(i));
							shop_list.add(shop);
						}
					}
					delegate.net4ShopPlaceListSuccess(shop_list,page,loadtype);
				}
			}
		};

		Map<String, Object> param = new HashMap<String, Object>();
		// user_id is sent under the key "type" and shops_id under "shoptype".
		param.put("type", user_id);
		param.put("shoptype", shops_id);
		param.put("page", page);
		param.put("ps", pagesize);

		cb.url("home/cate").params(param).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * Same request with the page size fixed at 30.
	 */
	public void getShopPlaceList(int user_id,int shops_id,int loadtype,int page, IShopDelegates delegate) {
		
		this.getShopPlaceList(user_id, shops_id, loadtype,page, 30, delegate);
	}
	/********
	 * 商家列表
	 * type=1 时按楼层 floor_id 筛选
	 ********/
	public void getShopPlaceDetail(int type, int shoptype,int floor_id,int category_id, final IShopDelegate delegate) {
		// Replaces shop_list with the first page from home/cate_detail.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// Cleared only on success, so a failed refresh keeps the earlier rows.
					shop_list.clear();
					JSONArray array = dataJson.optJSONArray("list");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							SHOP shop = SHOP.fromJson(array.optJSONObject(i));
							shop_list.add(shop);
						}
					}
					int page = dataJson.optInt("page");
					// Any non-zero "page" in the response means there is more; a missing key reads
					// as 0, so hasNext becomes false.
					if (page != 0) {
						hasNext = true;
					}else {
						hasNext = false;
					}
					delegate.net4ShopListSuccess(shop_list);
				}
			}
		};
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		if (type == 1) {
			param.put("floor_id", floor_id);
		}
		// A negative category_id, such as -1, leaves out the category filter.
		if (category_id > -1) {
			param.put("category_id", category_id);
		}
		// Sets the cursor to 1, so the next getMoreShopPlaceDetail sends page 2.
		page = 1;
		param.put("page", page);
		param.put("ps", 30);
		param.put("id", shoptype);
		
		cb.url("home/cate_detail").params(param).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
	
	/**
	 * Appends the next home/cate_detail page to shop_list using the same filters as
	 * getShopPlaceDetail; call getShopPlaceDetail first so page starts from 1.
	 */
	public void getMoreShopPlaceDetail(int type, int shoptype,int floor_id,int category_id, final IShopDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					JSONArray array = dataJson.optJSONArray("list");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							SHOP shop = SHOP.fromJson(array.optJSONObject(i));
							shop_list.add(shop);
						}
					}
					int page = dataJson.optInt("page");
					if (page != 0) {
						hasNext = true;
					}else {
						hasNext = false;
					}
					delegate.net4ShopListSuccess(shop_list);
				}
			}
		};
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		if (type == 1) {
			param.put("floor_id", floor_id);
		}
		if (category_id > -1) {
			param.put("category_id", category_id);
		}
		// The cursor is raised before the request is sent and stays raised even if the response's
		// ret is non-zero.
		param.put("page", ++page);
		param.put("ps", 30);
		param.put("id", shoptype);
		
		cb.url("home/cate_detail").params(param).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * Loads one shop from shop/shop and fills its sub-lists from the response's product, assort,
	 * pic, img and aptitude arrays.
	 */
	public void getShopDetail(int shop_id, final IShopDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// The SHOP is built from the whole dataJson, then each optional array is
					// appended to its list; a missing or empty array adds nothing.
					SHOP shop = SHOP.fromJson(dataJson);
					JSONArray array = dataJson.optJSONArray("product");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							SHOP.ASSORT comment = SHOP.ASSORT.fromJson(array.optJSONObject(i));
							shop.product.add(comment);
						}
					}
					JSONArray array0 = dataJson.optJSONArray("assort");
					if (array0 != null && array0.length() > 0) {
						for (int i = 0; i < array0.length(); i++) {
							SHOP.ASSORT comment = SHOP.ASSORT.fromJson(array0.optJSONObject(i));
							shop.assort.add(comment);
						}
					}
					JSONArray array1 = dataJson.optJSONArray("pic");
					if (array1 != null && array1.length() > 0) {
						for (int i = 0; i < array1.length(); i++) {
							SHOP_PIC shop_pic = SHOP_PIC.fromJson(array1.optJSONObject(i));
							shop.shop_pic_list.add(shop_pic);
						}
					}
					JSONArray array2 = dataJson.optJSONArray("img");
					if (array2 != null && array2.length() > 0) {
						for (int i = 0; i < array2.length(); i++) {
							SHOP_IMG shop_img = SHOP_IMG.fromJson(array2.optJSONObject(i));
							shop.shop_img_list.add(shop_img);
						}
					}
					
					JSONArray array3 = dataJson.optJSONArray("aptitude");
					if (array3 != null && array3.length() > 0) {
						for (int i = 0; i < array3.length(); i++) {
							// Aptitude entries are plain values, read with optString into a list
							// of strings.
							shop.aptitude_img_list.add(array3.optString(i));
						}
					}
					
					
					delegate.net4ShopDetailSuccess(shop);
				}
			}
		};
		Map<String, Object> param = new HashMap<String, Object>();
		// user_id is sent only for a non-zero shop_id that differs from the logged-in user's id.
		// For example, a user with id 5 asking for shop 5 sends no parameters at all.
		if (shop_id != 0 && LoginManagerUtil.getInstance().getUser().getUser_id() != shop_id) {
			param.put("user_id", shop_id);
		}
		cb.url("shop/shop").params(param).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * Posts shop_id to shop/col; a success carries no data, and only the delegate is told.
	 */
	public void addAttention(int shop_id, final IShopAttentionDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					delegate.net4addAttentionSuccess();
				}
			}
		};
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("shop_id", shop_id);
		cb.url("shop/col").params(param).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * Posts shop_id to shop/col_del, the counterpart of addAttention.
	 */
	public void cancelAttention(int shop_id, final IShopAttentionDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					delegate.net4cancelAttention();
				}
			}
		};
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("shop_id", shop_id);
		cb.url("shop/col_del").params(param).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * Loads the first page of home/hot into shop_list, replacing what it held.
	 */
	public void getHotShopList(final IShopDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					shop_list.clear();
					JSONArray array = dataJson.optJSONArray("list");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							SHOP shop = SHOP.fromJson(array.optJSONObject(i));
							shop_list.add(shop);
						}
					}
					int count = dataJson.optInt("count");
					// With count 25 and pageSize 10, one page gives 10 < 25, so hasNext is true;
					// after three pages, 25 < 25 is false. A missing count reads as 0, so hasNext
					// is false.
					if (shop_list.size() < count) {
						hasNext = true;
					}else {
						hasNext = false;
					}
					delegate.net4ShopListSuccess(shop_list);
				}
			}
		};

		Map<String, Object> param = new HashMap<String, Object>();
		// The hot list counts pages from 0, so the first more call sends p=1.
		page = 0;
		param.put("p", page);
		param.put("ps", pageSize);

		cb.url("home/hot").params(param).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * Appends the next home/hot page to shop_list; call getHotShopList first so page starts at 0.
	 */
	public void getHotShopMoreList(final IShopDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					JSONArray array = dataJson.optJSONArray("list");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							SHOP shop = SHOP.fromJson(array.optJSONObject(i));
							shop_list.add(shop);
						}
					}
					int count = dataJson.optInt("count");
					if (shop_list.size() < count) {
						hasNext = true;
					}else {
						hasNext = false;
					}
					delegate.net4ShopListSuccess(shop_list);
				} else {
					// Undoes the increment when ret is non-zero, so a retry asks for the same
					// page. For example, page 2 becomes 3 for the request and goes back to 2 on
					// failure.
					page--;
				}
			}
		};

		Map<String, Object> param = new HashMap<String, Object>();
		page++;
		param.put("p", page);
		param.put("ps", pageSize);

		cb.url("home/hot").params(param).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
	/**
	 * Runs a first-page search on home/search and replaces shop_list with the results.
	 */
	public void searchShopList(int type, String search, int category_id,int floor_id,int shoptype,final IShopDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					shop_list.clear();
					JSONArray array = dataJson.optJSONArray("list");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							SHOP shop = SHOP.fromJson(array.optJSONObject(i));
							shop_list.add(shop);
						}
					}
					int count = dataJson.optInt("count");
					if (shop_list.size() < count) {
						hasNext = true;
					}else {
						hasNext = false;
					}
					delegate.net4ShopListSuccess(shop_list);
				}
			}
		};

		Map<String, Object> param = new HashMap<String, Object>();
		page = 0;
		param.put("p", page);
		param.put("ps", pageSize);
		// type and floor_id are sent only when non-zero, and floor_id goes under the key "id".
		if (type != 0) {
			param.put("type", type);
		}
		
		if (floor_id != 0) {
			param.put("id", floor_id);
		}

		// category_id is always sent, under the key "order", and search is sent as given.
		param.put("order", category_id);
		param.put("search", search);
		param.put("shoptype", shoptype);

		cb.url("home/search").params(param).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * Appends the next home/search page with the same filters; unlike getHotShopMoreList, page
	 * stays advanced when ret is non-zero.
	 */
	public void searchMoreShopList(int type, String search, int category_id,int floor_id,int shoptype,final IShopDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					JSONArray array = dataJson.optJSONArray("list");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							SHOP shop = SHOP.fromJson(array.optJSONObject(i));
							shop_list.add(shop);
						}
					}
					int count = dataJson.optInt("count");
					if (shop_list.size() < count) {
						hasNext = true;
					}else {
						hasNext = false;
					}
					delegate.net4ShopListSuccess(shop_list);
				}
			}
		};

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("p", ++page);
		param.put("ps", pageSize);
		if (type != 0) {
			param.put("type", type);
		}
		
		if (floor_id != 0) {
			param.put("id", floor_id);
		}

		param.put("order", category_id);
		param.put("search", search);
		param.put("shoptype", shoptype);

		cb.url("home/search").params(param).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
	
	/**
	 * Loads the first page of shop/comment into shop_comment_list. The delegate gets only a SHOP
	 * built from the same dataJson, so the comments reach callers only through the public
	 * shop_comment_list field.
	 */
	public void getShopCommentList(int shop_id,int type, final IShopDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					shop_comment_list.clear();
					SHOP shop = SHOP.fromJson(dataJson);
					JSONArray array = dataJson.optJSONArray("list");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							SHOP_COMMENT comment = SHOP_COMMENT.fromJson(array.optJSONObject(i));
							shop_comment_list.add(comment);
						}
					}
					int count = dataJson.optInt("count");
					// hasNext follows the comment count here, overwriting any value left by a
					// shop-list request.
					if (shop_comment_list.size() < count) {
						hasNext = true;
					}else {
						hasNext = false;
					}
					delegate.net4ShopDetailSuccess(shop);
				}
			}
		};

		Map<String, Object> param = new HashMap<String, Object>();
		page = 0;
		param.put("p", page);
		param.put("ps", pageSize);
		// Same rule as getShopDetail: user_id is sent only when shop_id is non-zero and is not the
		// logged-in user's own id.
		if (shop_id != 0 && LoginManagerUtil.getInstance().getUser().getUser_id() != shop_id) {
			param.put("user_id", shop_id);
		}
		param.put("type", type);

		cb.url("shop/comment").params(param).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * Appends the next shop/comment page to shop_comment_list; call getShopCommentList first so
	 * page starts at 0.
	 */
	public void getMoreShopCommentList(int shop_id,int type, final IShopDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					SHOP shop = SHOP.fromJson(dataJson);
					JSONArray array = dataJson.optJSONArray("list");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							SHOP_COMMENT comment = SHOP_COMMENT.fromJson(array.optJSONObject(i));
							shop_comment_list.add(comment);
						}
					}
					int count = dataJson.optInt("count");
					if (shop_comment_list.size() < count) {
						hasNext = true;
					}else {
						hasNext = false;
					}
					delegate.net4ShopDetailSuccess(shop);
				}
			}
		};

		Map<String, Object> param = new HashMap<String, Object>();
		// The cursor advances before sending and is not restored on failure.
		param.put("p", ++page);
		param.put("ps", pageSize);
		if (shop_id != 0 && LoginManagerUtil.getInstance().getUser().getUser_id() != shop_id) {
			param.put("user_id", shop_id);
		}
		param.put("type", type);

		cb.url("shop/comment").params(param).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
	
	/**
	 * Loads three picture groups from shop/getmore into new lists, so page, hasNext and the shared
	 * lists are not touched.
	 */
	public void getMore(int user_id,final IShopPicDelegates delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShopModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					JSONArray array0 = dataJson.optJSONArray("activityPicList");
					List<ShopPic> shopPic = new ArrayList<ShopPic>();
					// The null check sits in the loop condition, so a missing array gives an empty
					// list rather than an exception.
					for (int i = 0; array0 != null && i < array0.length(); i++) {
						shopPic.add(ShopPic.fromJson(array0.optJSONObject(i)));
					}
					JSONArray array1 = dataJson.optJSONArray("shopPicList");
					List<ShopPic> shopPic1 = new ArrayList<ShopPic>();
					for (int i = 0; array1 != null && i < array1.length(); i++) {
						shopPic1.add(ShopPic.fromJson(array1.optJSONObject(i)));
					}
					JSONArray array2 = dataJson.optJSONArray("shopAdPicList");
					List<ShopPic> shopPic2 = new ArrayList<ShopPic>();
					for (int i = 0; array2 != null && i < array2.length(); i++) {
						shopPic2.add(ShopPic.fromJson(array2.optJSONObject(i)));
					}
					// The lists reach the delegate in the order activityPicList, shopPicList,
					// shopAdPicList.
					delegate.net4ShopPlaceListSuccess(shopPic,shopPic1,shopPic2);
					}
				}
			};

		Map<String, Object> param = new HashMap<String, Object>();
		// This endpoint uses the key "userId", while the other requests use "user_id".
		param.put("userId", user_id);
		// This request uses method(0), while every other request in this class uses method(1), and
		// it is sent with aq.ajax(cb, 1).
		cb.url("shop/getmore").params(param).type(JSONObject.class).method(0);
		aq.ajax(cb,1);
	}
	
	}
