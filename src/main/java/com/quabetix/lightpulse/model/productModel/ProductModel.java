/*
 * Fetches products, product details, categories and recommendations from the server and turns each
 * JSON reply into protocol objects handed to a delegate. Every request follows one pattern: build
 * a BeeCallback, fill a parameter map, set the endpoint, the JSON result type and the method, then
 * submit through aq. Three paged queries share the list, pageNum and hasNext fields, so a fresh
 * load clears list and restarts at page 1, while a "more" load asks for pageNum + 1 and appends.
 * Callers must not interleave paged queries of different kinds, or one query's list and page
 * counter feed the other.
 */
package com.quabetix.lightpulse.model.productModel;

import com.mykar.framework.network.androidquery.callback.AjaxCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.Product;
import com.quabetix.lightpulse.protocol.ProductCate;
import com.quabetix.lightpulse.protocol.ProductMore;
import com.quabetix.lightpulse.protocol.ProductRecommend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductModel extends BaseSingleModel {
	public static final String TAG_NEW = "new";
	public static final String TAG_HOT = "hot";
	public static final String TAG_HOME = "home";

	/**
	 * Accumulated results of the paged queries; the same instance goes to the delegate, so later
	 * loads change the list the delegate already holds.
	 */
	public ArrayList<Product> list = new ArrayList<>();
	/**
	 * Last hasNextPage value from a paged reply; false until such a reply arrives, and false again
	 * when that key is missing.
	 */
	private boolean hasNext;
	/**
	 * Page number the server reported last; a "more" request asks for this plus one, so a "more"
	 * before any load asks for page 2.
	 */
	private int pageNum = 1;
	/**
	 * Page size sent with each paged query; getAllProductListByTag ignores it and sends 1000.
	 */
	private int pageSize = 30;

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	// 根据店铺和分类id获取商品列表
	public void getProductList(final int shopId, int cateId, String watchCode, final boolean ismore,
			final IProductListDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				ProductModel.this.callback(url, json, delegate);
				if (ProductModel.this.responStatus.ret == 0) {
					// Clearing happens only inside the success branch, so a failed refresh keeps
					// the previous items in list.
					if (!ismore) {
						list.clear();
					}
					JSONArray productJsonArray = dataJson.optJSONArray("list");
					// A missing or empty list array adds nothing, yet paging is still updated and
					// the delegate is still called.
					if (productJsonArray != null && productJsonArray.length() > 0) {
						Product product;
						for (int i = 0; i < productJsonArray.length(); i++) {
							product = Product.fromJson(productJsonArray.optJSONObject(i));
							list.add(product);
						}

					}
					int pages = dataJson.optInt("pages");
					int pageNum = dataJson.optInt("pageNum");
					// The server's pageNum is stored, not the requested one; if the key is absent
					// optInt yields 0 and the next "more" request asks for page 1.
					ProductModel.this.pageNum = pageNum;
					// optBoolean yields false when hasNextPage is absent, which reports no further
					// page.
					ProductModel.this.setHasNext(dataJson.optBoolean("hasNextPage"));
					delegate.net4GetProductListSuccess(list);
				}

			}
		};
		// Example: after a reply with pageNum 3, ismore true sends page 4, while ismore false
		// sends page 1 whatever pageNum holds.
		int pageNumTemp = ismore ? this.pageNum + 1 : 1;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageNumTemp);
		params.put("size", pageSize);
		params.put("shopId", shopId);
		params.put("cateId", cateId);
		// The server key is lower-case watchcode, unlike the camel-case argument name.
		params.put("watchcode", watchCode);
		((AjaxCallback) ((AjaxCallback) ((AjaxCallback) cb.url("product/getproductlist")).params(params))
				.type(JSONObject.class)).method(1);
		aq.ajax(cb, 1);

	}

	// 获取商品详情
	public void getItem(int productId, final IProductItemDelegate delegate) {

		// Unlike the list queries, this parses the whole data object into one ProductMore instead
		// of reading an array from it.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ProductModel.this.callback(url, json, delegate);
				if (ProductModel.this.responStatus.ret == 0) {
					ProductMore product = ProductMore.fromJson(dataJson);
					delegate.net4GetProductItemSuccess(product);
				}
			}
		};
		// Sent with method 0, which the NiceModel comments mark as GET, while the other queries
		// here use 1, POST.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("productId", productId);
		((AjaxCallback) ((AjaxCallback) ((AjaxCallback) cb.url("product/getitem")).params(params))
				.type(JSONObject.class)).method(0);
		aq.ajax(cb, 1);
	}

	// 根据首页表态获取商品列表
	public void getProductListByTag(int shopId, String tag, final boolean ismore, final IProductListDelegate delegate) {
		// Same reset-or-append handling as getProductList, differing only in endpoint and in
		// sending tag instead of cateId and watchcode.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				ProductModel.this.callback(url, json, delegate);
				if (ProductModel.this.responStatus.ret == 0) {
					if (!ismore) {
						list.clear();
					}
					JSONArray productJsonArray = dataJson.optJSONArray("list");
					if (productJsonArray != null && productJsonArray.length() > 0) {
						Product product;
						for (int i = 0; i < productJsonArray.length(); i++) {
							product = Product.fromJson(productJsonArray.optJSONObject(i));
							list.add(product);
						}

					}
					int pages = dataJson.optInt("pages");
					int pageNum = dataJson.optInt("pageNum");
					ProductModel.this.pageNum = pageNum;
					ProductModel.this.setHasNext(dataJson.optBoolean("hasNextPage"));
					delegate.net4GetProductListSuccess(list);
				}

			}
		};
		// Reads the same pageNum as getProductList, so a "more" here continues from whichever
		// paged query replied last.
		int pageNumTemp = ismore ? this.pageNum + 1 : 1;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageNumTemp);
		params.put("size", pageSize);
		params.put("shopId", shopId);
		params.put("tag", tag);
		((AjaxCallback) ((AjaxCallback) ((AjaxCallback) cb.url("product/getlistbytag")).params(params))
				.type(JSONObject.class)).method(1);
		aq.ajax(cb, 1);

	}

	// 根据首页表态获取商品列表所有商品
	public void getAllProductListByTag(int userId, String tag, final IProductListDelegate delegate) {
		// Builds a fresh list for each reply and never touches list, pageNum or hasNext.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ProductModel.this.callback(url, json, delegate);
				if (ProductModel.this.responStatus.ret == 0) {
					JSONArray productJsonArray = dataJson.optJSONArray("list");
					List<Product> listAll  = new ArrayList<>();
					if (productJsonArray != null && productJsonArray.length() > 0) {
						for (int i = 0; i < productJsonArray.length(); i++) {
							listAll.add(Product.fromJson(productJsonArray.optJSONObject(i)));
						}
					}
					int pages = dataJson.optInt("pages");
					int pageNum = dataJson.optInt("pageNum");
					delegate.net4GetProductListSuccess(listAll);
				}
			}
		};
		// Asks for page 1 with size 1000 and never requests another page, so at most 1000 items
		// arrive if the server honours size.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", 1);
		params.put("size", 1000);
		// Sends userId where getProductListByTag sends shopId, to the same getlistbytag endpoint.
		params.put("userId", userId);
		params.put("tag", tag);
		((AjaxCallback) ((AjaxCallback) ((AjaxCallback) cb.url("product/getlistbytag")).params(params))
				.type(JSONObject.class)).method(1);
		aq.ajax(cb, 1);
	}

	public void getCateList(int shopId, final IProductCateListDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ProductModel.this.callback(url, json, delegate);

				if (ProductModel.this.responStatus.ret == 0) {
					// Categories come from the top-level data array of json, not from dataJson as
					// the product lists do; a missing or empty array yields an empty list.
					JSONArray productJsonArray = json.optJSONArray("data");
					List<ProductCate> cateList = new ArrayList<>();
					if (productJsonArray != null && productJsonArray.length() > 0) {
						ProductCate cate;
						for (int i = 0; i < productJsonArray.length(); i++) {
							cate = ProductCate.fromJson(productJsonArray.optJSONObject(i));
							cateList.add(cate);
						}

					}
					delegate.net4GetProductCateListSuccess(cateList);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopId", shopId);

		((AjaxCallback) ((AjaxCallback) ((AjaxCallback) cb.url("product/getcatelist")).params(params))
				.type(JSONObject.class)).method(1);
		aq.ajax(cb, 1);
	}

	/**
	 * Paged query by category and recommendation id that shares list, pageNum and hasNext with the
	 * other paged queries, using the same reset-or-append rules.
	 */
	public void getProductListByCategory(int cateId, int recommendId, final boolean ismore,
			final IProductListDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ProductModel.this.callback(url, json, delegate);
				if (ProductModel.this.responStatus.ret == 0) {
					if (!ismore) {
						list.clear();
					}
					JSONArray productJsonArray = dataJson.optJSONArray("list");
					if (productJsonArray != null && productJsonArray.length() > 0) {
						Product product;
						for (int i = 0; i < productJsonArray.length(); i++) {
							product = Product.fromJson(productJsonArray.optJSONObject(i));
							list.add(product);
						}

					}
					int pages = dataJson.optInt("pages");
					int pageNum = dataJson.optInt("pageNum");
					ProductModel.this.pageNum = pageNum;
					ProductModel.this.setHasNext(dataJson.optBoolean("hasNextPage"));
					delegate.net4GetProductListSuccess(list);
				}
			}
		};
		// Example: a "more" load right after a getProductList reply with pageNum 2 requests page 3
		// here, even though the category differs.
		int pageNumTemp = ismore ? this.pageNum + 1 : 1;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageNumTemp);
		params.put("size", pageSize);
		params.put("recommendId", recommendId);
		params.put("cateId", cateId);
		((AjaxCallback) ((AjaxCallback) ((AjaxCallback) cb.url("/product/getfittingproductlist")).params(params))
				.type(JSONObject.class)).method(1);
		aq.ajax(cb, 1);
	}

	public void getProductRecommend(int cateId, final IProductRecommendDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ProductModel.this.callback(url, json, delegate);
				if (ProductModel.this.responStatus.ret == 0) {
					// Like getCateList, this reads the top-level data array and turns each element
					// into a ProductRecommend; an absent array still yields an empty list for the
					// delegate.
					JSONArray productJsonArray = json.optJSONArray("data");
					List<ProductRecommend> pmdList = new ArrayList<>();
					if (productJsonArray != null && productJsonArray.length() > 0) {
						ProductRecommend pmd;
						for (int i = 0; i < productJsonArray.length(); i++) {
							pmd = ProductRecommend.fromJson(productJsonArray.optJSONObject(i));
							pmdList.add(pmd);
						}

					}
					delegate.net4GetProductRecommedSuccess(pmdList);
				}

			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cateId", cateId);
		((AjaxCallback) ((AjaxCallback) ((AjaxCallback) cb.url("recommend/getcaterecommend")).params(params))
				.type(JSONObject.class)).method(1);
		aq.ajax(cb, 1);
	}

}
