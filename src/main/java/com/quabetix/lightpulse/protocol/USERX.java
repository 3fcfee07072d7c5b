/*
 * Holds a user record read from camel-case JSON keys. fromJson accepts a null object and returns
 * an instance with every field at its default. Otherwise missing keys become 0, false or empty
 * strings.
 */
package com.quabetix.lightpulse.protocol;

import org.json.JSONObject;

public class USERX {
	
	public int userId ;
	
	public String userSalt ;
	
	public String userAvatar ;
	
	public String userName;
	
	public String userMobile;
	
	public String userCertificate;
	
	public int userClass;
	
	public int userState;
	

	public String hxUsername ;
	
	public String phone ;
	
	public String sessionSalt;
	
	public String userSeal;
	
	public String os;
	
	public String userPassword;

	public String salesId ;
	
	public boolean attention;
	
	public String shortdesc;
	
	public Long userCreateTime;
	
	public static USERX fromJson(JSONObject json){
		USERX user = new USERX();
		if(json!=null){
		
			user.userId = json.optInt("userId");
			user.userSalt = json.optString("userSalt");
			user.userAvatar = json.optString("userAvatar");
			user.userName = json.optString("userName");
			user.userMobile = json.optString("userMobile");
			user.userCertificate = json.optString("userCertificate");
			user.userClass = json.optInt("userClass");
			user.userState = json.optInt("userState");
			user.hxUsername = json.optString("hxUsername");
			user.phone = json.optString("phone");
			user.sessionSalt = json.optString("sessionSalt");
			user.userSeal = json.optString("userSeal");
			user.os =json.optString("os");
			user.salesId = json.optString("salesId");
			user.attention = json.optBoolean("attention");
			user.shortdesc = json.optString("shortdesc");
			user.userPassword = json.optString("userPassword");
			// The value is multiplied by 1000, so 90 becomes 90000, and a missing key gives 0.
			// With a null json this boxed field stays null.
			user.userCreateTime = json.optLong("userCreateTime")*1000;
		}
		return user;
	}
	
	
}
