/*
 * Listener interface with two success callbacks, one taking a SHOP and one taking an
 * ARTICLE_COMMENT.
 */
package com.quabetix.lightpulse.model.articleAdminModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.ARTICLE_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP;

public interface IArticleAdminModelDelegate extends BaseDelegate {

	void net4ArticleSuccess(SHOP shop);

	void net4GetArticleSuccess(ARTICLE_COMMENT aa);
}
