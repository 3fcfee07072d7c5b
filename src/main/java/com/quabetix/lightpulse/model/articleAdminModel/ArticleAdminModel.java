/*
 * Loads, pages through and posts comments for one article through the "home/article_admin" and
 * "home/comment" POST endpoints. getArticleComment resets the page to 0 and replaces comment_list,
 * while getArticleMoreComment increments the shared page counter and appends to the same list, so
 * the first-page call is expected before any more-page call. Each callback first hands the
 * response to the inherited callback, then treats responStatus.ret of 0 as success, parses
 * dataJson and reports to the delegate.
 */
package com.quabetix.lightpulse.model.articleAdminModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.ArticleModel.IArticleModelDelegate;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.ARTICLE_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleAdminModel extends BaseSingleModel {
    /**
     * Zero-based page index sent as "p"; both fetch methods read and change it.
     */
    private int page;
    private int pageSize = 15;
    public boolean hasNext;
    /**
     * Comments gathered across pages; only a first-page load clears it.
     */
    public ArrayList<ARTICLE_COMMENT> comment_list = new ArrayList<ARTICLE_COMMENT>();

    /**
     * 文章首页
     */
    public void getArticleComment(int articleAdminId, final IArticleModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ArticleAdminModel.this.callback(url, jo, delegate);

                if (ArticleAdminModel.this.responStatus.ret == 0) {
                    // The shop is parsed from the same data object as the comments and is what the
                    // delegate receives on success.
                    SHOP shop = SHOP.fromJson(ArticleAdminModel.this.dataJson);
                    // Clearing here makes a repeated first-page load replace the list rather than
                    // duplicate its entries.
                    ArticleAdminModel.this.comment_list.clear();
                    JSONArray ja = ArticleAdminModel.this.dataJson.optJSONArray("comment");
                    if (ja != null && ja.length()>0) {
                        for (int i = 0; i < ja.length(); i++) {
                            // Entries that are not JSON objects come back as null from
                            // optJSONObject and are skipped.
                            if (ja.optJSONObject(i) != null) {
                                ARTICLE_COMMENT aa = ARTICLE_COMMENT.fromJson(ja.optJSONObject(i));
                                ArticleAdminModel.this.comment_list.add(aa);
                            }
                        }
                    }
                    int total = ArticleAdminModel.this.dataJson.optInt("count");
                    // More pages remain while fewer comments are held than the server's count. For
                    // example, a count of 20 with 15 loaded gives true, and after the next page
                    // adds 5, 20 < 20 gives false. A missing count reads as 0, which gives false.
                    ArticleAdminModel.this.hasNext = ArticleAdminModel.this.comment_list.size() < total ? true : false;
                    delegate.net4ShopArticleSuccess(shop);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        // Paging restarts here, so later calls to getArticleMoreComment send p=1, 2 and so on.
        this.page = 0;
        params.put("p", this.page);
        params.put("ps", this.pageSize);
        params.put("article_admin_id",articleAdminId);

        // 1 = POST
        cb.url("home/article_admin").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);

    }

    public void getArticleMoreComment(int articleAdminId, final IArticleModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ArticleAdminModel.this.callback(url, jo, delegate);
                if (ArticleAdminModel.this.responStatus.ret == 0) {
                    SHOP shop = SHOP.fromJson(ArticleAdminModel.this.dataJson);
                    JSONArray ja = ArticleAdminModel.this.dataJson.optJSONArray("comment");
                    // This page's comments are appended after those already held, so the list
                    // keeps earlier pages.
                    if (ja != null && ja.length()>0) {
                        for (int i = 0; i < ja.length(); i++) {
                                ARTICLE_COMMENT aa = ARTICLE_COMMENT
                                        .fromJson(ja.optJSONObject(i));
                                ArticleAdminModel.this.comment_list.add(aa);
                        }

                    }
                    int total = ArticleAdminModel.this.dataJson.optInt("count");
                    ArticleAdminModel.this.hasNext = ArticleAdminModel.this.comment_list.size() < total ? true : false;
                    delegate.net4ShopArticleSuccess(shop);
                } else {
                    // The increment is undone on failure, so the next call asks for the same page
                    // again.
                    ArticleAdminModel.this.page--;
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        // The counter is incremented before the request is built, so "p" carries the new page
        // number.
        this.page++;
        params.put("p", this.page);
        params.put("ps", this.pageSize);
        params.put("article_admin_id",articleAdminId);

        cb.url("home/article_admin").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);
    }



    /*
    评论文章
     */
    public void commentArticle(int articleAdminId,String content, final IArticleModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ArticleAdminModel.this.callback(url, jo, delegate);
                if (ArticleAdminModel.this.responStatus.ret == 0) {
                     // The whole data object is parsed as the single new comment. It goes to the
                     // delegate and is not added to comment_list.
                     ARTICLE_COMMENT aa = ARTICLE_COMMENT.fromJson(ArticleAdminModel.this.dataJson);
                delegate.net4CommentArticleSuccess(aa);
                }

            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("article_admin_id",articleAdminId);
        params.put("article_comment_content",content);

        cb.url("home/comment").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);
    }


}
