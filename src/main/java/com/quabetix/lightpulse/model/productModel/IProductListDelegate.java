/*
 * Receives product lists from ProductModel; the paged queries pass the model's shared, growing
 * list itself rather than a copy.
 */
package com.quabetix.lightpulse.model.productModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.Product;

import java.util.List;

public interface IProductListDelegate extends BaseDelegate {

	public void net4GetProductListSuccess(List<Product> productList);
}
