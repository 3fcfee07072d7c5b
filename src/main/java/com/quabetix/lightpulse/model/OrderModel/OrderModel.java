/*
 * Wraps the order endpoints: each public method posts a parameter map to one order/ path. When the
 * reply's ret is 0, it parses dataJson where needed and calls one delegate method. Two paged
 * listings, order/order_model and order/order, share page, hasNext and order_list. A first-page
 * call resets page to 0 and replaces the list, while a getMore call requests the next page and
 * appends to it. Because this state is shared, a getMore call counts on from the last page sent by
 * either listing. The delegate also receives order_list itself, which later calls clear or extend.
 */
package com.quabetix.lightpulse.model.OrderModel;

import com.mykar.framework.network.androidquery.callback.AjaxCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.GOODS;
import com.quabetix.lightpulse.protocol.ORDER;
import com.quabetix.lightpulse.protocol.SHIP_ADDRESS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderModel extends BaseSingleModel{
    /**
     * Last page index sent to either paged listing. It is set to 0 by a first-page call and raised
     * by one each time a getMore call is sent, before any reply arrives.
     */
    private int page;
    private int pageSize = 10;
    public int count;

    /**
     * Set from each list reply: true while order_list holds fewer entries than the reply's count.
     * For example, count 23 leaves it true at 10 and 20 entries and false at 23.
     */
    public boolean hasNext;
    /**
     * One list reused by both listings and handed to the delegate by reference.
     */
    public ArrayList<ORDER> order_list = new ArrayList<ORDER>();

    public int getPage() {
        return page;
    }
    /**
     * Posts cartModels under data to order/order_add. A nonzero tag is also sent as order_id,
     * while 0 leaves order_id out. On success the whole dataJson becomes the ORDER passed to
     * net4addOrderSuccess.
     */
    public void addOrder(final int tag, String cartModels, final IOrderModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // Must come first, because responStatus and dataJson are read after the inherited
                // handling. A nonzero ret skips parsing and the delegate's success method.
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                	ORDER order_model=ORDER.fromJson(dataJson);
                    delegate.net4addOrderSuccess(order_model);
                }
            }
        };
        String netAddress = "order/order_add";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", cartModels);
        if(tag!=0)params.put("order_id", tag);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }

    /**
     * First page of order/order_model. page is reset to 0 when the request is sent, but the list
     * is replaced only when the reply succeeds, so a failure keeps the old entries.
     */
    public void getModelOrderList(final IOrderModelDelegate delegate){
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    order_list.clear();
                    JSONArray array=dataJson.optJSONArray("list");
                    if(array!=null&&array.length()>0){
                        for (int i=0;i<array.length();i++){
                            ORDER order_model=ORDER.fromJson(array.optJSONObject(i));
                            order_list.add(order_model);
                        }
                    }
                    // A missing count reads as 0 through optInt, so hasNext becomes false.
                    int count = dataJson.optInt("count");
                    if (order_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4getOrderListSuccess(order_list);
                }
            }
        };
        String netAddress = "order/order_model";
        Map<String, Object> params = new HashMap<String, Object>();
        page=0;
        params.put("p", page);
        params.put("ps", pageSize);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }
    /**
     * Next page of order/order_model, appended to order_list. page is raised when the request is
     * sent, whether or not the reply succeeds.
     */
    public void getMoreModelOrderList(final IOrderModelDelegate delegate){
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    JSONArray array=dataJson.optJSONArray("list");
                    // optJSONArray returns null for a missing list, so nothing is appended but
                    // hasNext is still recomputed.
                    if(array!=null&&array.length()>0){
                        for (int i=0;i<array.length();i++){
                            ORDER order_model=ORDER.fromJson(array.optJSONObject(i));
                            order_list.add(order_model);
                        }
                    }
                    int count = dataJson.optInt("count");
                    if (order_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4getOrderListSuccess(order_list);
                }
            }
        };
        String netAddress = "order/order_model";
        Map<String, Object> params = new HashMap<String, Object>();
        // Same effect as ++page in the other getMore method; for example, right after a first-page
        // call page goes from 0 to 1.
        page=(page+1);
        params.put("p", page);
        params.put("ps", pageSize);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }

    /**
     * Loads one order by its id, tag, from order/order_detail. The ORDER is built in three steps:
     * top-level fields first, then the nested address, then each element of goods.
     */
    public void getOrderDetail(int tag,final IOrderModelDelegate delegate){
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                	 ORDER order_model = ORDER.fromJson(dataJson);
                     JSONObject address = dataJson.optJSONObject("address");
                     // A reply without an address object leaves order_model.address as
                     // ORDER.fromJson set it.
                     if (address != null) {
                         order_model.address = SHIP_ADDRESS.fromJson(address);
                     }
                     // Goods are appended to goods_list of the newly parsed ORDER; an absent or
                     // empty goods array adds none.
                     JSONArray array = dataJson.optJSONArray("goods");
                     if (array != null && array.length() > 0) {
                         for (int i = 0; i < array.length(); i++) {
                             GOODS good = GOODS.fromJson(array.optJSONObject(i));
                             order_model.goods_list.add(good);
                         }
                     }
                    delegate.net4getOrderDetailSuccess(order_model);
                }
            }
        };
        String netAddress = "order/order_detail";
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("order_id", tag);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }
    
    //发送订单给用户
    public void  sendOrder(int order_id,int goods_id,final IOrderSettingDelegate delegate){
        // Posts to order/order_user and reports success through net4sendOrderSuccess.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    delegate.net4sendOrderSuccess();
                }
            }
        };
        String netAddress = "order/order_user";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", order_id);
        // The goods_id argument is sent as the user_id parameter.
        params.put("user_id", goods_id);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }
    
    //删除订单列表
    public void deleteOrderModel(int order_id,final IOrderModelDelegate delegate){
        // Removes an entry through order/order_model_del. order_list is left as it is, so the
        // listing shows the change only after it is reloaded.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    delegate.net4deleteModelSuccess();
                }
            }
        };
        String netAddress = "order/order_model_del";
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("order_id", order_id);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }

