/*
 * Receives the uploaded image's img string from UploadImgModel.uploadImg.
 */
package com.quabetix.lightpulse.model.UploadModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;

public interface IUploadModelDelegate  extends BaseDelegate {
	
	public void net4UploadSuccess(String imgUrl);
}
