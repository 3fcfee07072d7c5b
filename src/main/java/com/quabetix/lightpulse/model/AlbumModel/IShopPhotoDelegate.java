/*
 * Callbacks for shop photos; the list callback passes a count next to the SHOP_IMG list, while the
 * add and delete callbacks carry no data.
 */
package com.quabetix.lightpulse.model.AlbumModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.SHOP_IMG;

import java.util.List;

public interface IShopPhotoDelegate extends BaseDelegate {

    void getShopPhotoListSuccess(List<SHOP_IMG> shop_img_list,int count);
    void addShopPhotoSuccess();
    void deleteShopPhotoSuccess();
}
