/*
 * Callback contract through which AreaModel delivers its parsed AREA list after a successful load.
 */
package com.quabetix.lightpulse.model.AreaModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.AREA;

import java.util.ArrayList;

public interface IAreadModeDelegate extends BaseDelegate{
	public void net4AreaListSuccess(ArrayList<AREA> list);

}
