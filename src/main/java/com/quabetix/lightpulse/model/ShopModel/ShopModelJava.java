/*
 * Loads paged shop lists from two search endpoints and records a shop entry, reporting each result
 * to a delegate. Both getShopList overloads share one list, the stored page and the hasNext flag.
 * A fresh load clears the list and asks for page 1. A load-more appends and asks for the stored
 * page plus one. The stored page and hasNext change only when a response arrives with ret 0, so
 * two load-mores issued before a reply can request the same page.
 */
package com.quabetix.lightpulse.model.ShopModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.ShopItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class  ShopModelJava extends BaseSingleModel {


    /**
     * Accumulates items across pages; the delegate receives this same instance, so later loads
     * change what it already holds.
     */
    public ArrayList<ShopItem> list = new ArrayList<>();


    /**
     * False until the first successful load, and false again once the server's pageNum equals its
     * pages count.
     */
    private boolean hasNext;
    /**
     * Last page number the server confirmed; starts at 1 and is overwritten only from a response's
     * pageNum.
     */
    private int page = 1;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    private int pageSize = 30;

    public int getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return page;
    }

    public void getShopList(final boolean ismore, int streetId, int cateId, final IShopDelegate2 delegate) {


        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ShopModelJava.this.callback(url, jo, delegate);

                // Checked only after the shared base callback has run with this response; a
                // non-zero ret leaves list, page and hasNext untouched and skips
                // net4ShopListSuccess.
                if (responStatus.ret == 0) {
                    if(!ismore){
                        list.clear();
                    }

                    JSONArray result = dataJson.optJSONArray("list");

                    // An empty or missing list still falls through, so the delegate is notified
                    // and a fresh load ends with an empty list.
                    if(result==null || result.length()<=0){

                    }else{
                        for (int i = 0; i < result.length(); i++) {
                            ShopItem item = ShopItem.fromJson(result.optJSONObject(i));
                            list.add(item);

                        }
                    }

                    // optInt yields 0 for a missing key, so a response lacking both pages and
                    // pageNum counts as the last page. Example: pages 4 with pageNum 4 gives
                    // hasNext false, pages 4 with pageNum 2 gives true.
                    int count = dataJson.optInt("pages");

                    int cur_page = dataJson.optInt("pageNum");

                    // This assigns the field, because the local page declared further down is not
                    // in scope inside the callback.
                    page = cur_page;

                    if(count==cur_page){
                        setHasNext(false);
                    }else{
                        setHasNext(true);
                    }

                    delegate.net4ShopListSuccess(list);

                }
            }
        };

        // Example: with a stored page of 3, a load-more sends page 4 while a fresh load sends 1.
        int page = this.page;

        if(ismore){
            page++;
        }else {
            page = 1;
        }


        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("page", page);
        param.put("size", this.pageSize);
        param.put("streetId", streetId);
        param.put("cateId", cateId);

        cb.url("shop/getShopListByStreet").params(param).type(JSONObject.class).method(1);
        aq.ajax(cb, 1);
    }

    public void getShopList(final boolean ismore, int userId, int floorId, int street_intro_id, int categoryId, final IShopDelegate2 delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ShopModelJava.this.callback(url, jo, delegate);

                if (responStatus.ret == 0) {
                    if(!ismore){
                        list.clear();
                    }

                    JSONArray result = dataJson.optJSONArray("list");

                    if(result==null || result.length()<=0){

                    }else{
                        for (int i = 0; i < result.length(); i++) {
                            ShopItem item = ShopItem.fromJson(result.optJSONObject(i));
                            list.add(item);

                        }
                    }

                    int count = dataJson.optInt("pages");

                    int cur_page = dataJson.optInt("pageNum");

                    page = cur_page;

                    if(count==cur_page){
                        setHasNext(false);
                    }else{
                        setHasNext(true);
                    }

                    delegate.net4ShopListSuccess(list);

                }
            }
        };

        int page = this.page;

        if(ismore){
            page++;
        }else {
            page = 1;
        }


        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("page", page);
        param.put("size", this.pageSize);
        // The arguments go out under different keys: userId as parentType, floorId as parentId,
        // street_intro_id as floorId.
        param.put("parentType", userId);
        param.put("parentId", floorId);
        // Passing -1 or lower leaves floorId, and below categoryId, out of the request entirely.
        if (street_intro_id > -1) {

            param.put("floorId", street_intro_id);
        }

        if (categoryId > -1) {

            param.put("categoryId", categoryId);
        }


        cb.url("shop/searchshop").params(param).type(JSONObject.class).method(1);
        aq.ajax(cb, 1);
    }

    public void shopEntry(int userId, int shopId, String marker, final IShopEnterDelegate delegate){
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ShopModelJava.this.callback(url, jo, delegate);
                // Only a ret of 0 reaches net4ShopEnterResult, which receives the whole status
                // object rather than parsed data.
                if(responStatus.ret ==0){
                    delegate.net4ShopEnterResult(responStatus);
                }
            }
        };

        HashMap<String , Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("shopId", shopId);
        params.put("marker", marker);

        cb.url("shop/enter").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb, 1);


    }
}
