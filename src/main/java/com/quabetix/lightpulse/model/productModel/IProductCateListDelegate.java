/*
 * Receives the categories that ProductModel.getCateList parses after a zero ret; the list may be
 * empty but is never null.
 */
package com.quabetix.lightpulse.model.productModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.ProductCate;

import java.util.List;

public interface IProductCateListDelegate extends BaseDelegate {

	public void net4GetProductCateListSuccess(List<ProductCate> cateList);
	
}
