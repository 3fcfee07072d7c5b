/*
 * Receives the product detail that ProductModel.getItem parses from the reply's data object after
 * a zero ret.
 */
package com.quabetix.lightpulse.model.productModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.ProductMore;

public interface IProductItemDelegate extends BaseDelegate {

	public void net4GetProductItemSuccess(ProductMore product);
}
