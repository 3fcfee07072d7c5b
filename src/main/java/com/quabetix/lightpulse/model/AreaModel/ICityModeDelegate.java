/*
 * Callback contract for receiving a city list together with a separate recommended list, and for
 * receiving a single AREA result.
 */
package com.quabetix.lightpulse.model.AreaModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.AREA;
import com.quabetix.lightpulse.protocol.CITY;

import java.util.ArrayList;

public interface ICityModeDelegate extends BaseDelegate{
	public void net4AreaListSuccess(ArrayList<CITY> list,ArrayList<CITY> recommendList);
	public void net4CitySuccess(AREA cityString);

}
