/*
 * Receives the Picture that UploadImgModel.uploadImg2 builds from the response's data string.
 */
package com.quabetix.lightpulse.model.UploadModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.Picture;

public interface IUploadModelDelegate2 extends BaseDelegate {

    public void net4UploadSuccess(Picture picture);
}
