/*
 * Callback interface extending BaseDelegate; each of its three methods receives a plain list of
 * strings rather than typed protocol objects.
 */
package com.quabetix.lightpulse.model.GoodsModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;

import java.util.ArrayList;

public interface ICarTypeDelegate extends BaseDelegate {
    public void net4getCarLengthSuccess(ArrayList<String> carLength);
    public void net4getCarTypeSuccess(ArrayList<String> carType);
    public void net4getCargoTypeSuccess(ArrayList<String> cargoType);
}
