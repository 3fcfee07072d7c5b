/*
 * Fetches pages of comments for one article and posts new comments, sending each request through
 * the inherited aq object. The first-page and next-page calls share p, ps, comment_list and
 * hasNext. The first call resets paging and replaces the list, while the next-page call advances
 * the page and appends. Both recompute hasNext from the count the server reports. Callers read the
 * comments from comment_list, because the delegate only receives the parsed SHOP.
 */
package com.quabetix.lightpulse.model.ArticleModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.ARTICLE_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleModel extends BaseSingleModel {
	public ArrayList<ARTICLE_COMMENT> comment_list = new ArrayList<ARTICLE_COMMENT>();
	public boolean hasNext;
	private int p;
	private int ps = 15;
	public void getArticleComment(int idString,final IArticleModelDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ArticleModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					SHOP sHOP= SHOP.fromJson(dataJson);
					// The list is cleared only once the first page has arrived, so the old
					// comments stay in place until their replacements are ready.
					comment_list.clear();
					
					JSONArray listArray = dataJson.optJSONArray("comment");
					if (listArray!=null && listArray.length()>0) {
						for(int i=0;i<listArray.length();i++){
							if(listArray.optJSONObject(i)==null)continue;
							ARTICLE_COMMENT c = ARTICLE_COMMENT.fromJson(listArray.optJSONObject(i));
							comment_list.add(c);
						}
						
					}
					int count = dataJson.optInt("count");
					// With count 40 and a page size of 15, the first page leaves 15 < 40, so
					// hasNext is true. After two more pages comment_list holds 40, and hasNext
					// turns false.
					hasNext = comment_list.size() < count? true : false;
					delegate.net4ShopArticleSuccess(sHOP);
				}
			}

		};
		Map<String, Object> params = new HashMap<String, Object>();
		// Resetting p to 0 means later getArticleMoreComment calls request pages 1, 2 and so on.
		p = 0;
		params.put("p", p);
		params.put("ps", ps);
		params.put("article_admin_id", idString);
		cb.url("home/article_admin").params(params).type(JSONObject.class)
				.method(1);
		aq.ajax(cb);
	}
	
	public void getArticleMoreComment(int idString,final IArticleModelDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ArticleModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					SHOP sHOP= SHOP.fromJson(dataJson);
					JSONArray listArray = dataJson.optJSONArray("comment");
					if (listArray!=null && listArray.length()>0) {
						for(int i=0;i<listArray.length();i++){
							ARTICLE_COMMENT c = ARTICLE_COMMENT.fromJson(listArray.optJSONObject(i));
							comment_list.add(c);
						}
						
					}
					int count = dataJson.optInt("count");
					hasNext = comment_list.size() < count? true : false;
					delegate.net4ShopArticleSuccess(sHOP);
				}
			}

		};
		Map<String, Object> params = new HashMap<String, Object>();
		// The pre-increment both sends the next page number and stores it in p, so each call asks
		// for the page after the last one requested.
		params.put("p", ++p);
		params.put("ps", ps);
		params.put("article_admin_id", idString);
		cb.url("home/article_admin").params(params).type(JSONObject.class)
				.method(1);
		aq.ajax(cb);
	}

	
	public void commentArticle(int idString,String comment,final IArticleModelDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ArticleModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {

					// The response's data object is parsed as the newly created comment;
					// comment_list is not updated here.
					ARTICLE_COMMENT acomment = ARTICLE_COMMENT.fromJson(dataJson);
					delegate.net4CommentArticleSuccess(acomment);
				}
			}

		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("article_admin_id", idString);
		params.put("article_comment_content", comment);
		cb.url("home/comment").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
	
}
