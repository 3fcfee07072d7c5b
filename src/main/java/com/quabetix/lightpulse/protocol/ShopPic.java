/*
 * Adapts a shop picture parsed from JSON to the IPicture interface so picture widgets can show it.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.widget.topic.IPicture;

import org.json.JSONObject;

public class ShopPic implements IPicture{
    public int shopPicId;
    public int userId;
    public String shopPicUrl;
    public long shopPtime;

    /**
     * Not read from JSON; it stays null until setSize is called, and getSize returns whatever was
     * last set.
     */
    private Size size;

    public static ShopPic fromJson(JSONObject json) {
        ShopPic item = new ShopPic();
        item.shopPicId = json.optInt("shopPicId");
        item.userId = json.optInt("userId");
        item.shopPicUrl = json.optString("shopPicUrl");
        item.shopPtime = json.optLong("shopPtime");
        return item;
    }

    @Override
    public String getPictureUrl() {
        return shopPicUrl;
    }

    /**
     * There is no separate thumbnail URL, so the small URL is the same as the full one.
     */
    @Override
    public String getSmallPicutreUrl() {
        return shopPicUrl;
    }

    @Override
    public int getKeyId() {
        return shopPicId;
    }

    @Override
    public Size getSize() {
        return size;
    }

    @Override
    public void setSize(Size size) {
        this.size = size;
    }
}
