/*
 * Callback contract through which StreetModel.getStreetList hands over the parsed list of street
 * items.
 */
package com.quabetix.lightpulse.model.streetModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.StreetItem;

import java.util.List;

public interface IStreetModeDelegate extends BaseDelegate {
	//取得街区列表
	void net4GetStreetListSuccess(List<StreetItem> list);
}
