package com.quabetix.lightpulse.model.HomeModel;

import com.mykar.framework.network.androidquery.AQuery;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.AD;
import com.quabetix.lightpulse.protocol.HOME_BRAND;
import com.quabetix.lightpulse.protocol.HOME_CLASSIFY;
import com.quabetix.lightpulse.protocol.SHOP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeModel extends BaseSingleModel{

    /**
     * Zero-based page index shared by every paged request. The first-page methods set it to 0 and
     * each "more" method adds 1 before sending, so its value follows whichever pair was called
     * last.
     */
    private int page;
    /**
     * Items requested per page for most paged calls; getClassifyChild sends 300 instead.
     */
    private int pageSize = 15;

    public int getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return page;
    }

    /**
     * Accumulated results. The delegate receives these same list objects, so a later response that
     * clears or appends also changes lists the delegate already holds.
     */
    public ArrayList<AD> ad_list = new ArrayList<>();
    public ArrayList<SHOP> shop_list = new ArrayList<>();
    public ArrayList<HOME_CLASSIFY> classify_list = new ArrayList<>();

    /**
     * Set after each paged response by comparing the size of the list just filled with the
     * server's "count". There is one flag for all lists, so it reflects only the most recent paged
     * response.
     */
    public boolean hasNext ;

    /**
     * Loads page 0 of the home feed and replaces both ad_list and shop_list with its contents.
     */
    public void getHome(final IHomeModelDelegate delegate){
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Runs the base-class handling before responStatus and dataJson are read below.
                // When ret is not 0, nothing is parsed and the delegate's success method is not
                // called.
                HomeModel.this.callback(url, jo, delegate);

                if (HomeModel.this.responStatus.ret == 0) {
                    ad_list.clear();
                    shop_list.clear();

                    // optJSONArray yields null for a missing key, so an absent "img" or "list"
                    // leaves the cleared list empty instead of throwing.
                    JSONArray adArr = dataJson.optJSONArray("img");
                    if (adArr != null && adArr.length() > 0) {
                        for (int i = 0; i < adArr.length(); i++) {
                            AD model = AD.fromJson(adArr.optJSONObject(i));
                            ad_list.add(model);
                        }
                    }

                    JSONArray shopArr = dataJson.optJSONArray("list");
                    if (shopArr != null && shopArr.length() > 0) {
                        for (int i = 0; i < shopArr.length(); i++) {
                            SHOP model = SHOP.fromJson(shopArr.optJSONObject(i));
                            shop_list.add(model);
                        }
                    }

                    // optInt gives 0 when "count" is missing, which makes hasNext false. Example:
                    // with count 40 and pageSize 15, page 0 gives 15 items and 15 < 40, so hasNext
                    // is true. After pages 1 and 2 the list holds 40 and hasNext turns false.
                    int count = dataJson.optInt("count");
                    if (shop_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }

                    delegate.net4HomeSuccess(ad_list, shop_list);
                }
            };
        };

        Map<String, Object> apiParams = new HashMap<String, Object>();
        // Reset before the request is sent, so a following getMoreHome asks for page 1.
        page = 0;
        apiParams.put("p", page);
        apiParams.put("ps", pageSize);
        cb.url("home/index").params(apiParams).type(JSONObject.class).method(AQuery.METHOD_POST);
        aq.ajax(cb);
    }

    /**
     * Fetches the next home page and appends both its ads and its shops to the existing lists
     * without clearing. Call getHome first so that page and the lists start from the first page.
     */
    public void getMoreHome(final IHomeModelDelegate delegate){
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HomeModel.this.callback(url, jo, delegate);

                if (HomeModel.this.responStatus.ret == 0) {

                    JSONArray adArr = dataJson.optJSONArray("img");
                    if (adArr != null && adArr.length() > 0) {
                        for (int i = 0; i < adArr.length(); i++) {
                            AD model = AD.fromJson(adArr.optJSONObject(i));
                            ad_list.add(model);
                        }
                    }

                    JSONArray shopArr = dataJson.optJSONArray("list");
                    if (shopArr != null && shopArr.length() > 0) {
                        for (int i = 0; i < shopArr.length(); i++) {
                            SHOP model = SHOP.fromJson(shopArr.optJSONObject(i));
                            shop_list.add(model);
                        }
                    }

                    int count = dataJson.optInt("count");
                    if (shop_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }

                    delegate.net4HomeSuccess(ad_list, shop_list);
                }
            };
        };

        Map<String, Object> apiParams = new HashMap<String, Object>();
        // Incremented when the request is sent, whatever the outcome of the response.
        page ++;
        apiParams.put("p", page);
        apiParams.put("ps", pageSize);
        cb.url("home/index").params(apiParams).type(JSONObject.class).method(AQuery.METHOD_POST);
        aq.ajax(cb);
    }

    /**
     * Fetches the brand list once, unpaged. Each response goes into a new list, and hasNext is
     * left untouched.
     */
    public void getBrandClassify(final IHomeModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HomeModel.this.callback(url, jo, delegate);

                if (HomeModel.this.responStatus.ret == 0) {
                    ArrayList<HOME_BRAND> array = new ArrayList<>();
                    JSONArray listArr = dataJson.optJSONArray("list");
                    if(listArr != null && listArr.length() > 0){
                        for (int i = 0; i < listArr.length(); i++){
                            HOME_BRAND model = HOME_BRAND.fromJson(listArr.optJSONObject(i));
                            array.add(model);
                        }
                    }
                    delegate.net4BrandListSuccess(array);
                }
            };
        };

        cb.url("home/brand").type(JSONObject.class).method(AQuery.METHOD_POST);
        aq.ajax(cb);
    }

    /**
     * Fetches the top-level categories for the given shopType, unpaged, into a new list on each
     * response.
     */
    public void getClassifyParent(int shopType,final IHomeModelDelegate delegate) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HomeModel.this.callback(url, jo, delegate);

                if (HomeModel.this.responStatus.ret == 0) {
                    ArrayList<HOME_CLASSIFY> array = new ArrayList<>();
                    JSONArray listArr = dataJson.optJSONArray("list");
                    if(listArr != null && listArr.length() > 0){
                        for (int i = 0; i < listArr.length(); i++){
                            HOME_CLASSIFY model = HOME_CLASSIFY.fromJson(listArr.optJSONObject(i));
                            array.add(model);
                        }
                    }
                    delegate.net4HomeClassifyListSuccess(array);
                }
            };
        };

        cb.url("home/category").param("shoptype",shopType).type(JSONObject.class).method(AQuery.METHOD_POST);
        aq.ajax(cb);
    }

    /**
     * Loads page 0 of the child categories of categoryId, asking for up to 300 items, and replaces
     * classify_list.
     */
    public void getClassifyChild(int categoryId,final IHomeModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HomeModel.this.callback(url, jo, delegate);

                if (HomeModel.this.responStatus.ret == 0) {
                    classify_list.clear();
                    JSONArray classifyArr = dataJson.optJSONArray("list");
                    if (classifyArr != null && classifyArr.length() > 0) {
                        for (int i = 0; i < classifyArr.length(); i++) {
                            HOME_CLASSIFY model = HOME_CLASSIFY.fromJson(classifyArr.optJSONObject(i));
                            classify_list.add(model);
                        }
                    }

                    int count = dataJson.optInt("count");
                    if (classify_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }

                    delegate.net4HomeClassifyChildListSuccess(classify_list);
                }
            }
        };

        Map<String, Object> apiParams = new HashMap<String, Object>();
        // Reset here so that getClassifyMoreChild continues from page 1 for this category.
        page = 0;
        apiParams.put("p", page);
        apiParams.put("ps", 300);
        apiParams.put("category_id",categoryId);
        cb.url("home/category_child").params(apiParams).type(JSONObject.class).method(AQuery.METHOD_POST);
        aq.ajax(cb);
    }

    /**
     * Appends the next page of child categories for categoryId. It increments the shared page and
     * sends pageSize as the page size.
     */
    public void getClassifyMoreChild(int categoryId,final IHomeModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HomeModel.this.callback(url, jo, delegate);

                if (HomeModel.this.responStatus.ret == 0) {
                    JSONArray classifyArr = dataJson.optJSONArray("list");
                    if (classifyArr != null && classifyArr.length() > 0) {
                        for (int i = 0; i < classifyArr.length(); i++) {
                            HOME_CLASSIFY model = HOME_CLASSIFY.fromJson(classifyArr.optJSONObject(i));
                            classify_list.add(model);
                        }
                    }

                    int count = dataJson.optInt("count");
                    if (classify_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }

                    delegate.net4HomeClassifyChildListSuccess(classify_list);
                }
            }
        };

        Map<String, Object> apiParams = new HashMap<String, Object>();
        page ++;
        apiParams.put("p", page);
        apiParams.put("ps", pageSize);
        apiParams.put("category_id",categoryId);
        cb.url("home/category_child").params(apiParams).type(JSONObject.class).method(AQuery.METHOD_POST);
        aq.ajax(cb);
    }

    /**
     * Loads page 0 of shops, filtered either by brand or by category, and replaces shop_list.
     */
    public void getShopList(boolean isBrand ,int id,int type,final IHomeModelDelegate delegate){

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HomeModel.this.callback(url, jo, delegate);

                if (HomeModel.this.responStatus.ret == 0) {
                    shop_list.clear();
                    JSONArray shopArr = dataJson.optJSONArray("list");
                    if (shopArr != null && shopArr.length() > 0) {
                        for (int i = 0; i < shopArr.length(); i++) {
                            SHOP model = SHOP.fromJson(shopArr.optJSONObject(i));
                            shop_list.add(model);
                        }
                    }

                    int count = dataJson.optInt("count");
                    if (shop_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }

                    delegate.net4ShopListSuccess(shop_list);
                }
            }
        };

        Map<String, Object> apiParams = new HashMap<String, Object>();
        page = 0;
        apiParams.put("p", page);
        apiParams.put("ps", pageSize);
        // isBrand chooses the filter key: brand_id, or else category_id plus "type". "type" is
        // sent only when it is nonzero, so 0 means no type filter.
        if (isBrand) {
            apiParams.put("brand_id",id);
        }else {
            apiParams.put("category_id",id);
            if (type != 0){
                apiParams.put("type", type);
            }
        }
        cb.url("home/shop").params(apiParams).type(JSONObject.class).method(AQuery.METHOD_POST);
        aq.ajax(cb);
    }

    /**
     * Fetches the next page of the same shop query. Pass the same isBrand, id and type as the
     * preceding getShopList so the appended items belong to one result set.
     */
    public void getMoreShopList(boolean isBrand ,int id,int type,final IHomeModelDelegate delegate){

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HomeModel.this.callback(url, jo, delegate);

                if (HomeModel.this.responStatus.ret == 0) {
                    JSONArray shopArr = dataJson.optJSONArray("list");
                    if (shopArr != null && shopArr.length() > 0) {
                        for (int i = 0; i < shopArr.length(); i++) {
                            SHOP model = SHOP.fromJson(shopArr.optJSONObject(i));
                            shop_list.add(model);
                        }
                    }

                    int count = dataJson.optInt("count");
                    if (shop_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }

                    delegate.net4ShopListSuccess(shop_list);
                }
            }
        };

        Map<String, Object> apiParams = new HashMap<String, Object>();
        page ++;
        apiParams.put("p", page);
        apiParams.put("ps", pageSize);
        if (isBrand) {
            apiParams.put("brand_id",id);
        }else {
            apiParams.put("category_id",id);
            if (type != 0){
                apiParams.put("type", type);
            }
        }
        cb.url("home/shop").params(apiParams).type(JSONObject.class).method(AQuery.METHOD_POST);
        aq.ajax(cb);
    }

}
