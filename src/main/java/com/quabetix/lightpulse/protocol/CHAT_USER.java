/*
 * Represents a chat contact that is both parsed from JSON and stored by ORMLite in the USER table,
 * and it exposes icon, name, date and key through IVisito. Only fields marked @DatabaseField are
 * persisted, so the mobile, state, shop id, attention and preview time exist only in memory.
 */
package com.quabetix.lightpulse.protocol;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.adapter.recyclerView.shop.IVisito;

import java.io.Serializable;

import org.json.JSONObject;

@DatabaseTable(tableName = "USER")
public class CHAT_USER implements Serializable, IVisito {
    /**
     * ORMLite assigns this id on insert, so it is 0 until the record has been created.
     */
    @DatabaseField(generatedId = true)
    private int RecordId;

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    @DatabaseField
    public String user_avatar;
    @DatabaseField
    public String user_name;
    @DatabaseField
    public int user_id;
    @DatabaseField
    public String filter;
    @DatabaseField
    public String hx_username;
    @DatabaseField
    public int user_class; // 1 -》普通  2 -》店铺  3 -》广告
    @DatabaseField
    public int is_friend; // 1 -》朋友，  2 -》非朋友
    public String user_mobile;
    public int user_state;
    public String shop_preview_id; // 店铺id

    public int attention = 0;
    public String preview_time; // 浏览时间

    public static CHAT_USER fromJson(JSONObject json) {
        CHAT_USER user = new CHAT_USER();

        user.user_name = json.optString("user_name");
        user.user_id = json.optInt("user_id");
        user.user_state = json.optInt("user_state");

        user.user_avatar = json.optString("user_avatar");
        // optString returns an empty string for a missing key, so toUpperCase always has a string
        // to work on; the letter is stored uppercase, for example "a" becomes "A".
        user.filter = json.optString("filter").toUpperCase();
        user.is_friend = json.optInt("is_friend");
        user.hx_username = json.optString("hx_username");
        user.user_mobile = json.optString("user_mobile");
        user.preview_time = json.optString("preview_time");
        user.user_class = json.optInt("user_class"); // 1 -》普通  2 -》店铺  3 -》广告
        user.shop_preview_id = json.optString("shop_preview_id"); // 店铺id
        // Example: a user_name of "" with hx_username "u100" leaves user_name as "u100".
        if (TextUtils.isEmpty(user.user_name)) { // 用户名为空 则用环信名代替
            user.user_name = user.hx_username;
        }

        return user;
    }

    @Override
    public String getIcon() {
        return this.user_avatar;
    }

    @Override
    public String getName() {
        return this.user_name;
    }

    private String dataStr;

    /**
     * Formats preview_time once and caches the result; later changes to preview_time are not
     * reflected.
     */
    @Override
    public String getData() {
        if (dataStr == null) {
            dataStr = DateUtil.getMonthDayString2(preview_time);
        }
        return dataStr;
    }

    @Override
    public int getKeyId() {
        return user_id;
    }

}
