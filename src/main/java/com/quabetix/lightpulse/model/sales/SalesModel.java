/*
 * Sends sales requests and reports the parsed replies to an ISalesModeDelegate. Each method builds
 * a BeeCallback with its parameters and passes it to aq.ajax. In the reply the inherited callback
 * runs first, and only a ret of 0 leads to the success call. setData and getItem each parse the
 * data object into a Sales, while getSalesList pages through users and keeps list and currentPage
 * between calls, so a load-more depends on the previous reply.
 */
package com.quabetix.lightpulse.model.sales;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.Sales;
import com.quabetix.lightpulse.protocol.USERX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：营销专员
 */
public class SalesModel extends BaseSingleModel {

    /**
     * Users accumulated across getSalesList pages; a first-page reply clears it before appending.
     */
    public ArrayList<USERX> list = new ArrayList<>();

    /**
     * The pageNum from the last successful list reply; a load-more asks for this plus one.
     */
    private int currentPage = 1;//当前页
    private int pageSize = 15;//页大小

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    private boolean hasNext;


    public void setData(String name, String phone, final ISalesModeDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                SalesModel.this.callback(url, result, delegate);
                if (responStatus.ret == 0) {
                    JSONObject json = result.optJSONObject("data");
                    Sales item = Sales.fromJson(json);
                    delegate.net4SetSuccess(item);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        // The phone argument is sent under the mobile key.
        params.put("mobile", phone);
        cb.url("sales/add").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb, 1);
    }


    public void getSalesList(String mobile, final boolean isMore, final ISalesModeDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                SalesModel.this.callback(url, result, delegate);
                if (responStatus.ret == 0) {
                    try {
                        if (!isMore) {
                            list.clear();
                        }
                        List<USERX> listM = new ArrayList<>();
                        // getJSONArray throws when data is missing or is not an array. The catch
                        // only prints the trace, so the delegate gets no call, and on a first-page
                        // request the list has already been cleared.
                        JSONArray data = result.getJSONArray("data");
                        if (data != null && data.length() > 0) {
                            for (int index = 0; index < data.length(); index++) {
                                listM.add(USERX.fromJson(data.optJSONObject(index)));
                            }
                        }
                        list.addAll(listM);
                        int pages = result.optInt("pages");
                        int pageNum = result.optInt("pageNum");
                        currentPage = pageNum;
                        // hasNext is set to false after every successful page, whatever the reply
                        // says.
                        setHasNext(false);
                        // Unlike the accumulated list, the delegate receives only the users from
                        // this page.
                        delegate.net4GetUserListSuccess(listM);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        // Requests page 1 when isMore is false and currentPage + 1 otherwise, with 15 users per
        // page. For example, after a reply with pageNum 1, a load-more asks for page 2.
        int page = currentPage;
        if (isMore) {
            page += 1;
        } else {
            page = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", pageSize);
        params.put("mobile", mobile);
        cb.url("sales/shareuser").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb, 1);
    }


    public void getItem(String name, String mobile, final ISalesModeDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                SalesModel.this.callback(url, result, delegate);
                if (responStatus.ret == 0) {
                    JSONObject json = result.optJSONObject("data");
                    Sales item = Sales.fromJson(json);
                    // getItem and setData both parse data into a Sales but report through
                    // different delegate methods.
                    delegate.net4GetUserSuccess(item);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", mobile);
        cb.url("sales/get").params(params).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);
    }


}
