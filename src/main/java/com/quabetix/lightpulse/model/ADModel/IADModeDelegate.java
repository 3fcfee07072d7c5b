/*
 * Success callbacks that ADModel calls: the parsed ad list from getADList, and the response status
 * from adClick.
 */
package com.quabetix.lightpulse.model.ADModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.protocol.AD2;

import java.util.List;

public  interface  IADModeDelegate extends BaseDelegate{
    void net4ADListSuccess(List<AD2> liveOrders);
    void net4ADClickResult(STATUS status);
}
