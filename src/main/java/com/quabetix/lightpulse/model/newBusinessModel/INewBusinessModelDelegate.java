/*
 * Callback contract for loading the new-business list, which receives the parsed NEWBUSINESS
 * entries on success.
 */
package com.quabetix.lightpulse.model.newBusinessModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.NEWBUSINESS;

import java.util.ArrayList;

public interface INewBusinessModelDelegate extends BaseDelegate{
	
	public void net4NewBusinessListSuccess(ArrayList<NEWBUSINESS> business_list);

}
