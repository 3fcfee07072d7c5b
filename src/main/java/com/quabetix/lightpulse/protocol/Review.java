/*
 * Holds one comment record with its sending and receiving user, filled from a server JSON object
 * by fromJson, where any missing key becomes 0 or an empty string. Callers can attach client-only
 * data through a single tag or a map of integer-keyed tags.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class Review implements Serializable{

	private static final long serialVersionUID = 8294180014912103006L;

    public int keyid;
    public String topicid;
	public String content;
	public int userid;
	public String userName;
	public int touserid;
	public String toUserName;
	public int status;
	public String sendtime;
	private transient Object tag=null;
	/**
	 * Created by the first setTag(int, Object), so getTag(int) returns null both before any keyed
	 * tag is set and for an unknown key. Both tag fields are transient, so attached objects are
	 * dropped when the record is serialized.
	 */
	private transient HashMap<Integer, Object> tags;
	public static Review fromJson(JSONObject json){
		Review model = new Review();
		model.keyid = json.optInt("keyid");
		model.userid = json.optInt("userid");
		model.touserid = json.optInt("touserid");
		model.content = json.optString("content");
		model.sendtime = json.optString("sendtime");
		model.status = json.optInt("status");

		model.topicid = json.optString("topicid");
		model.userName = json.optString("userName");
		model.toUserName = json.optString("toUserName");
		return model;
	}
	public Object getTag() {
		return tag;
	}
	public void setTag(Object tag) {
		this.tag = tag;
	}
	public Object getTag(int key){
		if(tags==null)
			return null;
		return tags.get(key);
	}
	public void setTag(int key,Object tag){
		if(tags==null)
			tags=new HashMap<Integer, Object>();
		tags.put(key, tag);
	}
}
