package com.quabetix.lightpulse.model.RadarModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.MESSAGE;

import java.util.ArrayList;

public interface IRadarModel extends BaseDelegate {
	/** 扫客（最近访客） */
	public void net4userListSuccess(ArrayList<CHAT_USER> list);
	/** 未读消息数 */
	public void net4useruccess(MESSAGE message);
}
