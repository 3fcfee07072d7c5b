/*
 * Holds one splash record (an id, an image, a link and an integer type), built from a JSON object
 * by fromJson or filled through setters.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

public class SPLASH {

	private int id;
	private String index_img;
	private String index_url;
	private int index_type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIndex_img() {
		return index_img;
	}

	public void setIndex_img(String index_img) {
		this.index_img = index_img;
	}

	public String getIndex_url() {
		return index_url;
	}

	public void setIndex_url(String index_url) {
		this.index_url = index_url;
	}

	public int getIndex_type() {
		return index_type;
	}

	public void setIndex_type(int index_type) {
		this.index_type = index_type;
	}

	public static SPLASH fromJson(JSONObject json){
		// A null object yields null rather than an empty record, so callers must check the result.
		if(json==null) return null;
		SPLASH spalsh=new SPLASH();
		// Missing or non-numeric keys become 0 for the ints and an empty string for the strings,
		// never null.
		spalsh.id=json.optInt("id");
		spalsh.index_img=json.optString("index_img");
		spalsh.index_type=json.optInt("index_type");
		spalsh.index_url = json.optString("index_url");
		return spalsh;
	}
}
