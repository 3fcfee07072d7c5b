/*
 * Callbacks that a HomeModel caller implements. Each HomeModel request reports success through one
 * of these, and only after a response with ret 0.
 */
package com.quabetix.lightpulse.model.HomeModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.AD;
import com.quabetix.lightpulse.protocol.HOME_BRAND;
import com.quabetix.lightpulse.protocol.HOME_CLASSIFY;
import com.quabetix.lightpulse.protocol.SHOP;

import java.util.ArrayList;

public interface IHomeModelDelegate extends BaseDelegate {

    /**
     * Receives the model's own ad_list and shop_list objects, not copies.
     */
    public void net4HomeSuccess(ArrayList<AD> adArray, ArrayList<SHOP> shopArray);

    public void net4BrandListSuccess(ArrayList<HOME_BRAND> classifyArr);

    public void net4HomeClassifyListSuccess(ArrayList<HOME_CLASSIFY> classifyArr);

    public void net4HomeClassifyChildListSuccess(ArrayList<HOME_CLASSIFY> classifyArr);

    public void net4ShopListSuccess(ArrayList<SHOP> shopArr);
}
