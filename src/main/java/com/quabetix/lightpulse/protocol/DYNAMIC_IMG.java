/*
 * Wraps one image URL so the MultiImage widget can read it through getImageUrl.
 */
package com.quabetix.lightpulse.protocol;

import com.quabetix.lightpulse.widget.multiImageView.MultiImage;

public class DYNAMIC_IMG implements MultiImage {
	public String img;

	public DYNAMIC_IMG(String img) {
		this.img = img;
	}

	@Override
	public String getImageUrl() {
		return img;
	}

}
