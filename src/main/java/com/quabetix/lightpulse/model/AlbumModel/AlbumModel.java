/*
 * Wraps the shop album and photo HTTP endpoints. Each public method builds a parameter map, sends
 * it through the inherited aq with a BeeCallback, and on a zero ret parses the reply and reports
 * it to a delegate. Album lists, album images and product photos are all paged with the one shared
 * pageIndex counter. After each page, the hasNext flag is recomputed from the reply's count.
 * shop_img_list is filled by both the album detail calls and the product photo calls, so a
 * first-page call should come before its load-more call within the same feature. On a nonzero ret
 * these callbacks call no delegate method of their own, and the load-more calls roll pageIndex
 * back.
 */
package com.quabetix.lightpulse.model.AlbumModel;

import android.text.TextUtils;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;
import com.quabetix.lightpulse.protocol.SHOP_IMG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses aq, responStatus, dataJson and mGson without declaring them, so they come from
 * BeeSingleModel's side of the hierarchy, BaseSingleModel; each request forwards to its callback
 * before checking ret.
 */
public class AlbumModel extends BaseSingleModel {

    /**
     * Shared by the album detail calls and getProductPhotoList; getAlbumDetail hands this same
     * list object to the delegate as img_list, so later appends also show up there.
     */
    public  ArrayList<SHOP_IMG> shop_img_list=new ArrayList<SHOP_IMG>();//商家图片list

    /**
     * Rebuilt by getAlbumList and appended to by getMoreAlbumList; the delegate receives this live
     * list, not a copy.
     */
    public  ArrayList<SHOP_ALBUM> shop_album_list=new ArrayList<SHOP_ALBUM>();//商家相册list

    /**
     * Sent as ps by the album list and album detail calls; getProductPhotoList sends a fixed 100
     * instead.
     */
    private int pageSize = 15;

    /**
     * Zero-based page sent as p: first-page calls reset it to 0, and load-more calls increment it
     * before sending and decrement it when ret is nonzero, so a retry asks for the same page
     * again.
     */
    private int pageIndex;

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * True while the list just filled holds fewer items than the reply's count; a missing count
     * reads as 0 through optInt, which makes it false.
     */
    public boolean hasNext;

