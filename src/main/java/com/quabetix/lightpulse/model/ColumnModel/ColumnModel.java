/*
 * Loads shop columns and their comments in pages, and posts new comments. Both list kinds share
 * one page counter and one hasNext flag. getColumnList and getColumnComment send page 0 and reset
 * the counter, while their More variants pre-increment it. So on one instance a first-page call
 * must come before its More calls, and interleaving column and comment paging makes each see the
 * other's page numbers. Each reply first goes to the inherited callback. Only ret 0 leads to
 * parsing dataJson, updating column_list or comment_list and calling the IColumnModelDelegate.
 */
package com.quabetix.lightpulse.model.ColumnModel;

import com.mykar.framework.network.androidquery.callback.AjaxCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.COLUMN_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP_COLUMN;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnModel extends BaseSingleModel {

    /**
     * Accumulates pages of columns. It is reset on a successful getColumnList, appended to by
     * getMoreColumnList, and passed itself to the delegate.
     */
    public ArrayList<SHOP_COLUMN> column_list = new ArrayList<SHOP_COLUMN>();
    /**
     * Comments of the column last opened. The delegate receives only the column, so callers read
     * the comments from this field.
     */
    public ArrayList<COLUMN_COMMENT> comment_list = new ArrayList<COLUMN_COMMENT>();
    /**
     * True while the accumulated list is shorter than the reply's count. It is set by whichever
     * list, columns or comments, was loaded last.
     */
    public boolean hasNext;
    private int pageSize = 15;
    private int page;

    /**
     * Fetches the first page of columns and replaces column_list with it.
     */
    public void getColumnList(int user_id, final IColumnModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ColumnModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {
                    SHOP_COLUMN columm;
                    column_list.clear();
                    JSONArray array = dataJson.optJSONArray("list");
                    if (null != array && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            columm = SHOP_COLUMN.fromJson(array.optJSONObject(i));
                            column_list.add(columm);
                        }
                    }
                    // With a count of 40 and pages of 15, the first page gives 15 < 40, so hasNext
                    // is true. After two More calls the list holds 15 + 15 + 10 = 40, and hasNext
                    // turns false. A missing count reads as 0 through optInt, which also gives
                    // false.
                    int total = dataJson.optInt("count");
                    if (column_list.size() < total) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4columnListSuccess(column_list);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        // The assignment resets page, so the next getMoreColumnList call asks for page 1.
        params.put("p", page = 0);
        params.put("ps", pageSize);
        // The user_id filter is sent only for a non-zero id that differs from the logged-in
        // user's; 0 or the user's own id leaves it out. The short circuit means an id of 0 never
        // queries LoginManagerUtil.
        if (user_id != 0 && LoginManagerUtil.getInstance().getUser().getUser_id() != user_id) {
            params.put("user_id", user_id);
        }
        callback.url("shop/column").params(params)
                .type(JSONObject.class)
                .method(1);
        aq.ajax(callback);
    }

    /**
     * Fetches the next page and appends it to column_list. The user_id given here must match the
     * one given to getColumnList, or pages of different lists get mixed.
     */
    public void getMoreColumnList(final int user_id, final IColumnModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ColumnModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {
                    SHOP_COLUMN columm;
                    JSONArray array = dataJson.optJSONArray("list");
                    if (null != array && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            columm = SHOP_COLUMN.fromJson(array.optJSONObject(i));
                            column_list.add(columm);
                        }
                    }
                    int total = dataJson.optInt("count");
                    if (column_list.size() < total) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4columnListSuccess(column_list);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        // Pre-increment, so the first call after a reset asks for page 1, the next for page 2.
        params.put("p", ++page);
        params.put("ps", pageSize);
        if (user_id != 0 && LoginManagerUtil.getInstance().getUser().getUser_id() != user_id) {
            params.put("user_id", user_id);
        }
        callback.url("shop/column").params(params)
                .type(JSONObject.class)
                .method(1);
        aq.ajax(callback);
    }

    /**
     * Opens a column and loads the first page of its comments into comment_list, resetting the
     * shared page counter.
     */
    public void getColumnComment(final int shop_column_id, final IColumnModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ColumnModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {
                    // The column detail is read from dataJson itself, while its comments come from
                    // the comment array in the same reply.
                    SHOP_COLUMN column = SHOP_COLUMN.fromJson(dataJson);
                    comment_list.clear();
                    JSONArray array = dataJson.optJSONArray("comment");
                    if (null != array && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            COLUMN_COMMENT comment = COLUMN_COMMENT.fromJson(array.optJSONObject(i));
                            comment_list.add(comment);
                        }
                    }
                    int total = dataJson.optInt("count");
                    hasNext = comment_list.size() < total;
                    delegate.net4columnDetailSuccess(column);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("p", page = 0);
        params.put("ps", pageSize);
        params.put("shop_column_id", shop_column_id);
        callback.url("shop/shop_column").params(params)
                .type(JSONObject.class)
                .method(1);
        aq.ajax(callback);
    }

    /**
     * Appends the next page of comments to comment_list. The column is parsed again from each
     * reply and passed to the delegate.
     */
    public void getMoreColumnComment(final int shop_column_id, final IColumnModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ColumnModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {
                    SHOP_COLUMN column = SHOP_COLUMN.fromJson(dataJson);
                    JSONArray array = dataJson.optJSONArray("comment");
                    if (null != array && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            COLUMN_COMMENT comment = COLUMN_COMMENT.fromJson(array.optJSONObject(i));
                            comment_list.add(comment);
                        }
                    }
                    int total = dataJson.optInt("count");
                    hasNext = comment_list.size() < total;
                    delegate.net4columnDetailSuccess(column);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("p", ++page);
        params.put("ps", pageSize);
        params.put("shop_column_id", shop_column_id);
        callback.url("shop/shop_column").params(params)
                .type(JSONObject.class)
                .method(1);
        aq.ajax(callback);
    }

    /**
     * Posts a comment and hands the server's returned comment to the delegate. comment_list, page
     * and hasNext are left unchanged, so the caller adds the new comment to what it shows.
     */
    public void commentColumn(int shop_column_id, String content, final IColumnModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ColumnModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {
                    COLUMN_COMMENT comment = COLUMN_COMMENT.fromJson(dataJson);
                    delegate.net4columnCommentSuccess(comment);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shop_column_id", shop_column_id);
        params.put("column_comment_content", content);
        callback.url("shop/column_comment").params(params)
                .type(JSONObject.class)
                .method(1);
        aq.ajax(callback);
    }

}