//我的交易
    public void getOrderList(int type,final IOrderModelDelegate delegate){
        // First page of order/order for the given type. It follows the same reset-and-replace rule
        // as getModelOrderList and uses the same page and order_list.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    order_list.clear();
                    JSONArray array=dataJson.optJSONArray("list");
                    if(array!=null&&array.length()>0){
                        for (int i=0;i<array.length();i++){
                            ORDER order_model=ORDER.fromJson(array.optJSONObject(i));
                            order_list.add(order_model);
                        }
                    }
                    int count = dataJson.optInt("count");
                    if (order_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4getOrderListSuccess(order_list);
                }
            }
        };
        String netAddress = "order/order";
        Map<String, Object> params = new HashMap<String, Object>();

        // This also resets the page counter used by the order_model listing.
        page=0;
        params.put("p", page);
        params.put("ps", pageSize);
        params.put("type",type);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }
    /**
     * Next page of order/order. type should match the first-page call, since only page and
     * order_list carry over and type is sent as given.
     */
    public void getMoreOrderList(int type,final IOrderModelDelegate delegate){
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    JSONArray array=dataJson.optJSONArray("list");
                    if(array!=null&&array.length()>0){
                        for (int i=0;i<array.length();i++){
                            ORDER order_model=ORDER.fromJson(array.optJSONObject(i));
                            order_list.add(order_model);
                        }
                    }
                    int count = dataJson.optInt("count");
                    if (order_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4getOrderListSuccess(order_list);
                }
            }
        };
        String netAddress = "order/order";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type",type);
        // The pre-increment sends the new value; for example, right after getOrderList the request
        // carries p = 1.
        params.put("p", ++page);
        params.put("ps", pageSize);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }

    //发货
    public void deliveryGoods(int order_id,final IOrderSettingDelegate delegate){
        // Reports only success, through net4deliverySuccess. This method and every action method
        // below leave order_list, page and hasNext untouched.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    delegate.net4deliverySuccess();
                }
            }
        };
        String netAddress = "order/order_deliver";
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("order_id", order_id);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }
    
    //关闭订单
    public void closeOrder(int order_id,final IOrderSettingDelegate delegate){
        // Posts order_id to order/order_close; only a ret of 0 calls net4closeOrderSuccess.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    delegate.net4closeOrderSuccess();
                }
            }
        };
        String netAddress = "order/order_close";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", order_id);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }
    //删除订单
    public void deleteOrder(int order_id,final IOrderSettingDelegate delegate){
        // Uses order/order_del with an IOrderSettingDelegate, unlike deleteOrderModel, yet both
        // report through net4deleteModelSuccess.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    delegate.net4deleteModelSuccess();
                }
            }
        };
        String netAddress = "order/order_del";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", order_id);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }
    //确认订单
    public void confirmOrder(int order_id,final IOrderSettingDelegate delegate){
        // Posts order_id to order/order_take; only a ret of 0 calls net4confirmOrderSuccess.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    delegate.net4confirmOrderSuccess();
                }
            }
        };
        String netAddress = "order/order_take";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", order_id);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }
    /**
     * tag picks both the endpoint and the parameter name for context. True posts refund_reason to
     * order/order_refund, and false posts mediate_reason to order/order_mediate. Either success
     * calls net4refundSuccess.
     */
    public void refundOrder(int order_id,String context,boolean tag,final IOrderSettingDelegate delegate){//true为退款 false为仲裁
        String netAddress;
        if(tag)
            netAddress = "order/order_refund";
        else
            netAddress = "order/order_mediate";

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    delegate.net4refundSuccess();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", order_id);
        if(tag){
            params.put("refund_reason", context);
        }
        else{
            params.put("mediate_reason", context);
        }

        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }
    //评论
    public void commentOrder(int user_id,int order_id,String content,String comment_label,int star,final IOrderSettingDelegate delegate){
        // Posts the comment content, label and star to order/order_comment; success calls
        // net4commentSuccess.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    delegate.net4commentSuccess();
                }
            }
        };
        String netAddress = "order/order_comment";
        Map<String, Object> params = new HashMap<String, Object>();
        // Exactly one target key is posted: order_id when it is nonzero, otherwise user_id. For
        // example, order_id 0 with user_id 7 sends user_id 7 and no order_id.
        if(order_id!=0) params.put("order_id", order_id);
        else            params.put("user_id", user_id);
        params.put("comment_content",content);
        params.put("comment_label",comment_label);
        params.put("comment_star",star);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }
    
    /**
     * Posts to order/order_push. An order_id of 0 sends an empty map. Success is reported through
     * net4commentSuccess, the same callback commentOrder uses.
     */
    public void pushOrder(int order_id,final IOrderSettingDelegate delegate){
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                OrderModel.this.callback(url, object,  delegate);
                if (responStatus.ret == 0) {
                    delegate.net4commentSuccess();
                }
            }
        };
        String netAddress = "order/order_push";
        Map<String, Object> params = new HashMap<String, Object>();
        if(order_id!=0) params.put("order_id", order_id);
        cb.url(netAddress).params(params).type(JSONObject.class).method(AjaxCallback.METHOD_POST);
        aq.ajax(cb);
    }
}
