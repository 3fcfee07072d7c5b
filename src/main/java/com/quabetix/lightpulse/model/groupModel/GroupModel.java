/*
 * Sends group-purchase requests to four server endpoints: a paged list, a detail, order creation
 * and payment. Each request builds a parameter map, attaches a BeeCallback and sends it through
 * aq. Each callback first hands the response to the base model's callback, then reads responStatus
 * and dataJson. The matching delegate is notified only when ret is 0. The list request keeps
 * paging state in p, group_list and hasNext across calls, so a load-more only makes sense after a
 * first load.
 */
package com.quabetix.lightpulse.model.groupModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.GROUP_DETAIL;
import com.quabetix.lightpulse.protocol.GROUP_LIST;
import com.quabetix.lightpulse.protocol.GROUP_ORDER;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupModel extends BaseSingleModel {
    /**
     * Page size sent as "ps" with every list request.
     */
    private int ps = 10;
    /**
     * Zero-based page index. It is reset on a fresh load, incremented on load-more, and rolled
     * back when a load-more response fails.
     */
    private int p;
    public int count;
    /**
     * Accumulates items across pages and is passed as-is to the delegate on success.
     */
    public ArrayList<GROUP_LIST> group_list = new ArrayList<>();
    public boolean hasNext;


    /*团购列表数据请求*/
    public void getGroupList(final boolean loadMore, final IGroupModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {


            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base model's callback runs before responStatus and dataJson are read below.
                GroupModel.this.callback(url, jo, delegate);

                // Clearing happens before the ret check, so a failed refresh still leaves the list
                // empty.
                if (!loadMore) {
                    group_list.clear();
                }
                if (responStatus.ret == 0) {
                    JSONArray jsonArray = dataJson.optJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GROUP_LIST t = mGson.fromJson(jsonArray.optJSONObject(i).toString(),
                                    GROUP_LIST.class);
                            group_list.add(t);
                        }
                    }

                    int tempCount = dataJson.optInt("count");
                    // Compares the accumulated size with the server total. With count 25 and page
                    // size 10, pages 0 and 1 give 10 and 20 items, so hasNext stays true; page 2
                    // reaches 25 and sets it false.
                    if (group_list.size() < tempCount) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }

                    delegate.net4getGroupListSuccess(group_list);

                } else if (loadMore) {
                    // Undoes the increment made before sending, so the next load-more asks for the
                    // same page again.
                    p--;
                }

            }

        };

        HashMap<String, Object> mMap = new HashMap<String, Object>();

        // The page index changes here, before the request goes out, so the callback can only see
        // the value already sent.
        if (!loadMore) {
            p = 0;
        } else {
            p++;
        }
        mMap.put("p", p);
        mMap.put("ps", ps);


        cb.url("order/activity").params(mMap).type(JSONObject.class).method(1);
        aq.ajax(cb);

    }

    /*团购详情数据请求*/
    public void getGroupDetail(int activity_id, final IGroupDetailDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {


            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GroupModel.this.callback(url, jo, delegate);
                if (responStatus.ret == 0) {
                    GROUP_DETAIL t = mGson.fromJson(dataJson.toString(),
                            GROUP_DETAIL.class);

                    delegate.net4getGroupDetailSuccess(t);

                }

            }

        };

        HashMap<String, Object> mMap = new HashMap<String, Object>();

        mMap.put("activity_id", activity_id);


        cb.url("order/activity_detail").params(mMap).type(JSONObject.class).method(1);
        aq.ajax(cb);

    }

    /*团购创建订单*/
    public void createGroupOrder(int activity_id, int order_shop_num, final IGroupCreatelDelegate delegate) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {


            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GroupModel.this.callback(url, jo, delegate);
                if (responStatus.ret == 0) {
                    GROUP_ORDER t = mGson.fromJson(dataJson.toString(),
                            GROUP_ORDER.class);

                    // The created order is passed to the delegate only on success; on failure no
                    // delegate method is called here.
                    delegate.net4getGroupDetailSuccess(t);

                }

            }

        };

        HashMap<String, Object> mMap = new HashMap<String, Object>();

        mMap.put("activity_id", activity_id);
        mMap.put("order_shop_num", order_shop_num);


        cb.url("order/activity_order").params(mMap).type(JSONObject.class).method(1);
        aq.ajax(cb);

    }

    /*团购付款*/
    public void payGroupOrder(int order_id, final IGroupPayDelegate delegate) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {


            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GroupModel.this.callback(url, jo, delegate);
                if (responStatus.ret == 0) {

                    // Payment success carries no response data to the delegate.
                    delegate.groupPaySuccess();

                }

            }

        };

        HashMap<String, Object> mMap = new HashMap<String, Object>();

        mMap.put("order_id", order_id);


        cb.url("order/pay").params(mMap).type(JSONObject.class).method(1);
        aq.ajax(cb);

    }

}
