/*
 * An image attached to a posting, parsed from JSON and exposed through IPicture. It falls back to
 * a local file path when the remote URL is empty.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.widget.topic.IPicture;

import java.io.Serializable;

import org.json.JSONObject;

public class RELEASE_IMG implements Serializable, IPicture {

	public String article_pic_url;
	public int article_user_pic_id;
	public int article_user_id;
	public String local_path;
	/**
	 * This field is transient, so a deserialized instance has a null size until setSize is called.
	 * getSize never measures it.
	 */
	private transient Size size;

	public static RELEASE_IMG fromJson(JSONObject object) {
		RELEASE_IMG release_img = new RELEASE_IMG();
		release_img.article_pic_url = object.optString("article_pic_url");
		release_img.article_user_pic_id = object
				.optInt("article_user_pic_id");
		release_img.article_user_id = object.optInt("article_user_id");
		return release_img;
	}

	@Override
	public String getPictureUrl() {
		// For example, an empty article_pic_url with local_path set returns local_path. Once
		// article_pic_url is filled, it wins.
		if (StringUtils.isEmpty(article_pic_url)) {
			return local_path;
		}
		return article_pic_url;
	}

	@Override
	public String getSmallPicutreUrl() {
		if (StringUtils.isEmpty(article_pic_url)) {
			return local_path;
		}
		return article_pic_url;
	}

	@Override
	public int getKeyId() {
		return article_user_pic_id;
	}

	@Override
	public Size getSize() {
		return size;
	}

	@Override
	public void setSize(Size size) {
		this.size = size;
	}
}
