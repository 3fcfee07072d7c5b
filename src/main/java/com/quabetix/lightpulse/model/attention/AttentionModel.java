/*
 * Wraps the follow-related server requests: following list, paged fans list, recommended users,
 * follow, unfollow and per-user counts. Each public method fills a parameter map, attaches a
 * BeeCallback and submits it with aq.ajax. Each callback first hands the response to the inherited
 * callback, then reads responStatus and, only when ret is 0, parses the body and notifies the
 * delegate. All user-list requests fill the same list field, so a later request replaces what an
 * earlier one stored, while p and hasNext track paging for the fans list. Follow and unfollow also
 * post an EventAttentionChange on the default EventBus.
 */
package com.quabetix.lightpulse.model.attention;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.broadcastEvent.EventAttentionChange;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.TopicAttention;
import com.quabetix.lightpulse.protocol.USERX;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionModel extends BaseSingleModel {

    /**
     * The delegate receives this field itself, not a copy, so a later request that clears or
     * refills it also changes the list the delegate was given.
     */
    public ArrayList<USERX> list = new ArrayList();
    /**
     * Last page number reported by the server ("pageNum"); getList requests p + 1 when loading
     * more, and ps (15) is sent as "size".
     */
    private int p;
    private int ps = 15;
    /**
     * Written only on a successful response; the unpaged lists set it to false.
     */
    private boolean hasNext;

    public boolean getHasNext()
    {
        return hasNext;
    }

    /*关注列表*/
    public void getAttentionList(final int userid, int myId, String keyword, final IAttentionModeDelegate delegate) {


        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                AttentionModel.this.callback(url, jo, delegate);

                // The list is cleared only after a successful response, so a failed request leaves
                // the earlier items in place.
                if (responStatus.ret == 0) {
                    try {
                        list.clear();
                        // getJSONArray throws JSONException when "data" is missing or not an
                        // array; the catch below then skips the delegate entirely.
                        JSONArray jsonArray = jo.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                USERX temp = USERX.fromJson(jsonArray.optJSONObject(i));
                                list.add(temp);
                            }
                        }

                        // This list is not paged, so callers see no further page to load.
                        hasNext = false;

                        delegate.net4UserListSuccess(list);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        HashMap<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("userId", userid);
        mMap.put("myId", myId);
        mMap.put("keyword", keyword);
        cb.url("topic/myattentionuser").params(mMap).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);

    }

    /*粉丝列表*/
    private void getList(String url, HashMap<String, Object> mMap, final boolean isMore, final IAttentionModeDelegate delegate) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                // Runs before the ret check, so the inherited handling sees every response,
                // including failures.
                AttentionModel.this.callback(url, jo, delegate);

                if (responStatus.ret == 0) {
                    try {
                        // Loading more appends to the current items; a fresh load starts from an
                        // empty list.
                        if (!isMore) {
                            list.clear();
                        }
                        // Reads the page from the inherited dataJson under "list", unlike the
                        // other handlers, which read jo directly.
                        JSONArray jsonArray = dataJson.getJSONArray("list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                USERX temp = USERX.fromJson(jsonArray.optJSONObject(i));
                                list.add(temp);
                            }
                        }

                        // Storing the server's page number makes the next "more" request ask for
                        // the page after it.
                        p = dataJson.getInt("pageNum");
                        hasNext = dataJson.getBoolean("hasNextPage");

                        delegate.net4UserListSuccess(list);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Works on a copy, so p changes only when a response arrives. For example, a fresh load
        // sends page 0, and if the reply has pageNum 0, the next "more" request sends page 1. Two
        // "more" requests sent before a reply both ask for the same page.
        int toP = p;
        if (isMore) {
            // Adds "page" and "size" to the caller's map, so that map is changed by this call.
            mMap.put("page", toP += 1);
        } else {
            mMap.put("page", 0);
        }
        mMap.put("size", ps);

        cb.url(url).params(mMap).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);

    }

    /*关注用户*/
    public void addAttention(final int myId, final int userid, final IAttentionModeDelegate delegate) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                AttentionModel.this.callback(url, jo, delegate);

                if (responStatus.ret == 0) {
                    try {
                        // A missing or non-object "data" throws JSONException, so neither the
                        // delegate nor the event below is triggered.
                        TopicAttention attention = TopicAttention.fromJson(jo.getJSONObject("data"));
                        delegate.net4AddAttentionSuccess(attention);
                        // Posted after the delegate runs. Any EventBus subscriber learns that
                        // userid is now followed (true).
                        EventBus.getDefault().post(new EventAttentionChange(userid, true));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        HashMap<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("userId", userid);
        mMap.put("myId", myId);
        cb.url("topic/addattention").params(mMap).type(JSONObject.class).method(1);
        aq.ajax(cb, 1);
    }

    /*取消关注用户*/
    public void deleteAttention(final int myId, final int userid, final IAttentionModeDelegate delegate) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                AttentionModel.this.callback(url, jo, delegate);

                if (responStatus.ret == 0) {

                    // The unfollow response has no body to parse, so the delegate gets the status
                    // object itself.
                    delegate.net4DeleteAttentionSuccess(responStatus);
                    // Mirrors the follow event with false, so subscribers can update a follow
                    // state without polling.
                    EventBus.getDefault().post(new EventAttentionChange(userid, false));

                }
            }
        };

        HashMap<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("userId", userid);
        mMap.put("myId", myId);
        cb.url("topic/deleteattention").params(mMap).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);
    }

    /*粉丝列表*/
    public void getFansList(int userId, int myId, String keyword, boolean isMore, final IAttentionModeDelegate delegate) {

        HashMap<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("userId", userId);
        mMap.put("myId", myId);
        mMap.put("keyword", keyword);
        // Only the fans list goes through the paged path, so only its results change p and
        // hasNext.
        getList("topic/getfans",mMap, isMore, delegate);

    }

    /*推荐列表*/
    public void getRecommentList(int userId, final IAttentionModeDelegate delegate) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                AttentionModel.this.callback(url, jo, delegate);

                if (responStatus.ret == 0) {
                    try {

                        list.clear();

                        JSONArray jsonArray = jo.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                USERX temp = USERX.fromJson(jsonArray.optJSONObject(i));
                                list.add(temp);
                            }
                        }

                        hasNext = false;

                        delegate.net4UserListSuccess(list);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };


        HashMap<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("userId", userId);
        // Only the viewer's id is sent, with no keyword or paging.
        cb.url("topic/recommenduser").params(mMap).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);
    }

    /*获取 动态、关注、粉丝数*/
    public void getDataCount(int targetUserId, int userId, final IDataCountDelegate delegate) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                AttentionModel.this.callback(url, jo, delegate);

                if (responStatus.ret == 0) {
                    try {

                        // Empties the shared user list even though the counts don't use it, so a
                        // list a delegate still holds goes empty here.
                        list.clear();

                        // getJSONObject throws when "data" is missing; the counts below use opt
                        // getters, so missing keys come back as 0 or false instead.
                        JSONObject jsonObject = jo.getJSONObject("data");
                        int fans = jsonObject.optInt("fansCount");
                        int attention = jsonObject.optInt("attentionCount");
                        int blog = jsonObject.optInt("topicCount");
                        boolean isAttention = jsonObject.optBoolean("attention",false);

                        delegate.net4GetDataCountSuccess(fans, attention, blog, isAttention);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        HashMap<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("userId", targetUserId);
        mMap.put("myId", userId);
        cb.url("topic/countbyuser").params(mMap).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);
    }
}
