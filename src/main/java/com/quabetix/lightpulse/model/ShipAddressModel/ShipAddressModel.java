/*
 * Wraps the user shipping-address endpoints. Each public method builds a BeeCallback, sets its
 * path, JSON response type and parameters, and hands it to the inherited aq to send. When the
 * response arrives, the callback first passes it to the base class callback. It then reads the
 * inherited responStatus and dataJson, and calls the matching IShipAddressModelDelegate method
 * only when ret is 0. Any other ret gets no success callback from this class. shipList is the only
 * state kept between calls, and only getShipAddress fills it.
 */
package com.quabetix.lightpulse.model.ShipAddressModel;

import com.mykar.framework.network.androidquery.callback.AjaxCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.SHIP_ADDRESS;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShipAddressModel extends BaseSingleModel {
	/**
	 * Holds the last fetched address list. getShipAddress clears and refills this same instance,
	 * and the delegate receives it.
	 */
	public ArrayList<SHIP_ADDRESS> shipList;

	public ShipAddressModel() {
		super();
		shipList = new ArrayList<SHIP_ADDRESS>();
	}

	public void getShipAddress(final IShipAddressModelDelegate delegate) {
		// The list is emptied as soon as the request is sent, so readers see an empty list until
		// the response arrives.
		shipList.clear();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShipAddressModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					try {
						if (json != null) {
							// The list is cleared again on success so it holds only this
							// response's entries. For example, a reply with two addresses leaves
							// exactly two.
							shipList.clear();
							JSONArray shipAddressJsonArray = dataJson.optJSONArray("address_list");
							// A missing or empty address_list leaves shipList empty, and the
							// delegate is still called with that empty list.
							if (shipAddressJsonArray!=null && shipAddressJsonArray.length()>0) {
								for (int i = 0; i < shipAddressJsonArray.length(); i++) {
									SHIP_ADDRESS address = SHIP_ADDRESS.fromJson(shipAddressJsonArray.optJSONObject(i));
									shipList.add(address);
								}
							}
						}
						delegate.net4getAddressSuccess(shipList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		};
		// method 0 = GET
		cb.url("user/address_list").type(JSONObject.class).method(0);
		aq.ajax(cb);
	}

	public void addAddress(HashMap<String, Object> params,final IShipAddressModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShipAddressModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					delegate.net4addAddressSuccess();
				}
			}

		};
		// method 1 = POST
		cb.url("user/add_address").type(JSONObject.class).params(params).method(1);
		aq.ajax(cb);
	}
	
	public void updateAddress(HashMap<String, Object> params,final IShipAddressModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShipAddressModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					delegate.net4updateAddressSuccess();
				}
			}

		};
		// Follows the same pattern as addAddress, posting the caller's whole parameter map to the
		// edit endpoint.
		cb.url("user/edit_address").type(JSONObject.class).params(params).method(1);
		aq.ajax(cb);
	}
	
	
	
	
	public void deleteAddress(int aid,final IShipAddressModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShipAddressModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					delegate.net4deleteAddressSuccess();
				}
			}

		};
		 // The id is sent as the address_id parameter. getOneAddress and setDefaultAddress build
		 // the same single-entry map.
		 HashMap<String, Object> params = new HashMap<String, Object>();
		 params.put("address_id",aid);
		cb.url("user/del_address").type(JSONObject.class).params(params).method(1);
		aq.ajax(cb);
	}
	
	public void getOneAddress(int aid,final IShipAddressModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShipAddressModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// The address is taken from the address key of the response data and parsed
					// with SHIP_ADDRESS.fromJson before it is handed over.
					SHIP_ADDRESS address = SHIP_ADDRESS.fromJson(dataJson.optJSONObject("address"));
					delegate.net4getOneAddressSuccess(address);
				}
			}

		};
		 HashMap<String, Object> params = new HashMap<String, Object>();
		 params.put("address_id",aid);
		cb.url("user/get_address_by_id").type(JSONObject.class).params(params).method(1);
		aq.ajax(cb);
		
		
		
	}
	
	public void setDefaultAddress(int aid,final IShipAddressModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ShipAddressModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					delegate.net4setDefaultAddressSuccess();
				}
			}

		};
		 HashMap<String, Object> params = new HashMap<String, Object>();
		 params.put("address_id",aid);
		cb.url("user/default_address").type(JSONObject.class).params(params).method(1);
		aq.ajax(cb);
	}
}
