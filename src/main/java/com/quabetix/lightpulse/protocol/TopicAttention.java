/*
 * Holds one follow record whose four fields fromJson reads from a JSON object. A missing key
 * yields 0, and recordtime is read as a long.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

public class TopicAttention{

    public int keyid;//关注ID
    public int userid;//用户id
    public int fansid;//关注 粉丝id
    public long recordtime;	//关注时间

    public static TopicAttention fromJson(JSONObject json){
        TopicAttention item = new TopicAttention();
        item.keyid = json.optInt("keyid");
        item.userid = json.optInt("userid");
        item.fansid = json.optInt("fansid");
        item.recordtime = json.optLong("recordtime");
        return item;
    }
}
