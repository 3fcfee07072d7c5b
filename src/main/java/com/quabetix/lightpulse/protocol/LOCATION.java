/*
 * Holds a resolved place; every field starts as 0 or an empty string, never null, and coordinates
 * are stored as strings.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

/**
 * 
 * 位置
 * 
 */

public class LOCATION implements Serializable {

	public int city_id = 0;
	public int province_id = 0;
	
	public String city = "";
	public String district = "";

	public String key = "";
	public String latitude = "";
	public String longitude = "";
	
	public String province = "";

}
