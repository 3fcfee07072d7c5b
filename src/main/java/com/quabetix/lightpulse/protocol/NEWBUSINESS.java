/*
 * Business directory entry with name, address, contact person, mobile and phone, filled once from
 * JSON and then only read.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 新商家名录
 */
public class NEWBUSINESS implements Serializable {
	private String name;		//名称
	private String address;		//地址
	private String contacts;	//联系人
	private String mobile;		//手机
	private String phone;		//电话

	public static NEWBUSINESS fromJson(JSONObject json) {
		NEWBUSINESS b = new NEWBUSINESS();
		// optString yields an empty string rather than null for a missing key, so the getters then
		// return "".
		b.name = json.optString("name");
		b.address = json.optString("address");
		b.contacts = json.optString("contacts");
		b.mobile = json.optString("mobile");
		b.phone = json.optString("phone");
		return b;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getContacts() {
		return contacts;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone() {
		return phone;
	}
}
