/*
 * An image given by URL or by resource id, chosen by type, with nested child images.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 图片
 */

public class IMG implements Serializable {
	
	public static final int IMG_URL = 0;
	public static final int IMG_RESOURCE = 1;
	
	public int type;
	public int img_resource;
	public String img_url;
	
	public ArrayList<IMG> child_list = new ArrayList<IMG>();
	
	public IMG() {
	}
	
	/**
	 * type is left at 0, which equals IMG_URL, so this constructor yields a URL image.
	 */
	public IMG(String url) {
		this.img_url = url;
	}

}
