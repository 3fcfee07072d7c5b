/*
 * Callbacks for product photos: one delivers a SHOP_IMG list, and the other passes a flag that
 * separates the add case from the delete case.
 */
package com.quabetix.lightpulse.model.AlbumModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.SHOP_IMG;

import java.util.List;

public interface IProductDelegate extends BaseDelegate {
    void getProductPhotoSuccess(List<SHOP_IMG> shop_img_list);
    void addOrDeleteProductPhototSuccess(boolean isAdd);
}