    public void addAlbum(HashMap<String, Object> params, final IAlbumModelDelegate delegate) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // The base callback runs before responStatus and dataJson are read here, the same
                // order every callback in this class keeps.
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    // The album is parsed from the whole data object and passed on; nothing is
                    // added to shop_album_list, so a list screen needs a new getAlbumList to show
                    // it.
                    SHOP_ALBUM data = SHOP_ALBUM.fromJson(dataJson);
                    delegate.net4addAlbumSuccess(data);
                }
            }
        };

        // The caller's params are sent unchanged; no keys are added or checked here.
        cb.url("shop/add").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);
    }

    public void getAlbumList(int user_id, final IAlbumModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    // Cleared only once a successful reply arrives, so a failed refresh leaves the
                    // previous list in place.
                    shop_album_list.clear();
                    // optJSONArray yields null when list is absent or not an array; the loop is
                    // then skipped and the list stays empty.
                    JSONArray jsonArray = dataJson.optJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            SHOP_ALBUM data = SHOP_ALBUM.fromJson(jsonArray.optJSONObject(i));
                            shop_album_list.add(data);
                        }
                    }
                    // Example: a count of 40 with 15 albums loaded gives hasNext true; once the
                    // third page brings the list to 40 it becomes false.
                    int count = dataJson.optInt("count");
                    if (shop_album_list.size() < count){
                        hasNext = true;
                    }else {
                        hasNext = false;
                    }
                    delegate.net4albumListSuccess(shop_album_list);
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The logged-in user's own albums are requested without user_id; any other user's id is
        // sent explicitly.
        if(LoginManagerUtil.getInstance().getUser().getUser_id()!=user_id){
            params.put("user_id", user_id);
        }

        // A fresh load always starts from page 0, discarding any load-more progress.
        pageIndex = 0;
        params.put("p", pageIndex);
        params.put("ps", pageSize);
        cb.url("shop/album").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);
    }

    public void getMoreAlbumList(int user_id, final IAlbumModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    // No clear here: new items are appended after the pages already in
                    // shop_album_list.
                    JSONArray jsonArray = dataJson.optJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            SHOP_ALBUM data = SHOP_ALBUM.fromJson(jsonArray.optJSONObject(i));
                            shop_album_list.add(data);
                        }
                    }
                    int count = dataJson.optInt("count");
                    if (shop_album_list.size() < count){
                        hasNext = true;
                    }else {
                        hasNext = false;
                    }
                    delegate.net4albumListSuccess(shop_album_list);
                } else {
                    // Undoes the increment made before the request, so the next getMoreAlbumList
                    // asks for the same page instead of skipping it.
                    pageIndex--;
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        if(LoginManagerUtil.getInstance().getUser().getUser_id()!=user_id){
            params.put("user_id", user_id);
        }
        // Example: after getAlbumList pageIndex is 0, so this sends p=1, and a second call sends
        // p=2.
        pageIndex++;
        params.put("p", pageIndex);
        params.put("ps", pageSize);
        cb.url("shop/album").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);
    }

    public void getAlbumDetail(int shop_album_id, final IAlbumModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    // The album's own fields come from dataJson itself, while its images come from
                    // the img array below.
                    SHOP_ALBUM data = SHOP_ALBUM.fromJson(dataJson);
                    shop_img_list.clear();
                    JSONArray jsonArray = dataJson.optJSONArray("img");
                    if (jsonArray != null && jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            SHOP_IMG img = SHOP_IMG.fromJson(jsonArray.optJSONObject(i));
                            shop_img_list.add(img);
                        }
                    }
                    // Assigns the shared field, not a copy, so the album given to the delegate and
                    // shop_img_list are the same list from here on.
                    data.img_list=shop_img_list;
                    // hasNext stays true while fewer images than count have been loaded, e.g. 15
                    // of 20.
                    int count = dataJson.optInt("count");
                    if (shop_img_list.size() < count){
                        hasNext = true;
                    }else {
                        hasNext = false;
                    }
                    delegate.net4meAlbumSuccess(data);
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Shares pageIndex with the album list paging, so opening a detail also resets the list's
        // page counter.
        pageIndex = 0;
        params.put("p", pageIndex);
        params.put("ps", pageSize);
        params.put("shop_album_id", shop_album_id);
        cb.url("shop/album_detail").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);
    }

    public void getAlbumMoreDetail(int shop_album_id, final IAlbumModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    // A new SHOP_ALBUM is built for each page, but its img_list is the accumulated
                    // shared list, holding every page fetched since getAlbumDetail.
                    SHOP_ALBUM data = SHOP_ALBUM.fromJson(dataJson);
                    JSONArray jsonArray = dataJson.optJSONArray("img");
                    if (jsonArray != null && jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            SHOP_IMG img = SHOP_IMG.fromJson(jsonArray.optJSONObject(i));
                            shop_img_list.add(img);
                        }
                    }
                    data.img_list=shop_img_list;
                    int count = dataJson.optInt("count");
                    if (shop_img_list.size() < count){
                        hasNext = true;
                    }else {
                        hasNext = false;
                    }
                    delegate.net4meAlbumSuccess(data);
                } else {
                    // Rolls back the pre-request increment, as getMoreAlbumList does.
                    pageIndex--;
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        pageIndex++;
        params.put("p", pageIndex);
        params.put("ps", pageSize);
        params.put("shop_album_id", shop_album_id);
        cb.url("shop/album_detail").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);
    }
    public void getAlbumOhter(int shop_album_id,String password, final IAlbumModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    // Nothing is parsed from the reply; the delegate only learns that the request
                    // succeeded.
                    delegate.net4otherAlbumSuccess();
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shop_album_id", shop_album_id);
        // TextUtils.isEmpty is true for both null and an empty string, so in either case the
        // request carries only shop_album_id.
        if(!TextUtils.isEmpty(password)){
            params.put("password", password);
        }

        cb.url("shop/album_deta").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);
    }

    public void deleteAlbum(int shop_album_id, final IAlbumModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    // Local lists are not changed; shop_album_list still holds the deleted album
                    // until the next getAlbumList.
                    delegate.net4deleteAlbumSuccess();
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shop_album_id", shop_album_id);
        cb.url("shop/album_del").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);

    }

    /**
     * Sends an image URL the caller already has, not file data; shop_img_list is not updated by
     * this call.
     */
    public void uploadAlbumImg(int shop_album_id, String album_pic_url, final IAlbumModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    delegate.net4uploadImgSuccess();
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shop_album_id", shop_album_id);
        params.put("album_pic_url", album_pic_url);
        cb.url("shop/album_pic").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);
    }

    /**
     * The picture id is a String here, while album ids elsewhere in this class are ints.
     */
    public void deleteAlbumImg(String shop_album_pic_id, final IAlbumModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    delegate.net4deleteSuccess();
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shop_album_pic_id", shop_album_pic_id);
        cb.url("shop/album_pic_del").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);

    }

    /**
     * The caller's params are sent unchanged, and success reaches the delegate with no data.
     */
    public void changeAlbumImg(HashMap<String, Object> params, final IAlbumModelDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    SHOP_ALBUM data =SHOP_ALBUM.fromJson(dataJson);
                    delegate.net4changeImgSuccess();
                }
            }
        };
        cb.url("shop/album_pic_save").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);

    }




    //--------------商品照片------------------
    //---------------获取商品相册----删除----添加----

    public void getStorePhotoList(final IShopPhotoDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    // A local list that shadows the shop_img_list field, so this call leaves the
                    // shared list alone and delivers a fresh list each time.
                    List<SHOP_IMG>shop_img_list=new ArrayList<SHOP_IMG>();
                    JSONArray array=dataJson.optJSONArray("img");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Parsed with Gson from each element's JSON text, rather than with
                            // SHOP_IMG.fromJson as the album calls do.
                            SHOP_IMG shop_img = mGson.fromJson(array.optJSONObject(i).toString(), SHOP_IMG.class);
                            shop_img_list.add(shop_img);
                        }
                    }
                     int count=dataJson.optInt("count");
                    // count is passed through as received; no hasNext is computed and no page
                    // parameters are sent, so the whole set comes from one request.
                    delegate.getShopPhotoListSuccess(shop_img_list, count);
                }
            }
        };
        cb.url("shop/shop_img").type(JSONObject.class).method(1);
        aq.ajax(cb);
    }

    public void addShopPhoto(String shop_pic_url, final IShopPhotoDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    delegate.addShopPhotoSuccess();
                }
            }
        };
        // A single parameter is added with param rather than through a map.
        cb.url("shop/img_add").param("shop_pic_url", shop_pic_url).type(JSONObject.class).method(1);
        aq.ajax(cb);
    }

    public void deleteShopPhoto(String shop_pic_id, final IShopPhotoDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    delegate.deleteShopPhotoSuccess();
                }
            }
        };
        cb.url("shop/img_del").param("shop_pic_id", shop_pic_id).type(JSONObject.class).method(1);
        aq.ajax(cb);
    }


    //--------------商品相册------------------
