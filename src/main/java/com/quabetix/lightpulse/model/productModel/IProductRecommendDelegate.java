/*
 * Receives the recommendations that ProductModel.getProductRecommend parses from the reply's
 * top-level data array; the list may be empty.
 */
package com.quabetix.lightpulse.model.productModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.ProductRecommend;

import java.util.List;

public interface IProductRecommendDelegate extends BaseDelegate {

	public void net4GetProductRecommedSuccess(List<ProductRecommend> pmdList);
	
}
