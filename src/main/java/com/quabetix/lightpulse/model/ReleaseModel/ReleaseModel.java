package com.quabetix.lightpulse.model.ReleaseModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.ARTICLE_COMMENT;
import com.quabetix.lightpulse.protocol.ARTILE;
import com.quabetix.lightpulse.protocol.RELEASE;
import com.quabetix.lightpulse.protocol.RELEASE_IMG;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 供求信息（发布、列表、我的发布、删除、详情、评论）
 */
public class ReleaseModel extends BaseSingleModel {
	public ArrayList<RELEASE> release_list = new ArrayList<RELEASE>();
	public boolean hasNext;
	private int p;
	private int ps = 10;

	/**
	 * 发布 / 修改（带 article_user_id 为修改）
	 */
	public void releaseInfo(HashMap<String, Object> params, final IReleaseModelDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ReleaseModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					List<USER> users = new ArrayList<USER>();
					int article_user_id = 0;
					if (dataJson != null) {
						JSONArray arr = dataJson.optJSONArray("list");
						if (arr != null) {
							for (int i = 0; i < arr.length(); i++) {
								if (arr.optJSONObject(i) == null) continue;
								users.add(mGson.fromJson(arr.optJSONObject(i).toString(), USER.class));
							}
						}
						article_user_id = dataJson.optInt("article_user_id");
					}
					delegate.net4releaseSuccess(users, article_user_id);
				}
			}
		};
		cb.url("home/article_user_add").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * 供求信息列表 type: 发布类型(sendtype)  article_user_class: 分类(0 全部)  userId: -1 全部
	 */
	public void releaseInfoList(int type, int article_user_class, int userId, IReleaseModelDelegate delegate) {
		p = 0;
		getList("home/article_user", type, article_user_class, userId, delegate);
	}

	public void releaseInfoMoreList(int type, int article_user_class, int userId, IReleaseModelDelegate delegate) {
		p++;
		getList("home/article_user", type, article_user_class, userId, delegate);
	}

	/**
	 * 我的发布
	 */
	public void releaseMeInfoList(IReleaseModelDelegate delegate) {
		p = 0;
		getList("user/article_user", -1, 0, -1, delegate);
	}

	public void releaseMeInfoMoreList(IReleaseModelDelegate delegate) {
		p++;
		getList("user/article_user", -1, 0, -1, delegate);
	}

	private void getList(String route, int type, int article_user_class, int userId,
			final IReleaseModelDelegate delegate) {
		final int page = p;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ReleaseModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					if (page == 0) release_list.clear();
					if (dataJson != null) {
						JSONArray arr = dataJson.optJSONArray("list");
						if (arr != null) {
							for (int i = 0; i < arr.length(); i++) {
								JSONObject item = arr.optJSONObject(i);
								if (item == null) continue;
								RELEASE release = RELEASE.fromJson(item);
								JSONArray imgs = item.optJSONArray("img");
								if (imgs != null) {
									for (int j = 0; j < imgs.length(); j++) {
										if (imgs.optJSONObject(j) != null)
											release.img_list.add(RELEASE_IMG.fromJson(imgs.optJSONObject(j)));
									}
								}
								release_list.add(release);
							}
						}
						hasNext = release_list.size() < dataJson.optInt("count");
					} else {
						hasNext = false;
					}
					delegate.net4releaseInfoListSuccess(release_list);
				} else if (page > 0) {
					p--;
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p", p);
		params.put("ps", ps);
		if (type != -1) {
			params.put("sendtype", type);
			params.put("article_user_class", article_user_class);
		}
		if (userId > 0) {
			params.put("user_id", userId);
		}
		cb.url(route).params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * 删除我的发布
	 */
	public void deleteInfo(int article_user_id, final IReleaseModelDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ReleaseModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					delegate.net4deleteSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("article_user_id", article_user_id);
		cb.url("user/article_user_del").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * 信息详情（含图片和评论）
	 */
	public void getArtinfos(int article_user_id, final IArticleModel delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ReleaseModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0 && dataJson != null) {
					ARTILE artile = mGson.fromJson(dataJson.toString(), ARTILE.class);
					if (artile.pic == null) artile.pic = new ArrayList<RELEASE_IMG>();
					if (artile.comment == null) artile.comment = new ArrayList<ARTICLE_COMMENT>();
					delegate.getArticleInfoSuccess(artile);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("article_user_id", article_user_id);
		cb.url("home/article_user_detail").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * 评论
	 */
	public void goComment(int article_user_id, String content, final IArticleModel delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ReleaseModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					ARTICLE_COMMENT comment = ARTICLE_COMMENT.fromJson(dataJson == null ? new JSONObject() : dataJson);
					delegate.setCommentSuccess(comment);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("article_user_id", article_user_id);
		params.put("article_comment_content", content);
		cb.url("home/article_user_comment").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
}