//-------------------添加删除商品推荐------获取商品相册------
    public void addOrDeleteCommend(String shop_album_pic_id,final int type,final IProductDelegate delegate){
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    // The delegate gets true for type 1 and false for any other type.
                    delegate.addOrDeleteProductPhototSuccess(type == 1);
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shop_album_pic_id", shop_album_pic_id);
        // type is sent only when it is 1; for any other value the request carries only the picture
        // id.
        if (type == 1) {
            params.put("type", type);
        }
        cb.url("shop/recommend").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);
    };

    public void getProductPhotoList( final boolean loadMore, final IProductDelegate delegate) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                AlbumModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    // A refresh clears only on success, so a failed refresh keeps the old photos
                    // on screen.
                    if(!loadMore){
                        shop_img_list.clear();
                    }
                    JSONArray array=dataJson.optJSONArray("img");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            SHOP_IMG shop_img = mGson.fromJson(array.optJSONObject(i).toString(), SHOP_IMG.class);
                            shop_img_list.add(shop_img);
                        }
                    }
                    int count=dataJson.optInt("count");
                    // Example: a count of 250 with 100 photos loaded gives hasNext true; a
                    // load-more that brings the list to 200 keeps it true.
                    hasNext=count > shop_img_list.size();
                    delegate.getProductPhotoSuccess(shop_img_list);
                } else if (loadMore) {
                    pageIndex--;
                }
            }
        };


        HashMap<String, Object> params = new HashMap<String, Object>();
        // Example: with pageIndex at 0, a load-more sends p=1, while a refresh sends p=0 again.
        if(loadMore){
            pageIndex++;
        }else
            pageIndex = 0;

        params.put("p", pageIndex);
        // Fixed at 100 per page instead of pageSize, so product photo pages are larger than album
        // pages.
        params.put("ps", 100);
        cb.url("shop/shop_pic").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb);
    }

}
