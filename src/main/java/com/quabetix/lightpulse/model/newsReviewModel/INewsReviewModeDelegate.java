/*
 * Success callbacks for NewsReviewModel: the accumulated review list, the review the server
 * returned after adding, and the status of a delete.
 */
package com.quabetix.lightpulse.model.newsReviewModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.protocol.NewsReview;

import java.util.List;

/**
 * 新闻评论逻辑调用
 */
public interface INewsReviewModeDelegate extends BaseDelegate{
	public void net4NewsReviewListSuccess(List<NewsReview> list);
	public void net4AddReviewSuccess(NewsReview review);
	public void net4DeleteReviewSuccess(STATUS status);
}
