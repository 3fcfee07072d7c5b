package com.quabetix.lightpulse.model.ReleaseModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.ARTICLE_COMMENT;
import com.quabetix.lightpulse.protocol.ARTILE;

public interface IArticleModel extends BaseDelegate {
	public void getArticleInfoSuccess(ARTILE release);
	public void setCommentSuccess(ARTICLE_COMMENT comment);
}
