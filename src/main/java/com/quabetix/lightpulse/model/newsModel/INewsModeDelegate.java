/*
 * Success callbacks for NewsModel: the header image url, the accumulated news list, and one parsed
 * news detail.
 */
package com.quabetix.lightpulse.model.newsModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.NEWS;

import java.util.List;

/**
 * 新闻页面逻辑调用
 */
public interface INewsModeDelegate extends BaseDelegate{
	public void net4NewsHeadSuccess(String url);
	public void net4NewsListSuccess(List<NEWS> list);
	public void net4NewsDetailSuccess(NEWS news);
}
