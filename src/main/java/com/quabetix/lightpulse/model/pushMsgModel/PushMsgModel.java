/*
 * Sends push-message requests and turns their JSON replies into delegate calls. Each public method
 * builds a BeeCallback, fills a parameter map and hands both to aq.ajax. When the reply arrives,
 * the callback first passes it to the inherited callback, and only if responStatus.ret is 0 does
 * it parse the payload and call one success method on the delegate, so a failed reply produces no
 * success call here. getMsgItemList alone keeps state across calls in list, currentPage and
 * hasNext, so each load-more request depends on the previous reply.
 */
package com.quabetix.lightpulse.model.pushMsgModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.PushMessage;
import com.quabetix.lightpulse.protocol.PushMessageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送消息 Model
 */
public class PushMsgModel extends BaseSingleModel {
    /**
     * Messages gathered over successive getMsgItemList pages. A first-page reply clears it, a
     * load-more reply appends to it, and the delegate is handed the whole list.
     */
    public ArrayList<PushMessageItem> list = new ArrayList<>();


    /**
     * Taken from hasNextPage in the last list reply, so callers can decide whether to offer
     * load-more.
     */
    private boolean hasNext;
    /**
     * Page number reported by the last successful list reply; the next load-more asks for this
     * plus one.
     */
    private int currentPage = 1;//当前页
    /**
     * Sent as size on every list request.
     */
    private int pageSize = 30;//页大小


    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    // 我的推送信息列表
    public void getMyCannel(int user_id, final IPushMsgModeDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                // The shared handler runs before responStatus is checked; a nonzero ret skips the
                // parsing, and the delegate is not called from here.
                PushMsgModel.this.callback(url, result, delegate);
                if (responStatus.ret == 0) {
                    // Channels come from the top-level data array of the reply; a missing or empty
                    // array still gives the delegate an empty list.
                    JSONArray datalist = result.optJSONArray("data");
                    List<PushMessage> listMessage = new ArrayList<>();
                    if (datalist != null && datalist.length() > 0) {
                        for (int index = 0; index < datalist.length(); index++) {
                            listMessage.add(PushMessage.fromJson(datalist.optJSONObject(index)));
                        }
                    }
                    delegate.net4PushMsgListSuccess(listMessage);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userid", user_id);
        cb.url("message/mychannel").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb, 1);
    }

    // 未读消息数
    public void getUnreadCount(int user_id, final IPushMsgModeDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                PushMsgModel.this.callback(url, result, delegate);
                if (responStatus.ret == 0) {
                    // The count arrives as text in msg and is parsed here; text that is not an
                    // integer makes parseInt throw NumberFormatException.
                    int count = Integer.parseInt(result.optString("msg"));
                    delegate.net4UnreadCountSuccess(count);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userid", user_id);
        cb.url("message/unreadcount").params(params).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);
    }

    // 改变消息状态(整组)
    public void setReadAll(int user_id, String channelId, final IPushMsgModeDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                PushMsgModel.this.callback(url, result, delegate);
                if (responStatus.ret == 0) {
                    delegate.net4ReadAllSuccess(responStatus);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userid", user_id);
        // The channel limits the read-all request to a single group.
        params.put("channel", channelId);
        cb.url("message/readall").params(params).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);
    }

    // 删除消息
    public void deleteMsg(int msg_id, final IPushMsgModeDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                PushMsgModel.this.callback(url, result, delegate);
                if (responStatus.ret == 0) {
                    delegate.net4DeleteSuccess(responStatus);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        // Single-message requests identify the message by keyid rather than by user.
        params.put("keyid", msg_id);
        cb.url("message/delete").params(params).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);
    }

    // 获取消息列表
    public void getMsgItemList(int user_id, String channel, final boolean ismore, final IPushMsgModeDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                PushMsgModel.this.callback(url, result, delegate);
                if (responStatus.ret == 0) {
                    // A first-page reply replaces the list, while a load-more reply keeps the
                    // earlier pages and appends the new items after them.
                    if (!ismore) {
                        list.clear();
                    }
                    // Unlike the channel list, items are read from the list array inside dataJson
                    // rather than from the root of the reply.
                    JSONArray data = dataJson.optJSONArray("list");
                    if (data != null && data.length() > 0) {
                        for (int index = 0; index < data.length(); index++) {
                            PushMessageItem item = PushMessageItem.fromJson(data.optJSONObject(index));
                            list.add(item);
                        }
                    }
                    int pages = dataJson.optInt("pages");
                    int pageNum = dataJson.optInt("pageNum");
                    // Paging follows the server's pageNum rather than the page that was requested.
                    currentPage = pageNum;
                    setHasNext(dataJson.optBoolean("hasNextPage"));
                    // The delegate gets the shared list object itself, so later replies change the
                    // same object it holds.
                    delegate.net4MsgItemListSuccess(list);
                }
            }
        };
        // A load-more requests currentPage + 1, and any other call requests page 1. For example,
        // after a reply with pageNum 2, a load-more asks for page 3 while a refresh asks for page
        // 1.
        int page = currentPage;
        if (ismore) {
            page += 1;
        } else {
            page = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", pageSize);
        params.put("userid", user_id);
        params.put("channel", channel);
        cb.url("message/getmessage").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb, 1);
    }


    // 改变消息状态(单个)
    public void setRead(int msgId, final IPushMsgModeDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                PushMsgModel.this.callback(url, result, delegate);
                if (responStatus.ret == 0) {
                    delegate.net4SetReadSuccess(responStatus);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("keyid", msgId);
        cb.url("message/read").params(params).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);
    }


    // 根据pushid将消息状态变已读
    public void setReadByMsgId(int user_id, int pushid, final IPushMsgReadDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                PushMsgModel.this.callback(url, result, delegate);
                if (responStatus.ret == 0) {
                    delegate.net4SetReadSuccess(responStatus);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userid", user_id);
        // Unlike setRead, this request finds the message by user and pushid, and the result goes
        // to an IPushMsgReadDelegate.
        params.put("pushid", pushid);
        cb.url("message/readbypushid").params(params).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);
    }


    // 根据pushid获取消息
    public void getItemByMsgId(int user_id, int pushid, final IPushMsgReadDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                PushMsgModel.this.callback(url, result, delegate);
                if (responStatus.ret == 0) {
                    // msgItem stays null when dataJson is null, and the delegate is still called
                    // with that null.
                    PushMessageItem msgItem = null;
                    if (dataJson != null) {
                        msgItem = PushMessageItem.fromJson(dataJson);
                    }
                    delegate.net4GetMsgSuccess(msgItem);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userid", user_id);
        params.put("pushid", pushid);
        cb.url("message/getbypushid").params(params).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);
    }

}
