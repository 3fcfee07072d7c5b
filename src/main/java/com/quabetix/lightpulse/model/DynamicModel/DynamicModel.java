/*
 * Wraps the shop dynamic endpoints: posting a dynamic, paging through the dynamic list,
 * commenting, praising, cancelling praise, and loading a dynamic's comments page by page. Every
 * request builds a parameter map, attaches a BeeCallback and sends it through aq. Each callback
 * first runs the inherited callback, then reads responStatus and dataJson and reports to the
 * IDynamicModelDelegate only when ret is 0. The two list methods fill the public lists, which the
 * delegate receives directly. Paging state (pageIndex, hasNext) is one set of fields shared by the
 * dynamic list and the comment list.
 */
package com.quabetix.lightpulse.model.DynamicModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.DYNAMIC_COMMENT;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicModel extends BaseSingleModel {

	/**
	 * Accumulates DYNAMIC items across pages; cleared only by a non-"more" getDynamicList success.
	 */
	public ArrayList<DYNAMIC> dynamic_list = new ArrayList<DYNAMIC>();
	/**
	 * Replaced by getCommentList and appended to by getMoreCommentList.
	 */
	public ArrayList<DYNAMIC_COMMENT> dynamic_comment_list = new ArrayList<DYNAMIC_COMMENT>();
	private int pageSize = 15;
	/**
	 * Zero-based index of the last page loaded. Both the dynamic list and the comment list read
	 * and write it, so interleaving the two paging flows changes each other's next page.
	 */
	private int pageIndex;
	/**
	 * True when the list just loaded holds fewer items than the server's count. Both list kinds
	 * set it.
	 */
	public boolean hasNext;

	/**
	 * 发动态
	 */
	public void addDynamic(final String dynamic_content, final String dynamic_pic, final IDynamicModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Must run before the ret check, because responStatus and dataJson are read right
				// after this call returns.
				DynamicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					delegate.net4addDynamicSuccess();
				}
			}

		};

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("shop_dynamic_content", dynamic_content);
		map.put("shop_dynamic_pic", dynamic_pic);

		// Success carries no data back; the delegate is only told that the post went through.
		cb.url("shop/dynamic_add").params(map).type(JSONObject.class).method(1);

		aq.ajax(cb);
	}

	/**
	 * 暖官动态列表
	 * 
	 * @param seller_id
	 *            商家id（为0时查看所有动态包括商家的）
	 */
	public void getDynamicList(final int seller_id, final boolean isMore, final IDynamicModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				DynamicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// A fresh load starts the list over; a "more" load appends to what is already
					// there.
					if (!isMore) {
						dynamic_list.clear();
					}
					JSONArray listArray = dataJson.optJSONArray("list");
					if (listArray != null && listArray.length() > 0) {
						for (int i = 0; i < listArray.length(); i++) {
							DYNAMIC dynamic = DYNAMIC.fromJson(listArray.optJSONObject(i));
							dynamic_list.add(dynamic);
						}

					}
					// A missing count gives 0, so hasNext becomes false.
					int total = dataJson.optInt("count");
					if (dynamic_list.size() < total) {
						hasNext = true;
					} else {
						hasNext = false;
					}

					// 已加载的最后一页（从0开始）
					pageIndex = (dynamic_list.size() / pageSize + (dynamic_list.size() % pageSize > 0 ? 1 : 0)) - 1;

					// The pageIndex line above is ceil(size / pageSize) - 1. With 31 items: 31 /
					// 15 = 2, remainder 1 adds 1, minus 1 gives 2. With an empty list it gives -1,
					// so the next "more" request asks for page 0. The delegate gets the field
					// itself, not a copy.
					delegate.net4dynamicListSuccess(dynamic_list);
				}
			}

		};

		HashMap<String, Object> map = new HashMap<String, Object>();
		// Page numbers sent to the server are zero-based, matching pageIndex.
		int p = isMore ? (pageIndex + 1) : 0;
		map.put("p", p);
		map.put("ps", pageSize);
		// A seller_id of 0 sends no user filter at all.
		if (seller_id != 0)
			map.put("user_id", seller_id);

		cb.url("shop/dynamic").params(map).type(JSONObject.class).method(1);

		aq.ajax(cb);
	}

	/**
	 * 评论暖官动态
	 */
	public void commentDynamic(final int shop_dynamic_id, final String dynamic_comment_content, final IDynamicModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				DynamicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// The new comment is parsed from the data object itself, not from a nested
					// key.
					DYNAMIC_COMMENT commentResult = DYNAMIC_COMMENT.fromJson(dataJson);
					delegate.net4commentDynamicSuccess(commentResult);
				}
			}

		};

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("shop_dynamic_id", shop_dynamic_id);
		map.put("dynamic_comment_content", dynamic_comment_content);

		cb.url("shop/dynamic_comment").params(map).type(JSONObject.class).method(1);

		aq.ajax(cb);
	}

	/**
	 * 点赞暖官动态
	 */
	public void praiseDynamic(final int shop_dynamic_id, final IDynamicModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				DynamicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					DYNAMIC dynamicResult = DYNAMIC.fromJson(dataJson);
					delegate.net4praiseDynamicSuccess(dynamicResult);
				}
			}

		};

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("shop_dynamic_id", shop_dynamic_id);

		cb.url("shop/dynamic_praise").params(map).type(JSONObject.class).method(1);

		aq.ajax(cb);
	}

	/**
	 * 取消点赞暖官动态
	 */
	public void cancelPraiseDynamic(final int shop_dynamic_id, final IDynamicModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				DynamicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					DYNAMIC dynamicResult = DYNAMIC.fromJson(dataJson);
					// Cancelling reports through the same delegate method as praising, with the
					// updated dynamic.
					delegate.net4praiseDynamicSuccess(dynamicResult);
				}
			}

		};

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("shop_dynamic_id", shop_dynamic_id);

		cb.url("shop/dynamic_praise_del").params(map).type(JSONObject.class).method(1);

		aq.ajax(cb);
	}

	/**
	 * 暖官动态详情
	 * 
	 * @param dynamic_detail_id
	 *            暖官动态详情id
	 */
	public void getCommentList(final int dynamic_detail_id, final IDynamicModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				DynamicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// Each first-page load discards previously loaded comments.
					dynamic_comment_list.clear();
					// Any exception while parsing is swallowed, and the delegate still receives
					// whatever comments were added before it.
					try {
						JSONArray listArray = dataJson.optJSONArray("comment");
						if (listArray != null && listArray.length() > 0) {
							for (int i = 0; i < listArray.length(); i++) {
								DYNAMIC_COMMENT comment = DYNAMIC_COMMENT.fromJson(listArray.optJSONObject(i));
								dynamic_comment_list.add(comment);
							}

						}
						int total = dataJson.optInt("count");
						if (dynamic_comment_list.size() < total) {
							hasNext = true;
						} else {
							hasNext = false;
						}
					} catch (Exception e) {
					}
					delegate.net4dynamicDetailSuccess(dynamic_comment_list);
				}
			}

		};

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("shop_dynamic_id", dynamic_detail_id);
		// Resets the shared page index, which also resets where a later "more" dynamic-list
		// request would start.
		pageIndex = 0;
		map.put("p", pageIndex);
		map.put("ps", pageSize);

		cb.url("shop/dynamic_detail").params(map).type(JSONObject.class).method(1);

		aq.ajax(cb);
	}

	/**
	 * 暖官动态详情，加载下一页评论
	 */
	public void getMoreCommentList(final int dynamic_detail_id, final IDynamicModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				DynamicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					JSONArray listArray = dataJson.optJSONArray("comment");
					if (listArray != null && listArray.length() > 0) {
						for (int i = 0; i < listArray.length(); i++) {
							DYNAMIC_COMMENT comment = DYNAMIC_COMMENT.fromJson(listArray.optJSONObject(i));
							dynamic_comment_list.add(comment);
						}

					}
					int total = dataJson.optInt("count");
					if (dynamic_comment_list.size() < total) {
						hasNext = true;
					} else {
						hasNext = false;
					}
					delegate.net4dynamicDetailSuccess(dynamic_comment_list);
				} else {
					// Undoes the increment made before the request, so the next call asks for the
					// same page again.
					pageIndex--;
				}
			}

		};

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("shop_dynamic_id", dynamic_detail_id);
		// Advanced before sending, so the request asks for the page after the last one loaded.
		pageIndex++;
		map.put("p", pageIndex);
		map.put("ps", pageSize);

		cb.url("shop/dynamic_detail").params(map).type(JSONObject.class).method(1);

		aq.ajax(cb);
	}

}
