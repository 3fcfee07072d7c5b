/*
 * Sends requests to the topic endpoints and hands parsed results to delegate interfaces. Each
 * public method builds a parameter map, configures a BeeCallback with an endpoint path, and sends
 * it through the inherited aq. Each response first passes through the inherited callback, and the
 * success path runs only when responStatus.ret is 0. In that case the data is parsed into Topic or
 * AttentionHead objects for the delegate. Paged feeds share the list field and the hasNext flag: a
 * first-page request clears list when its response arrives, and a "more" request uses the sendtime
 * of the last element in list as its cursor.
 */
package com.quabetix.lightpulse.model.topicModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.AttentionHead;
import com.quabetix.lightpulse.protocol.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicModel extends BaseSingleModel {
	/**
	 * Accumulated topics from whichever paged feed loaded last. getNewList and every caller of
	 * getList share this list, so a "more" request takes its cursor from whichever feed filled it
	 * most recently.
	 */
	public ArrayList<Topic> list = new ArrayList<Topic>();
	/**
	 * Sent to the server as "size" and also used as the end-of-feed threshold: a page shorter than
	 * this marks that no further page exists.
	 */
	private int pageSize = 15;
	/**
	 * Written only in the paged callbacks, and false until the first paged response arrives.
	 */
	private boolean hasNext;

	/**
	 * 根据话题ID取得 话题详情
	 * 
	 * @param keyId
	 * @param defineusersId
	 * @param delegate
	 */
	public void getTopic(int keyId, int defineusersId,
			final ITopicModeDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// The inherited handling runs first, and responStatus is read after it. Only a ret
				// of 0 reaches the delegate's success method here.
				TopicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					try {
						// getJSONObject throws when "data" is missing or is not an object. The
						// exception is printed, and the delegate gets no success call.
						Topic topic = Topic.fromJson(json.getJSONObject("data"));
						delegate.net4GetTopicSuccess(topic);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The key is spelled "keyid" here but "keyId" in the delete endpoints, so each spelling
		// must match its own endpoint.
		params.put("keyid", keyId);
		params.put("userid", defineusersId);
		cb.url("topic/loadtopic").params(params)
				.type(JSONObject.class).method(0);
		aq.ajax(cb, 1);
	}

	/**
	 * 根据话题ID删除
	 * 
	 * @param keyId
	 * @param delegate
	 */
	public void deleteTopic(int keyId, final ITopicAddDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				TopicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// The response body is not parsed here; the delegate receives only the status
					// object.
					delegate.net4TopicDeleteSuccess(responStatus);
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyId", keyId);
		cb.url("topic/deletetopic").params(params)
				.type(JSONObject.class).method(0);
		aq.ajax(cb, 1);
	}

	/**
	 * 关注的人的话题,分页
	 * 
	 * @param userId
	 * @param isMore
	 * @param delegate
	 */
	public void getAttentionList(int userId, boolean isMore,
			final ITopicModeDelegate delegate) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("myUserId", userId);
		getList("topic/attentionlist", params, isMore, delegate);
	}

	/**
	 * 根据用户id取得最近的话题数据,分页
	 * 
	 * @param userid
	 * @param myUserId
	 * @param isMore
	 * @param delegate
	 */
	public void getUserTopicList(int userid, int myUserId, boolean isMore,
			final ITopicModeDelegate delegate) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userid);
		params.put("myUserId", myUserId);
		getList("topic/usertopiclist", params, isMore, delegate);
	}

	/**
	 * 取得最近的话题数据,分页
	 * 
	 * @param userid
	 * @param isMore
	 * @param delegate
	 */
	public void getNewList(int userid, boolean isMore,
			final ITopicModeDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				TopicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					try {
						// Clearing happens when the response arrives, not when the request is
						// sent. Old items stay in list until the new first page lands, and a
						// first-page request that fails or fails to parse leaves list unchanged.
						if (!isMore) {
							list.clear();
						}
						List<Topic> pragTopic = new ArrayList<Topic>();
						// Reads from the inherited dataJson, not from json. A missing "list" key
						// throws JSONException, which skips the delegate call.
						JSONArray array = dataJson.getJSONArray("list");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Topic item = Topic.fromJson(array
										.optJSONObject(i));
								pragTopic.add(item);
							}
						}
						list.addAll(pragTopic);
						// Example: with pageSize 15, a page of exactly 15 items sets hasNext to
						// true even if the server has nothing left. The next "more" request then
						// returns 0 items and sets it to false.
						if (pragTopic.size() < pageSize) {
							setHasNext(false);
						} else {
							setHasNext(true);
						}
						// Only the new page is passed here, while getList passes the whole
						// accumulated list.
						delegate.net4TopicListSuccess(pragTopic, isMore);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		long sendtime = 0;
		// Cursor selection: if list holds 30 items and the last has sendtime T, the request
		// carries sendtime=T and size=15. If isMore is false or list is empty, sendtime stays 0,
		// the parameter is omitted, and the server is asked for the first page.
		if (isMore && !list.isEmpty()) {
			sendtime = list.get(list.size() - 1).sendtime;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userid);
		if (sendtime > 0) {
			params.put("sendtime", sendtime);
		}
		params.put("size", pageSize);
		cb.url("topic/getnewlist").params(params)
				.type(JSONObject.class).method(0);
		aq.ajax(cb, 1);
	}

	/**
	 * 搜索话题列表,分页
	 * 
	 * @param myUserId
	 * @param keyword
	 * @param delegate
	 */
	public void getSearchList(int myUserId, String keyword, boolean isMore,
			final ITopicModeDelegate delegate) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", keyword);
		params.put("myUserId", myUserId);
		getList("topic/search", params, isMore, delegate);
	}

	/**
	 * 增加话题
	 * 
	 * @param userId
	 * @param content
	 * @param linkData
	 * @param attachment
	 * @param delegate
	 */
	public void addTopic(int userId, int type, String content, String linkData,
			String attachment, final ITopicAddDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				TopicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					try {
						Topic topic = Topic.fromJson(json.getJSONObject("data"));
						delegate.net4TopicADDSuccess(topic);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Posted fields. lat and lng are always sent as 0 regardless of the caller.
		params.put("content", content);
		params.put("linkData", linkData);
		params.put("type", type);
		params.put("userId", userId);
		params.put("attachment", attachment);
		params.put("lat", 0);
		params.put("lng", 0);
		cb.url("topic/addtopic").params(params)
				.type(JSONObject.class).method(1);
		aq.ajax(cb, 1);
	}

	/**
	 * 添加话题投票
	 * 
	 * @param userId
	 * @param topicId
	 * @param delegate
	 */
	public void addVote(int userId, int topicId,
			final ITopicVoteDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				TopicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					try {
						// On success the response's "data" is parsed as the Topic as it stands
						// after the vote.
						Topic topic = Topic.fromJson(json.getJSONObject("data"));
						delegate.net4AddVoteSuccess(topic);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		params.put("userId", userId);
		cb.url("topic/addvote").params(params)
				.type(JSONObject.class).method(1);
		aq.ajax(cb, 1);
	}

	/**
	 * 删除话题投票
	 * 
	 * @param keyId
	 * @param delegate
	 */
	public void deleteVote(int keyId, final ITopicVoteDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				TopicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// As with deleteTopic, only the status reaches the delegate.
					delegate.net4DeleteVoteSuccess(responStatus);
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyId", keyId);
		cb.url("topic/deletevote").params(params)
				.type(JSONObject.class).method(0);
		aq.ajax(cb, 1);
	}

	/**
	 * 增加话题留言
	 *
	 * @param userId
	 * @param topicId
	 * @param toUserId
	 * @param delegate
	 */
	public void addReview(int userId, int topicId, int toUserId,String content,
			final ITopicReviewDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				TopicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					try {
						// The updated Topic is taken from "data" and passed on.
						Topic topic = Topic.fromJson(json.getJSONObject("data"));
						delegate.net4AddReviewSuccess(topic);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		params.put("userId", userId);
		params.put("toUserId", toUserId);
		params.put("content", content);
		cb.url("topic/addreview").params(params)
				.type(JSONObject.class).method(1);
		aq.ajax(cb, 1);
	}

	/**
	 * 删除话题留言
	 * 
	 * @param keyId
	 * @param delegate
	 */
	public void deleteReview(int keyId, final ITopicReviewDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				TopicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					try {
						// Unlike deleteTopic and deleteVote, this call parses a Topic from "data",
						// so a response without it never reaches net4DeleteReviewSuccess.
						Topic topic = Topic.fromJson(json.getJSONObject("data"));
						delegate.net4DeleteReviewSuccess(topic);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyId", keyId);
		cb.url("topic/deletereview").params(params)
				.type(JSONObject.class).method(0);
		aq.ajax(cb, 1);
	}

	/**
	 * 取得话题列表,分页
	 * 
	 * @param url
	 * @param params
	 * @param isMore
	 * @param delegate
	 */
	private void getList(String url, HashMap<String, Object> params,
			final boolean isMore, final ITopicModeDelegate delegate) {
		// Shared by getAttentionList, getUserTopicList and getSearchList. It follows the same
		// paging steps as getNewList but reports the whole list instead of only the new page.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				TopicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					try {
						if (!isMore) {
							list.clear();
						}
						List<Topic> pragTopic = new ArrayList<Topic>();
						JSONArray array = dataJson.getJSONArray("list");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Topic item = Topic.fromJson(array
										.optJSONObject(i));
								pragTopic.add(item);
							}
						}
						// hasNext is decided from the size of the new page alone, before that page
						// is merged into list.
						if (pragTopic.size() < pageSize) {
							setHasNext(false);
						} else {
							setHasNext(true);
						}
						list.addAll(pragTopic);
						// The delegate receives the field object itself, so a later load that
						// clears or extends list also changes what the delegate holds.
						delegate.net4TopicListSuccess(list, isMore);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		long sendtime = 0;
		if (isMore && !list.isEmpty()) {
			sendtime = list.get(list.size() - 1).sendtime;
		}
		if (sendtime > 0) {
			// Writes into the caller's map, so the caller's params map gains the "sendtime" and
			// "size" entries.
			params.put("sendtime", sendtime);
		}
		params.put("size", pageSize);
		cb.url(url).params(params).type(JSONObject.class).method(0);
		aq.ajax(cb, 1);
	}

	/**
	 * 获取热点头条
	 * 
	 * @param delegate
	 */
	public void getAttentionHead(final IAttentionHeadModeDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				TopicModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					try {
						List<AttentionHead> list = new ArrayList<AttentionHead>();
						AttentionHead item = AttentionHead.fromJson(json
								.getJSONObject("data"));
						// Only a single AttentionHead is parsed from "data" and delivered.
						delegate.net4GetTopicHeadSuccess(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// The request is sent with an empty map; this endpoint receives no parameters.
		HashMap<String, Object> params = new HashMap<String, Object>();
		cb.url("topicnews/hothead").params(params)
				.type(JSONObject.class).method(0);
		aq.ajax(cb, 1);
	}

	/**
	 * Reflects only the most recent paged response, whichever feed it came from.
	 */
	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
}
