/*
 * An IPicture record with a full URL, an optional thumbnail URL and a size. The thumbnail name and
 * the size are worked out through ImageUtils on first request and stored back into the fields, so
 * the getters can change the object.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.Utils.ImageUtils;
import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.widget.topic.IPicture;

import java.io.Serializable;

public class Picture implements IPicture, Serializable {
	private int keyId;
	private String picturl;
	private String smallPicturl;
	private Size size;

	public Picture(int keyId, String picturl, String smallPicturl) {
		this.keyId = keyId;
		this.picturl = picturl;
		this.smallPicturl = smallPicturl;
	}

	@Override
	public String getPictureUrl() {
		return picturl;
	}

	/**
	 * A thumbnail name is derived only when none was given and a full URL exists. The result is
	 * kept, so later calls skip ImageUtils.
	 */
	@Override
	public String getSmallPicutreUrl() {
		if (StringUtils.isNullOrEmpty(smallPicturl)
				&& !StringUtils.isNullOrEmpty(picturl)) {
			smallPicturl = ImageUtils.buildThumbnailsName(picturl);
		}
		return smallPicturl;
	}

	@Override
	public int getKeyId() {
		return keyId;
	}

	/**
	 * A size given through setSize is returned without measuring.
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
