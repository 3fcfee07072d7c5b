/*
 * ArticleModel's callbacks: the SHOP parsed after each comment page loads, and the comment
 * returned after one is posted.
 */
package com.quabetix.lightpulse.model.ArticleModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.ARTICLE_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP;

public interface IArticleModelDelegate extends BaseDelegate{
	public void net4ShopArticleSuccess(SHOP sHOP);
	public void net4CommentArticleSuccess(ARTICLE_COMMENT comment);
}
