/*
 * Success callbacks for album and image operations; three of them pass SHOP_ALBUM data, either one
 * album or a list, and the other five carry no payload at all.
 */
package com.quabetix.lightpulse.model.AlbumModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;

import java.util.ArrayList;

public interface IAlbumModelDelegate extends BaseDelegate {
    void net4meAlbumSuccess(SHOP_ALBUM shop_album);
    void net4otherAlbumSuccess();
    void net4albumListSuccess(ArrayList<SHOP_ALBUM> shop_album_list);
    void net4deleteAlbumSuccess();
    void net4uploadImgSuccess();
    void net4deleteSuccess();

    void net4addAlbumSuccess(SHOP_ALBUM shop_album);
    void net4changeImgSuccess();
}
