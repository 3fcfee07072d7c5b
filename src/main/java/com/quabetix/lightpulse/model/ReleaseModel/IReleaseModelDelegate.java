package com.quabetix.lightpulse.model.ReleaseModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.RELEASE;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;
import java.util.List;

public interface IReleaseModelDelegate extends BaseDelegate {
	/** 发布 / 修改成功：需通知的用户、信息 ID */
	public void net4releaseSuccess(List<USER> list, int article_user_id);
	public void net4deleteSuccess();
	public void net4releaseInfoDetailSuccess(RELEASE release);
	public void net4releaseInfoListSuccess(ArrayList<RELEASE> list);
}
