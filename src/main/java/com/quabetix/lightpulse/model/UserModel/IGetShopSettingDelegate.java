/*
 * Callback contract delivering a loaded ShopSetting when the request succeeds.
 */
package com.quabetix.lightpulse.model.UserModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.ShopSetting;

public interface IGetShopSettingDelegate extends BaseDelegate {


    public void getShopSettingSuccess(ShopSetting setting);
}
