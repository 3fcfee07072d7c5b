/*
 * A recommendation entry parsed from JSON and exposed through IPicture, using thumpic for both
 * picture URLs.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.widget.topic.IPicture;

import org.json.JSONObject;

public class Recommend implements IPicture {
	public int keyid;
	public int type;
	public int status;
	public int sort;
	public int targetid;
	public int targettype;
	public String thumpic;
	private Size size;

	public static Recommend fromJson(JSONObject object) {
		Recommend rcmd = new Recommend();
		// A null object is accepted. The result then keeps all its defaults: 0 for the ints and
		// null for thumpic.
		if (null != object) {
			rcmd.keyid = object.optInt("keyid");
			rcmd.type = object.optInt("type");
			rcmd.status = object.optInt("status");
			rcmd.sort = object.optInt("sort");
			rcmd.targetid = object.optInt("targetid");
			rcmd.targettype = object.optInt("targettype");
			rcmd.thumpic = object.optString("thumpic");
		}
		return rcmd;
	}

	@Override
	public String getPictureUrl() {
		return thumpic;
	}

	@Override
	public String getSmallPicutreUrl() {
		return thumpic;
	}

	/**
	 * This returns targetid rather than keyid, so two entries that point to the same target share
	 * a key.
	 */
	@Override
	public int getKeyId() {
		return targetid;
	}

	/**
	 * Nothing is measured here; size stays null until setSize is called.
	 */
	@Override
	public Size getSize() {
		return size;
	}

	@Override
	public void setSize(Size size) {
		this.size = size;
	}

}
