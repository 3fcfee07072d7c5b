/*
 * An image attachment parsed from JSON and exposed through IPicture. The full and small URLs are
 * both fileurl, and the size is measured through ImageUtils on first request and then kept.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.Utils.ImageUtils;
import com.quabetix.lightpulse.widget.topic.IPicture;

import org.json.JSONObject;

public class ProductAttachement implements IPicture {

	private int keyid;
	private int parentid;

	private String fileurl;
	private long recordtime;
	private int sort;

	private int status;
	private int type;
	private String remark;

	private Size size;

	public static ProductAttachement fromJson(JSONObject jsonObject) {
		ProductAttachement attachement = new ProductAttachement();
		attachement.keyid = jsonObject.optInt("keyid");
		attachement.fileurl = jsonObject.optString("fileurl");
		attachement.recordtime = jsonObject.optLong("recordtime");
		attachement.sort = jsonObject.optInt("sort");
		attachement.status = jsonObject.optInt("status");
		attachement.type = jsonObject.optInt("type");
		attachement.remark = jsonObject.optString("remark");
		attachement.parentid = jsonObject.optInt("parentid");
		return attachement;

	}

	@Override
	public String getPictureUrl() {
		return fileurl;
	}

	/**
	 * This returns fileurl itself, so a request for the thumbnail loads the full image; no
	 * thumbnail name is derived, unlike Picture.
	 */
	@Override
	public String getSmallPicutreUrl() {
		return fileurl;
	}

	@Override
	public int getKeyId() {
		return keyid;
	}

	/**
	 * A size set with setSize is used instead of measuring. A null measurement is not kept, so it
	 * is tried again on the next call.
	 */
	@Override
	public Size getSize() {
		if (size == null) {
			size = ImageUtils.getImageSize(getPictureUrl());
		}
		return size;
	}

	@Override
	public void setSize(Size size) {
		this.size = size;
	}
}
