/*
 * Wraps the chat friend endpoints: listing friends by state, searching, adding, deleting,
 * blacklisting and unblacklisting, and fetching one user's profile. Each public method fills a
 * parameter map, points an anonymous BeeCallback at an endpoint path and sends it through the
 * inherited aq. When the reply arrives, the handler first passes it to the inherited callback. It
 * then acts only if responStatus.ret is 0, parsing the inherited dataJson and calling one
 * IChatModelDelegate method. Friend lists and profiles fetched by hx_username are also written to
 * UserInfoCacheSvc, and the last friend list stays in the public user_list field.
 */
package com.quabetix.lightpulse.model.ChatModel;

import com.hyphenate.chat.EMClient;
import com.mykar.framework.network.androidquery.callback.AjaxCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatModel extends BaseSingleModel {

    /**
     * Holds the last friend list loaded by getFriendList. The same list object is handed to the
     * delegate, so a later successful call empties and refills the list that callers already hold.
     */
    public ArrayList<CHAT_USER> user_list = new ArrayList<CHAT_USER>();
    public boolean hasNext;
    private int pageSize = 10;
    private int page;

    /**
     * Requests chat/friend for the given state and, on success, replaces user_list with the
     * returned entries. An empty or missing list still reaches the delegate, as an empty
     * user_list.
     */
    public void getFriendList(final int state, final IChatModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // The base callback runs before responStatus and dataJson are read here, so those
                // inherited fields are taken after this reply is passed on. Any ret other than 0
                // ends the handler without touching user_list or the delegate.
                ChatModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {
                    // Clearing only after a successful reply keeps the previous list when a
                    // request fails.
                    user_list.clear();
                    JSONArray array = dataJson.optJSONArray("list");
                    if (null != array && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            CHAT_USER user = CHAT_USER.fromJson(array.optJSONObject(i));
                            // The requested state is stamped on each entry before caching,
                            // overriding whatever fromJson set, so the cache stores the state that
                            // was asked for.
                            user.is_friend = state;
                            user_list.add(user);
                            // 缓存
                            UserInfoCacheSvc.createOrUpdate(user);

                        }
                    }
                    delegate.net4friendListSuccess(user_list);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("state", state);
        callback.url("chat/friend").type(JSONObject.class)
                .params(params).method(1);
        aq.ajax(callback);
    }

    /**
     * Searches users through chat/friend_search. Results are read from the user_list key rather
     * than list, are not cached, and get no is_friend stamped on them.
     */
    public void searchFriedn(final String search, final IChatModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ChatModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {
                    // This local list shadows the field, so a search never disturbs the friend
                    // list held in user_list, and each reply gets a fresh list.
                    ArrayList<CHAT_USER> user_list = new ArrayList<CHAT_USER>();
                    JSONArray array = dataJson.optJSONArray("user_list");
                    if (null != array && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            CHAT_USER user = CHAT_USER.fromJson(array.optJSONObject(i));
                            user_list.add(user);

                        }
                    }
                    delegate.net4searchSuccess(user_list);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("search", search);
        callback.url("chat/friend_search").type(JSONObject.class)
                .params(params).method(1);
        aq.ajax(callback);
    }

    /**
     * Sends a friend request for the given hx_username; on success the delegate is told, but no
     * reply data is passed on.
     */
    public void addFriend(final String hxUsername, final IChatModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ChatModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {

                    delegate.net4addSuccess();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("hx_username", hxUsername);
        callback.url("chat/friend_add").type(JSONObject.class)
                .params(params).method(1);
        aq.ajax(callback);
    }

    /**
     * Removes a friend via chat/friend_del and echoes the same hx_username back to the delegate,
     * so the caller can drop that entry from its own list.
     */
    public void delFriend(final String hx_username, final IChatModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ChatModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {

                    delegate.net4delteSuccess(hx_username);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("hx_username", hx_username);
        callback.url("chat/friend_del").type(JSONObject.class)
                .params(params).method(1);
        aq.ajax(callback);
    }

    /**
     * Blacklists a user via chat/friend_sta. The local EMClient conversation with that user is
     * deleted only after the server reports ret 0.
     */
    public void addBlack(final String hx_username, final IChatModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ChatModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {
                    //删除聊天记录
                    EMClient.getInstance().chatManager().deleteConversation(hx_username, false);
                    // Reports through the same callback as addFriend, so a delegate that issues
                    // both must track which request it made.
                    delegate.net4addSuccess();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("hx_username", hx_username);
        callback.url("chat/friend_sta").type(JSONObject.class)
                .params(params).method(1);
        aq.ajax(callback);
    }

    /**
     * Uses the same chat/friend_del endpoint as delFriend, told apart only by the extra type
     * parameter, and reports through the same net4delteSuccess callback.
     */
    public void deladdBlack(final String hx_username, final IChatModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ChatModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {

                    delegate.net4delteSuccess(hx_username);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("hx_username", hx_username);
        params.put("type", 1);
        callback.url("chat/friend_del").type(JSONObject.class)
                .params(params).method(1);
        aq.ajax(callback);
    }

    /**
     * Looks up a profile by hx_username through chat/hx_user. It caches the profile's nickname,
     * avatar, id and class under that username, then passes the profile on.
     */
    public void getUserInfo(final String hxUsername, final IChatModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ChatModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {
                    USER user = USER.fromJson(dataJson);
                    // 缓存
                    UserInfoCacheSvc.createOrUpdate(user.getHx_username(), user.getNickname(), user
                            .getUser_avatar(), user.getUser_id(), user.getUser_class());
                    delegate.net4getUserInfoSuccess(user);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("hx_username", hxUsername);
        callback.url("chat/hx_user")
                .type(JSONObject.class)
                .params(params)
                .method(1);
        aq.ajax(callback);
    }

    /**
     * Same parsing and caching as getUserInfo(String), but against user/info, with both
     * hx_username and user_id sent.
     */
    public void getHxUserInfo(final String hxUsername, final String userId, final IChatModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ChatModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {
                    USER user = USER.fromJson(dataJson);
                    // 缓存
                    UserInfoCacheSvc.createOrUpdate(user.getHx_username(), user.getNickname(), user
                            .getUser_avatar(), user.getUser_id(), user.getUser_class());
                    delegate.net4getUserInfoSuccess(user);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("hx_username", hxUsername);
        params.put("user_id", userId);
        callback.url("user/info").type(JSONObject.class)
                .params(params)
                .method(1);
        aq.ajax(callback);
    }

    /**
     * Overload keyed by the numeric uid, fetching user/center. Unlike the hx_username lookups, its
     * result is not cached.
     */
    public void getUserInfo(final int uid, final IChatModelDelegate delegate) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                ChatModel.this.callback(url, json, delegate);
                if (responStatus.ret == 0) {
                    // Parsed with the inherited mGson instead of USER.fromJson, so field mapping
                    // follows Gson's rules for the USER class rather than that factory.
                    USER user = mGson.fromJson(dataJson.toString(), USER.class);
                    delegate.net4getUserInfoSuccess(user);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        callback.url("user/center")
                .type(JSONObject.class)
                .params(params)
                .method(1);
        aq.ajax(callback);
    }
}
