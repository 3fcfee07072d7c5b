/*
 * Models one feedback opinion, an optional reply held in the oc_ fields, and a list of attached
 * image URLs, with bean-style getters and setters. fromJson fills only the id, text and time;
 * every other field keeps its default until a setter assigns it.
 */
package com.quabetix.lightpulse.protocol;

import java.util.List;

import org.json.JSONObject;

public class FEEDBACK {
	
	private int opinion_id;
	private int user_id;
	private String opinion;
	private int opinion_time;
	private int is_comment;
	
	private int oc_id;
	private String oc_comment;
	private int oc_time;
	
	private List<String> opinion_img;
	
	public static FEEDBACK fromJson(JSONObject jo) {

		FEEDBACK item = new FEEDBACK();

		// Only three keys are read here: user_id, is_comment, the oc_ reply fields and opinion_img
		// stay 0 or null, so callers that need them must set them afterwards.
		item.opinion_id = jo.optInt("opinion_id");
		item.opinion = jo.optString("opinion");
		// opinion_time is read as an int, so a missing or non-numeric value yields 0.
		item.opinion_time = jo.optInt("opinion_time");

		return item;
	}

	public List<String> getOpinion_img() {
		return opinion_img;
	}

	public void setOpinion_img(List<String> opinion_img) {
		this.opinion_img = opinion_img;
	}

	public int getOc_id() {
		return oc_id;
	}

	public void setOc_id(int oc_id) {
		this.oc_id = oc_id;
	}

	public String getOc_comment() {
		return oc_comment;
	}

	public void setOc_comment(String oc_comment) {
		this.oc_comment = oc_comment;
	}

	public int getOc_time() {
		return oc_time;
	}

	public void setOc_time(int oc_time) {
		this.oc_time = oc_time;
	}

	public int getOpinion_id() {
		return opinion_id;
	}

	public void setOpinion_id(int opinion_id) {
		this.opinion_id = opinion_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public int getOpinion_time() {
		return opinion_time;
	}

	public void setOpinion_time(int opinion_time) {
		this.opinion_time = opinion_time;
	}

	public int getIs_comment() {
		return is_comment;
	}

	public void setIs_comment(int is_comment) {
		this.is_comment = is_comment;
	}

	
}
